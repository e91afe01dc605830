/*
 * Adapts the game's Screen lifecycle to a ComposeGui. Each override forwards its call and
 * arguments unchanged and returns what the gui returns. init, which the game runs when the screen
 * opens and again on resize, reinitialises the gui, and removed closes it.
 */
package dev.solvevan.composite.core

import androidx.compose.runtime.Composable
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component

/**
 * A game screen that runs a [ComposeGui] of [content].
 */
class ComposeScreen(title: Component, content: @Composable () -> Unit) : Screen(title) {
    private val gui = ComposeGui(content)

    override fun init() = gui.init()

    /**
     * Ties the gui's onClose to the screen leaving, so the gui is told the screen is gone.
     */
    override fun removed() = gui.onClose()

    /**
     * Each frame the gui receives the game's pointer position in GUI units and the partial tick,
     * where ComposeHud passes -1, -1 instead.
     */
    override fun extractRenderState(graphics: GuiGraphicsExtractor, mouseX: Int, mouseY: Int, partialTick: Float) =
        gui.extractRenderState(graphics, mouseX, mouseY, partialTick)

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int) = gui.mouseClicked(mouseX, mouseY, button)

    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int) = gui.mouseReleased(mouseX, mouseY, button)

    override fun mouseScrolled(mouseX: Double, mouseY: Double, scrollX: Double, scrollY: Double) =
        gui.mouseScrolled(mouseX, mouseY, scrollX, scrollY)

    override fun keyPressed(keyCode: Int, scanCode: Int, modifiers: Int) = gui.keyPressed(keyCode, scanCode, modifiers)

    override fun keyReleased(keyCode: Int, scanCode: Int, modifiers: Int) = gui.keyReleased(keyCode, scanCode, modifiers)
}
