// Stand-in for Minecraft's translatable text contents: the key is translated through the language
// of options.languageCode, read from assets/minecraft/lang/<code>.json; a missing key shows itself.
package net.minecraft.network.chat.contents;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.resources.Identifier;

public record TranslatableContents(String key) implements ComponentContents {
    private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();
    private static final Pattern ENTRY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public String getKey() {
        return key;
    }

    @Override
    public String text() {
        Minecraft minecraft = Minecraft.getInstance();
        // Only the chosen language is read and cached, with no en_us fallback beneath it as in the
        // game.
        return LANGUAGES.computeIfAbsent(minecraft.options.languageCode, code -> load(minecraft, code))
                .getOrDefault(key, key);
    }

    private static Map<String, String> load(Minecraft minecraft, String code) {
        Map<String, String> entries = new HashMap<>();
        var resource = minecraft.getResourceManager()
                .getResource(Identifier.withDefaultNamespace("lang/" + code + ".json"));
        if (resource.isEmpty()) return entries;
        try (InputStream input = resource.get().open()) {
            // Only escaped quotes and backslashes are undone; other JSON escapes stay literal.
            Matcher m = ENTRY.matcher(new String(input.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) entries.put(m.group(1), m.group(2).replace("\\\"", "\"").replace("\\\\", "\\"));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read language " + code, e);
        }
        return entries;
    }
}
