/*
 * Single-method callback a HUD layer implements; it is called with the graphics extractor and the
 * frame timing.
 */
package dev.solvevan.composite.hud

import net.minecraft.client.DeltaTracker
import net.minecraft.client.gui.GuiGraphicsExtractor

fun interface ComposeHudLayer {
    fun extractRenderState(
        graphics: GuiGraphicsExtractor,
        deltaTracker: DeltaTracker,
    )
}
