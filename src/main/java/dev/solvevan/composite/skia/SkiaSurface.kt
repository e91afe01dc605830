package dev.solvevan.composite.skia

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asComposeCanvas
import com.mojang.blaze3d.platform.NativeImage
import dev.solvevan.composite.component.AssetTexture
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicInteger
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.renderer.RenderPipelines
import net.minecraft.resources.Identifier
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.ImageInfo
import org.jetbrains.skia.Surface

/**
 * A Skia raster surface of the window's pixel size that Compose draws on. Each frame its pixels
 * become a GUI texture blitted over the whole GUI, followed by the GUI draws recorded meanwhile.
 */
class SkiaSurface {
    private val minecraft = Minecraft.getInstance()
    /**
     * The counter gives each surface its own texture id, so two surfaces never replace each
     * other's texture.
     */
    private val textureId = Identifier.fromNamespaceAndPath("composite", "skia_surface/${counter.incrementAndGet()}")
    private var surface: Surface? = null
    private var bitmap = Bitmap()
    private val commands = ArrayList<GuiGraphicsExtractor.() -> Unit>()

    fun resize(width: Int, height: Int) {
        // A null surface compares unequal, so the first call always allocates; a same-size call
        // keeps everything.
        if (surface?.width == width && surface?.height == height) return
        surface?.close()
        surface = Surface.makeRasterN32Premul(width, height)
        bitmap.close()
        // Read back unpremultiplied, as the GUI blends straight alpha; BGRA bytes are ARGB ints.
        bitmap = Bitmap().apply { allocPixels(ImageInfo(width, height, ColorType.BGRA_8888, ColorAlphaType.UNPREMUL)) }
    }

    /**
     * Keeps a GUI draw for the frame being rendered; it runs after the surface's own blit.
     */
    fun record(command: GuiGraphicsExtractor.() -> Unit) {
        commands += command
    }

    fun extractRenderState(graphics: GuiGraphicsExtractor, draw: (Canvas) -> Unit) {
        // Nothing is drawn before the first resize.
        val surface = surface ?: return
        // Cleared to transparent, so the last frame's pixels never show through.
        surface.canvas.clear(0)
        draw(surface.canvas.asComposeCanvas())

        surface.readPixels(bitmap, 0, 0)
        val width = surface.width
        val pixels = IntArray(width * surface.height)
        ByteBuffer.wrap(bitmap.readPixels()!!).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(pixels)
        val image = NativeImage(width, surface.height, false)
        // One int per pixel, row by row: with width 640, index 1281 is pixel (1, 2).
        for (i in pixels.indices) image.setPixel(i % width, i / width, pixels[i])
        // Registering over the same id closes the previous frame's texture.
        val texture = AssetTexture(textureId.toString(), image, FilterQuality.None)
        minecraft.textureManager.register(textureId, texture)

        val guiScale = minecraft.window.guiScale
        // Drawn at pixel size over GUI scale, e.g. 640 x 480 at scale 2 covers 320 x 240 GUI
        // units, sampling the whole texture.
        graphics.blit(
            RenderPipelines.GUI_TEXTURED, textureId, 0, 0, 0f, 0f,
            width / guiScale, surface.height / guiScale,
            width, surface.height, width, surface.height, -1,
        )
        // Recorded draws run after the blit, so they land over the Compose content; clearing keeps
        // them to one frame.
        for (command in commands) graphics.command()
        commands.clear()
    }

    private companion object {
        val counter = AtomicInteger()
    }
}
