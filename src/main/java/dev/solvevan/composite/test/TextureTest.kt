/*
 * Shows an item texture at its natural size on a screen opened by the texture command.
 * painterTexture reads the encoded image through the game's resource manager, decodes it with Skia
 * and wraps it in a BitmapPainter with the ContentFilter's quality. The painter is remembered for
 * each texture and filter.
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
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.unit.dp
import net.minecraft.client.Minecraft
import net.minecraft.resources.Identifier
import org.jetbrains.skia.Image

object TextureTest : TestCommand("texture") {
    override val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text("texture")
                Image(
                    painter = painterTexture(texture = Identifier.withDefaultNamespace("textures/item/ender_pearl.png")),
                    contentDescription = null,
                )
            }
        }
    }
}

/**
 * The texture [texture] read through the resource manager, one texel a pixel at its intrinsic size.
 */
@Composable
fun painterTexture(texture: Identifier, filter: ContentFilter = ContentFilter.Nearest): Painter =
    remember(texture, filter) {
        // The whole file is read during composition. A missing resource throws
        // IllegalArgumentException naming the identifier, and no painter is returned.
        val bytes = Minecraft.getInstance().resourceManager.getResource(texture)
            .orElseThrow { IllegalArgumentException("No texture $texture") }
            .open().use { it.readAllBytes() }
        // The painter's intrinsic size is the image's size in pixels, one pixel per texel. The
        // filter only matters when the painter is drawn at another size.
        BitmapPainter(Image.makeFromEncoded(bytes).toComposeImageBitmap(), filterQuality = filter.quality)
    }
