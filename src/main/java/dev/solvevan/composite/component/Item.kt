/*
 * Reserves layout space with an empty Spacer and, on every frame, draws a Minecraft item stack
 * centered in that space through the surface's record block. The Spacer reports its window
 * coordinates into remembered state, and a frame loop launched once reads them, converts window
 * pixels to GUI units and centers a 16-unit item. Nothing is drawn until the Spacer has been
 * positioned and is attached.
 */
package dev.solvevan.composite.component

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow

import dev.solvevan.composite.skia.LocalSkiaSurface

import net.minecraft.client.Minecraft
import net.minecraft.world.item.ItemStack

@Composable
fun Item(
    item: ItemStack,
    modifier: Modifier = Modifier,
    decorations: Boolean = true,
    tooltip: Boolean = true,
    scale: Float = 1f
) {
    val surface = LocalSkiaSurface.current
    // Null until the first onGloballyPositioned callback, so early frames draw nothing.
    var coordinates by remember { mutableStateOf<LayoutCoordinates?>(null) }

    val interactionSource = remember { MutableInteractionSource() }
    val hovered by interactionSource.collectIsHoveredAsState()

    val minecraft = Minecraft.getInstance()

    // The frame loop is launched once and never restarts, so it reads parameters through these
    // updated states to pick up new values on recomposition.
    val currentItem by rememberUpdatedState(item)
    val currentDecorations by rememberUpdatedState(decorations)
    val currentTooltip by rememberUpdatedState(tooltip)
    val currentScale by rememberUpdatedState(scale)

    // Keyed on Unit, so it runs for as long as this composable stays in the composition and is
    // cancelled when it leaves.
    LaunchedEffect(Unit) {
        while (true) {
            withFrameNanos {
                // Returning from the frame block only skips this frame; the loop keeps waiting for
                // the next one.
                val coords = coordinates ?: return@withFrameNanos
                if (!coords.isAttached) return@withFrameNanos

                val gScale = minecraft.window.guiScale
                val gUnscale = 1f / gScale

                val offset = coords.positionInWindow()
                val bounds = coords.boundsInWindow()

                val offsetX = (offset.x * gUnscale).toInt()
                val offsetY = (offset.y * gUnscale).toInt()

                // Example: at GUI scale 2, a 40-pixel-wide box at x=100 gives offsetX 50 and width
                // 20, so centeredX is 50 + (20 - 16) / 2 = 52.
                val width = ((bounds.right - bounds.left) * gUnscale).toInt()
                val height = ((bounds.bottom - bounds.top) * gUnscale).toInt()

                // Center the 16x16 item inside the laid-out bounds (in GUI units)
                val itemSize = 16
                val centeredX = offsetX + (width - itemSize) / 2
                val centeredY = offsetY + (height - itemSize) / 2

                surface.record {
                    if (currentScale != 1f) {
                        // Scale around the item's center
                        pose().pushMatrix()
                        // The two translations scale about the item's center. At scale 2 the item
                        // drawn at 0,0 spans centeredX - 8 to centeredX + 24.
                        pose().translate(centeredX + 8f, centeredY + 8f)
                        pose().scale(currentScale, currentScale)
                        pose().translate(-8f, -8f)

                        this.fakeItem(currentItem, 0, 0)
                        if (currentDecorations) {
                            itemDecorations(minecraft.font, currentItem, 0, 0)
                        }
                        pose().popMatrix()
                    } else {
                        this.fakeItem(currentItem, centeredX, centeredY)
                        if (currentDecorations) {
                            itemDecorations(minecraft.font, currentItem, centeredX, centeredY)
                        }
                    }
                }
            }
        }
    }

    // The Spacer draws nothing itself; it only fills the caller's constraints and supplies the
    // coordinates and hover source.
    Spacer(
        modifier = modifier.fillMaxSize()
            .onGloballyPositioned { coordinates = it }
            .hoverable(interactionSource = interactionSource)
    )
}
