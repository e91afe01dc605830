/*
 * Each test builds a fresh screen. It holds a 40 dp clickable spacer, a 100 x 20 dp text field
 * below it, and a 100 x 40 dp scrolling column of ten 20 dp spacers. Input goes in through the
 * screen's handlers, and TestGame.frames lets Compose process it. Every test draws a frame first,
 * so the layout exists before input arrives.
 */
package dev.solvevan.composite.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.solvevan.composite.TestGame
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.glfw.GLFW
import org.lwjgl.glfw.GLFWCharCallback

/**
 * Input through ComposeScreen and its ComposeGui. At GUI scale 2 a dp is a pixel, half a GUI unit.
 */
class ComposeScreenTest {
    /**
     * JUnit makes a new instance for each test, so the count and the text start empty every time.
     */
    private var clicks by mutableIntStateOf(0)
    private var text by mutableStateOf("")
    /**
     * Created outside the composition, so the test can read the scroll offset afterwards.
     */
    private val scroll = androidx.compose.foundation.ScrollState(0)

    private val screen = TestGame.open {
        Column {
            Spacer(Modifier.size(40.dp).clickable { clicks++ })
            BasicTextField(text, { text = it }, Modifier.size(100.dp, 20.dp))
            Column(Modifier.size(100.dp, 40.dp).verticalScroll(scroll)) {
                repeat(10) { Spacer(Modifier.size(20.dp)) }
            }
        }
    }
    private val window = Minecraft.getInstance().window.handle()

    private fun typeChar(codepoint: Int) {
        // GLFW returns the previous callback when a new one is set, so setting null and restoring
        // it hands back the game's char callback to call directly.
        val callback = GLFW.glfwSetCharCallback(window, null) as GLFWCharCallback
        GLFW.glfwSetCharCallback(window, callback)
        callback.invoke(window, codepoint)
    }

    private fun key(keyCode: Int, modifiers: Int = 0) {
        screen.keyPressed(keyCode, 0, modifiers)
        screen.keyReleased(keyCode, 0, modifiers)
        // The frame lets Compose handle the key events before the test checks the result.
        TestGame.frames()
    }

    private fun click(x: Double, y: Double) {
        screen.mouseClicked(x, y, 0)
        screen.mouseReleased(x, y, 0)
        TestGame.frames()
    }

    @Test
    fun `a click reaches a button`() {
        TestGame.frames()
        // 10, 10 GUI units is 20, 20 dp, inside the 40 dp spacer.
        click(10.0, 10.0)
        assertEquals(1, clicks)
    }

    @Test
    fun `typing, backspace, copy and paste edit a text field`() {
        TestGame.frames()
        // 25 GUI units is 50 dp, which lies in the text field's band from 40 to 60 dp.
        click(25.0, 25.0)
        // U+1F600 lies above 0xFFFF, so it is typed as one codepoint and stored as two Chars.
        "hi\uD83D\uDE00!".codePoints().forEach(::typeChar)
        TestGame.frames()
        key(GLFW.GLFW_KEY_BACKSPACE)
        // Backspace removes only the trailing '!'.
        assertEquals("hi\uD83D\uDE00", text)

        // Select all, then copy: the selection reaches the game clipboard through
        // ComposeGuiClipboard.
        key(GLFW.GLFW_KEY_A, GLFW.GLFW_MOD_CONTROL)
        key(GLFW.GLFW_KEY_C, GLFW.GLFW_MOD_CONTROL)
        val keyboard = Minecraft.getInstance().keyboardHandler
        assertEquals("hi\uD83D\uDE00", keyboard.clipboard)
        keyboard.clipboard = "pasted"
        key(GLFW.GLFW_KEY_V, GLFW.GLFW_MOD_CONTROL)
        // Paste replaces the still-selected text with the game clipboard's content.
        assertEquals("pasted", text)
    }

    @Test
    fun `the wheel scrolls over later frames`() {
        TestGame.frames()
        // 40 GUI units is 80 dp, inside the scrolling column from 60 to 100 dp. The assertion
        // below expects a negative scrollY to raise the offset.
        screen.mouseScrolled(25.0, 40.0, 0.0, -2.0)
        // The pending scroll goes where the pointer is in each frame.
        repeat(10) {
            // A fresh extractor for each frame, with sleeps so that time passes between frames.
            screen.extractRenderState(GuiGraphicsExtractor(), 25, 40, 0f)
            Thread.sleep(20)
        }
        assertTrue(scroll.value > 0)
    }

    @Test
    fun `the pointer icon sets a GLFW cursor`() {
        TestGame.frames()
        // The pointer at 25, 25 hovers the text field, whose pointer icon is the text cursor.
        screen.extractRenderState(GuiGraphicsExtractor(), 25, 25, 0f)
        // Reflection reads the private gui and its standardCursors map, which is keyed by GLFW
        // cursor shape.
        val gui = ComposeScreen::class.java.getDeclaredField("gui").apply { isAccessible = true }.get(screen)
        val cursors = ComposeGui::class.java.getDeclaredField("standardCursors").apply { isAccessible = true }.get(gui)
        assertTrue((cursors as Map<*, *>).containsKey(GLFW.GLFW_IBEAM_CURSOR))
    }
}
