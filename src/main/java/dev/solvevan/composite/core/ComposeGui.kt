/*
 * Hosts a Compose UI inside a Minecraft screen: a CanvasLayersComposeScene draws through a
 * SkiaSurface, and Minecraft's mouse, keyboard and character input is turned into Compose events
 * in window pixel coordinates. init() must run before input or rendering, because it sets the
 * GUI-to-pixel scale, the scene size and density, and wraps the GLFW char callback. Each frame,
 * extractRenderState pushes the locale, sends mouse moves and the smoothed scroll step, then
 * renders. While Compose holds a text input session, typed characters and unhandled Backspace
 * become edit commands. onClose() closes the scene, restores the saved char callback and destroys
 * cached cursors.
 */
package dev.solvevan.composite.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.PlatformContext
import androidx.compose.ui.platform.PlatformTextInputMethodRequest
import androidx.compose.ui.scene.CanvasLayersComposeScene
import androidx.compose.ui.scene.ComposeScene
import androidx.compose.ui.text.input.BackspaceCommand
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import dev.solvevan.composite.i18n.LocalLocale
import dev.solvevan.composite.skia.LocalSkiaSurface
import dev.solvevan.composite.skia.SkiaSurface
import java.awt.event.KeyEvent as AwtKeyEvent
import kotlinx.coroutines.awaitCancellation
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import org.jetbrains.skiko.currentNanoTime
import org.lwjgl.glfw.GLFW
import org.lwjgl.glfw.GLFWCharCallbackI
import kotlin.math.pow

/**
 * The class is the scene's PlatformContext; only text input and pointer icons are overridden, and
 * every other member comes from PlatformContext.Empty().
 */
@OptIn(InternalComposeUiApi::class)
@Suppress("MemberVisibilityCanBePrivate")
open class ComposeGui(val content: @Composable () -> Unit) : PlatformContext by PlatformContext.Empty() {

    internal val minecraft: Minecraft = Minecraft.getInstance()

    private val surface = SkiaSurface()
    private val scene: ComposeScene = CanvasLayersComposeScene(platformContext = this)
    private val clipboard = ComposeGuiClipboard(this)

    /**
     * Multiplies GUI coordinates into window pixels, e.g. guiScale 2 turns mouse x 100 into 200.
     * It stays NaN until init(), so any earlier event would carry NaN positions.
     */
    private var scale = Float.NaN
    private var lastScrollTime = currentNanoTime()
    private var scrollX = 0f
    private var scrollY = 0f
    /**
     * The sentinel values never match a real position, so the first frame always sends a Move
     * event.
     */
    private var lastMouseX = Int.MIN_VALUE
    private var lastMouseY = Int.MIN_VALUE
    private val localeState = mutableStateOf(minecraft.options.languageCode)

    /**
     * Holds one GLFW cursor handle per shape, created on first use and destroyed in onClose().
     */
    private val standardCursors = LinkedHashMap<Int, Long>()

    init {
        // localeState.value is read inside the composition, so a language change in the options
        // recomposes the content.
        scene.setContent {
            CompositionLocalProvider(
                LocalSkiaSurface provides surface,
                LocalClipboard provides clipboard,
                LocalLocale provides localeState.value,
            ) {
                content()
            }
        }
    }

    private var onEditCommand: ((List<EditCommand>) -> Unit)? = null

    /**
     * The callback is kept only while Compose holds the session. awaitCancellation suspends until
     * the session ends, and finally clears the field so typed characters go back to the previous
     * GLFW callback.
     */
    override suspend fun startInputMethod(request: PlatformTextInputMethodRequest): Nothing {
        try {
            onEditCommand = request.onEditCommand
            awaitCancellation()
        } finally {
            onEditCommand = null
        }
    }

    override fun setPointerIcon(pointerIcon: PointerIcon) {
        val cursorType = when (pointerIcon) {
            PointerIcon.Hand -> GLFW.GLFW_HAND_CURSOR
            PointerIcon.Text -> GLFW.GLFW_IBEAM_CURSOR
            PointerIcon.Crosshair -> GLFW.GLFW_CROSSHAIR_CURSOR
            else -> GLFW.GLFW_ARROW_CURSOR
        }
        // A shape's cursor is created once and then reused on every later hover change.
        val cursor = standardCursors.getOrPut(cursorType) {
            GLFW.glfwCreateStandardCursor(cursorType)
        }
        GLFW.glfwSetCursor(minecraft.window.handle(), cursor)
    }

    open fun init() {
        val window = minecraft.window

        surface.resize(window.width, window.height)

        scale = window.guiScale.toFloat()
        val newSize = IntSize(window.width, window.height)
        if (scene.size != newSize) {
            scene.size = newSize
        }
        // The density is half the GUI scale: guiScale 2 gives density 1 and guiScale 4 gives
        // density 2.
        val newDensity = Density(scale * 0.5f, fontScale = 1f)
        if (scene.density != newDensity) {
            scene.density = newDensity
        }

        // overwrite char callback
        if (charCallback == null) {
            // glfwSetCharCallback returns the callback it replaces, which is stored so the wrapper
            // can forward to it. The null check keeps repeated init() calls from wrapping twice
            // before onClose().
            charCallback = GLFW.glfwSetCharCallback(minecraft.window.handle()) { window, codepoint ->
                val onEditCommand = onEditCommand
                if (onEditCommand != null) {
                    // A codepoint above 0xFFFF does not fit in a single Char; toChars gives its
                    // surrogate pair.
                    onEditCommand(listOf(CommitTextCommand(String(Character.toChars(codepoint)), 1)))
                } else {
                    // With no active text session, characters reach the screen's normal handler
                    // unchanged.
                    charCallback?.invoke(window, codepoint)
                }
            }
        }
    }

    private var charCallback: GLFWCharCallbackI? = null
    /**
     * The scene is closed first, so no composition work remains when the callback and cursors are
     * torn down.
     */
    open fun onClose() {
        scene.close()
        // This restores the callback saved in init() and frees the wrapper's native closure.
        // Clearing charCallback afterwards lets a later init() install the wrapper again.
        GLFW.glfwSetCharCallback(minecraft.window.handle(), charCallback)?.free()
        for (cursor in standardCursors.values) {
            GLFW.glfwDestroyCursor(cursor)
        }
        standardCursors.clear()
        charCallback = null
    }

    open fun extractRenderState(guiGraphics: GuiGraphicsExtractor, mouseX: Int, mouseY: Int, partialTick: Float) {

        // update locale
        localeState.value = minecraft.options.languageCode

        // send mouse position update
        if (mouseX != lastMouseX || mouseY != lastMouseY) {
            lastMouseX = mouseX
            lastMouseY = mouseY
            scene.sendPointerEvent(
                eventType = PointerEventType.Move,
                position = Offset(
                    x = mouseX * scale,
                    y = mouseY * scale,
                )
            )
        }

        // apply scroll
        val currentTime = currentNanoTime()
        // Shifting nanoseconds right by 16 and scaling by 0.001 gives about 15.26 units per
        // second. A 16 ms frame gives 16,000,000 shr 16 = 244, so deltaT = 0.244.
        val deltaT = ((currentTime - lastScrollTime) shr 16) * 0.001f
        // The time is updated on every frame, even with no scroll pending, so idle time cannot
        // produce one oversized step.
        lastScrollTime = currentTime
        if (scrollX != 0f || scrollY != 0f) {
            // With deltaT 0.244, decay = 0.3^0.244 ≈ 0.745, so about 25% of the remaining scroll
            // is sent this frame and the rest stays for later frames.
            val decay = 0.3f.pow(deltaT)
            val decayX = scrollX - scrollX * decay
            val decayY = scrollY - scrollY * decay
            scrollX -= decayX
            scrollY -= decayY
            scene.sendPointerEvent(
                eventType = PointerEventType.Scroll,
                position = Offset(
                    x = mouseX * scale,
                    y = mouseY * scale,
                ),
                scrollDelta = Offset(
                    x = decayX * scale,
                    y = decayY * scale,
                ),
            )
        }

        // The frame time passed to render is the same timestamp used for the scroll step.
        surface.extractRenderState(guiGraphics) {
            scene.render(it, currentTime)
        }
    }

    open fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        scene.sendPointerEvent(
            eventType = PointerEventType.Press,
            position = Offset(
                x = (mouseX * scale).toFloat(),
                y = (mouseY * scale).toFloat(),
            ),
            button = PointerButton(button),
        )
        // Always returning true marks every click as consumed by this GUI.
        return true
    }

    open fun mouseReleased(mouseX: Double, mouseY: Double, button: Int): Boolean {
        scene.sendPointerEvent(
            eventType = PointerEventType.Release,
            position = Offset(
                x = (mouseX * scale).toFloat(),
                y = (mouseY * scale).toFloat(),
            ),
            button = PointerButton(button),
        )
        return true
    }

    /**
     * Wheel input is only accumulated here. Later frames release it gradually through
     * extractRenderState, and the Y axis is negated on the way in.
     */
    open fun mouseScrolled(mouseX: Double, mouseY: Double, scrollX: Double, scrollY: Double): Boolean {
        this.scrollX += scrollX.toFloat()
        this.scrollY -= scrollY.toFloat()
        // Returning false leaves the wheel event open for other handlers too.
        return false
    }

    private fun keyEvent(type: KeyEventType, keyCode: Int, modifiers: Int): KeyEvent {
        // arrow keys are mapped to their AWT key codes
        val key = when (keyCode) {
            // These AWT codes replace the GLFW arrow codes before building the Key. All other key
            // codes pass through unchanged.
            GLFW.GLFW_KEY_RIGHT -> AwtKeyEvent.VK_RIGHT
            // Each of the four arrow keys is remapped to its AWT code, and every other key code
            // passes through unchanged.
            GLFW.GLFW_KEY_LEFT -> AwtKeyEvent.VK_LEFT
            GLFW.GLFW_KEY_DOWN -> AwtKeyEvent.VK_DOWN
            GLFW.GLFW_KEY_UP -> AwtKeyEvent.VK_UP
            else -> keyCode
        }
        return KeyEvent(
            key = Key(key),
            type = type,
            isCtrlPressed = modifiers and GLFW.GLFW_MOD_CONTROL != 0,
            isShiftPressed = modifiers and GLFW.GLFW_MOD_SHIFT != 0,
            isAltPressed = modifiers and GLFW.GLFW_MOD_ALT != 0,
            isMetaPressed = modifiers and GLFW.GLFW_MOD_SUPER != 0,
        )
    }

    open fun keyPressed(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        // Compose sees the key first. Backspace falls back to a BackspaceCommand only when the
        // scene did not handle it and a text session is active.
        if (scene.sendKeyEvent(keyEvent(KeyEventType.KeyDown, keyCode, modifiers))) return true
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            onEditCommand?.let {
                it(listOf(BackspaceCommand()))
                return true
            }
        }
        return false
    }

    open fun keyReleased(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        // Key releases only reach Compose, and the result says whether the scene handled them.
        return scene.sendKeyEvent(keyEvent(KeyEventType.KeyUp, keyCode, modifiers))
    }
}
