/*
 * Draws a game item inside a Compose screen by handing it back to the game's GUI rendering.
 * painterItem remembers an ItemPainter for each item and Skia surface. The painter places a Skia
 * Drawable on the canvas. When Skia draws that Drawable, it reads its position from the canvas
 * transform, converts it to GUI units and records the item and its decorations on the surface.
 */
package dev.solvevan.composite.test

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import dev.solvevan.composite.skia.LocalSkiaSurface
import dev.solvevan.composite.skia.SkiaSurface
import net.minecraft.client.Minecraft
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Drawable
import org.jetbrains.skia.Rect

object ItemTest : TestCommand("item") {
    override val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text("item")
                Image(
                    painter = painterItem(item = Items.ENDER_PEARL),
                    contentDescription = null,
                )
            }
        }
    }
}

/**
 * A painter of one item slot (16 GUI units) that draws the item through the GUI, where it is drawn.
 */
@Composable
fun painterItem(item: Item): Painter {
    val surface = LocalSkiaSurface.current
    // The painter is keyed by both item and surface, so a new stack and painter are made only when
    // either of them changes.
    return remember(item, surface) { ItemPainter(ItemStack(item), surface) }
}

private class ItemPainter(private val stack: ItemStack, private val surface: SkiaSurface) : Painter() {
    private val minecraft = Minecraft.getInstance()

    /**
     * A slot is 16 GUI units, so at GUI scale 3 the painter reports 48x48 window pixels.
     */
    override val intrinsicSize: Size
        get() = (16f * minecraft.window.guiScale).let { Size(it, it) }

    /**
     * Skia calls it whenever the frame draws it, with the window's transform, also where Compose
     * replays a layer recorded earlier; its translation is where the painter is, in window pixels.
     */
    private val drawable = object : Drawable() {
        override fun onDraw(canvas: Canvas?) {
            // The 3x3 matrix is row-major, so entries 2 and 5 are the x and y translation in
            // window pixels. Any scale or rotation in the matrix is not used.
            val matrix = canvas!!.localToDeviceAsMatrix33.mat
            val guiScale = minecraft.window.guiScale
            // Dividing by the GUI scale gives GUI units, truncated, so a 100 px translation at
            // scale 3 gives x = 33.
            val x = (matrix[2] / guiScale).toInt()
            val y = (matrix[5] / guiScale).toInt()
            surface.record {
                fakeItem(stack, x, y)
                itemDecorations(minecraft.font, stack, x, y)
            }
        }

        // The bounds match intrinsicSize, in pixels, starting at the drawable's own origin.
        override fun onGetBounds(): Rect = Rect.makeWH(intrinsicSize.width, intrinsicSize.height)
    }

    override fun DrawScope.onDraw() {
        // Only the drawable is placed here. The DrawScope size is not used.
        drawContext.canvas.nativeCanvas.drawDrawable(drawable)
    }
}
