/*
 * Registration contract for HUD layers; get() returns whichever implementation
 * ComposeHudRegistryHolder was initialized with.
 */
package dev.solvevan.composite.hud

import net.minecraft.resources.Identifier

/**
 * Registers composables as vanilla HUD layers.
 */
interface ComposeHudRegistry {
    fun register(id: Identifier, position: HudLayerPosition, layer: ComposeHudLayer)

    companion object {
        fun get(): ComposeHudRegistry = ComposeHudRegistryHolder.getInstance()
    }
}
