// Stand-in for Fabric API's client-command registration callback.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;

@FunctionalInterface
public interface ClientCommandRegistrationCallback {
    Event<ClientCommandRegistrationCallback> EVENT = new Event<>();

    /**
     * Fabric also passes a CommandBuildContext.
     */
    void register(CommandDispatcher<Object> dispatcher);
}
