package dev.solvevan.composite.core

import androidx.compose.runtime.Composable
import dev.solvevan.composite.hud.ComposeHudLayer
import net.minecraft.client.DeltaTracker
import net.minecraft.client.gui.GuiGraphicsExtractor

/**
 * A HUD layer that runs a [ComposeGui] of [content]. It takes no input, so the pointer stays off
 * the window.
 */
class ComposeHud(content: @Composable () -> Unit) : ComposeHudLayer {
    private val gui = ComposeGui(content)
    /**
     * Null until the first frame, so that frame always initialises the gui.
     */
    private var size: Triple<Int, Int, Int>? = null

    override fun extractRenderState(graphics: GuiGraphicsExtractor, deltaTracker: DeltaTracker) {
        val window = gui.minecraft.window
        // The gui is initialised on the first frame and again whenever the window's size or GUI
        // scale changes.
        val size = Triple(window.width, window.height, window.guiScale)
        if (size != this.size) {
            this.size = size
            gui.init()
        }
        // The pointer is passed as -1, -1, outside the window, so nothing in the layer is ever
        // hovered.
        gui.extractRenderState(graphics, -1, -1, deltaTracker.getGameTimeDeltaPartialTick(false))
    }
}
