package dev.solvevan.composite.test

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

/**
 * Screen opened by the "asset_image" subcommand, laying out one labelled row per way of drawing
 * the same asset so the results can be compared side by side.
 */
object AssetImageTest : TestCommand("asset_image") {
    override val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text("progress")
                // The progress lambda always returns 0.5, giving a fixed half-full bar.
                LinearProgressIndicator(
                    progress = { 0.5f },
                    modifier = Modifier.width(50.dp),
                )
            }

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text("texel")
                // Draws the asset with no filter argument, so this row shows whatever the default
                // filtering of asset() produces.
                Image(
                    painter = asset("textures/block/bamboo_mosaic.png"),
                    contentDescription = null,
                    modifier = Modifier
                        .size(50.dp)
                        .border(width = 1.dp, color = Color.Black)
                )
            }

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text("nearest")
                // The same texture at the same 50dp size as the other rows, so only the filter
                // differs between them.
                Image(
                    painter = asset("textures/block/bamboo_mosaic.png", filter = ContentFilter.Nearest),
                    contentDescription = null,
                    modifier = Modifier
                        .size(50.dp)
                        .border(width = 1.dp, color = Color.Black)
                )
            }

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text("linear")
                Image(
                    painter = asset("textures/block/bamboo_mosaic.png", filter = ContentFilter.Linear),
                    contentDescription = null,
                    modifier = Modifier
                        .size(50.dp)
                        .border(width = 1.dp, color = Color.Black)
                )
            }

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text("cubic")
                Image(
                    painter = asset("textures/block/bamboo_mosaic.png", filter = ContentFilter.Cubic),
                    contentDescription = null,
                    modifier = Modifier
                        .size(50.dp)
                        .border(width = 1.dp, color = Color.Black)
                )
            }

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text("image layer")
                // Both sprites share one centred Box and the same region and size, so the second
                // is drawn on top of the first as a layered image.
                Box(contentAlignment = Alignment.Center) {
                    // Cuts a 28 by 28 texel rectangle starting at (98, 216) out of the texture and
                    // fits it into a 90 by 63 region.
                    SpriteImage(
                        painter = asset("textures/entity/enderdragon/dragon.png"),
                        u = 98,
                        v = 216,
                        width = 28,
                        height = 28,
                        region = Dimension(90, 63),
                        scale = ContentScale.Fit,
                        modifier = Modifier
                            .size(50.dp)
                            .border(width = 1.dp, color = Color.Black),
                        contentDescription = null
                    )
                    // Second layer: a 48 by 26 rectangle at (456, 16) placed in the same 90 by 63
                    // region, so both crops line up when scaled by Fit.
                    SpriteImage(
                        painter = asset("textures/entity/enderdragon/dragon.png"),
                        u = 456, v = 16,
                        width = 48, height = 26,
                        region = Dimension(90, 63),
                        scale = ContentScale.Fit,
                        modifier = Modifier
                            .size(50.dp)
                            .border(width = 1.dp, color = Color.Black),
                        contentDescription = null
                    )
                }
            }
        }
    }
}
