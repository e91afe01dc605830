/*
 * Starts the mod for NeoForge from the constructor the loader calls. The shared init gets
 * NeoForge's HUD registry, and a listener on the game bus adds the /composite tree whenever client
 * commands are registered.
 */
package dev.solvevan.composite.neoforge

import dev.solvevan.composite.Composite
import dev.solvevan.composite.hud.neoforge.NeoForgeComposeHudRegistry
import net.neoforged.fml.common.Mod
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent
import net.neoforged.neoforge.common.NeoForge

/**
 * NeoForge's entry: the loader constructs the class that carries the mod id.
 */
@Mod(Composite.MOD_ID)
class CompositeNeoForge {
    init {
        // Runs before the listener is added, so natives and the HUD registry are in place before
        // the command tree is registered.
        Composite.init(NeoForgeComposeHudRegistry())
        NeoForge.EVENT_BUS.addListener(RegisterClientCommandsEvent::class.java) { event ->
            event.dispatcher.register(Composite.command())
        }
    }
}
