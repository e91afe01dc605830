/*
 * Starts the mod for Fabric: the shared init receives Fabric's HUD registry, then the command tree
 * joins the client command dispatcher.
 */
package dev.solvevan.composite.fabric

import dev.solvevan.composite.Composite
import dev.solvevan.composite.hud.fabric.FabricComposeHudRegistry
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback

/**
 * Fabric's client entry, named in fabric.mod.json.
 */
class CompositeFabric : ClientModInitializer {
    override fun onInitializeClient() {
        Composite.init(FabricComposeHudRegistry())
        // Composite.command() builds a new tree on each call of this callback.
        ClientCommandRegistrationCallback.EVENT.register { dispatcher -> dispatcher.register(Composite.command()) }
    }
}
