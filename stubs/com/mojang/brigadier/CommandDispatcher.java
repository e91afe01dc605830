// Stand-in for Brigadier's dispatcher: registers literal trees and runs a typed line by walking
// them word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<LiteralArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public List<LiteralArgumentBuilder<S>> getRoots() {
        return roots;
    }

    /** Throws IllegalArgumentException on a word it doesn't know or a node with no command. */
    public int execute(String input, S source) {
        List<LiteralArgumentBuilder<S>> nodes = roots;
        LiteralArgumentBuilder<S> node = null;
        // Literals only; Brigadier also parses arguments and fails with CommandSyntaxException.
        for (String word : input.trim().split("\\s+")) {
            node = nodes.stream().filter(n -> n.getLiteral().equals(word)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Unknown command: " + input));
            nodes = node.getChildren();
        }
        if (node == null || node.getCommand() == null) throw new IllegalArgumentException("Incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, input));
    }
}
