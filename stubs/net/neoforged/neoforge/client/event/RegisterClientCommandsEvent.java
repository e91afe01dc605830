// Stand-in for NeoForge's client-command registration event.
package net.neoforged.neoforge.client.event;

import com.mojang.brigadier.CommandDispatcher;

public class RegisterClientCommandsEvent {
    private final CommandDispatcher<Object> dispatcher;

    public RegisterClientCommandsEvent(CommandDispatcher<Object> dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Typed over Object, not CommandSourceStack as in NeoForge.
     */
    public CommandDispatcher<Object> getDispatcher() {
        return dispatcher;
    }
}
