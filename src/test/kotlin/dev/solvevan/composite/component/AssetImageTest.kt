/*
 * Checks that AssetImage draws as a GUI blit of a cached texture, whose id is built from the
 * filter and the resource path. Each blit is placed inside the image's layout bounds. Two Compose
 * state flags then remove the images one frame at a time, to show the shared texture stays open
 * until the last image leaves.
 */
package dev.solvevan.composite.component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import dev.solvevan.composite.TestGame
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor.Blit
import net.minecraft.resources.Identifier
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class AssetImageTest {
    private val bamboo = Identifier.withDefaultNamespace("textures/block/bamboo_mosaic.png")
    /**
     * Both images resolve to this one id, so they share a texture.
     */
    private val textureId = Identifier.fromNamespaceAndPath("composite", "asset/nearest/minecraft/${bamboo.path}")

    @Test
    fun `images of one resource blit one cached texture within their bounds until both leave`() {
        var first by mutableStateOf(true)
        var second by mutableStateOf(true)
        TestGame.open {
            Row {
                // 40 x 20 dp is 20 x 10 GUI units at scale 2: Fit draws the 16 x 16 texture at 10 x 10.
                if (first) AssetImage(bamboo, Modifier.size(40.dp, 20.dp), contentScale = ContentScale.Fit)
                if (second) AssetImage(bamboo, Modifier.size(20.dp), contentScale = ContentScale.Crop)
            }
        }
        val blits = TestGame.frames().draws.filterIsInstance<Blit>().filter { it.texture == textureId }
        // The 10 x 10 fit is centred across the 20 x 10 box: (20 - 10) / 2 = 5.
        assertEquals(listOf(5, 0, 10, 10), blits[0].let { listOf(it.x, it.y, it.width, it.height) })
        // The scissor matches the first image's 20 x 10 box, so the drawn texture stays inside it.
        assertEquals(listOf(0, 0, 20, 10), blits[0].scissor.toList())
        // The second image starts after the first one's 20 units, and Crop fills its 10 x 10 box.
        assertEquals(listOf(20, 0, 10, 10), blits[1].let { listOf(it.x, it.y, it.width, it.height) })
        // Checks that the texture's pixels reach the frame, not only that a blit was recorded.
        assertTrue(TestGame.colours(TestGame.frames()).contains(0xD6BE46))

        val texture = Minecraft.getInstance().textureManager.getTexture(textureId).texture
        first = false
        TestGame.frames()
        // The second image still uses the texture, so removing the first leaves it open.
        assertFalse(texture.isClosed)
        second = false
        TestGame.frames()
        // With no image left, the cached texture is closed.
        assertTrue(texture.isClosed)
    }
}
