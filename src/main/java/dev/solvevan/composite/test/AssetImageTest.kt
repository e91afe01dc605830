/*
 * Opens a screen, through the asset_image command, that draws one game texture at 50 dp under each
 * sampling filter, beside a progress bar, and stacks two sprites of one texture to check that they
 * line up. asset turns a path in the default namespace into a painter through painterTexture.
 * ContentFilter carries the FilterQuality that painter samples with. SpriteImage crops a texel
 * rectangle out of such a painter and scales it as part of a larger shared region.
 */
package dev.solvevan.composite.test

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import java.awt.Dimension
import net.minecraft.resources.Identifier

object AssetImageTest : TestCommand("asset_image") {
    override val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The bar stays at half full, because its progress lambda always returns 0.5.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text("progress")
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
                // No filter is passed here, so this row uses the default Nearest and looks the
                // same as the next row.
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
                // Both sprites pass the same 90x63 region and Fit, so they get the same scale
                // factor and both crops start at the region's top-left corner. The later sprite is
                // drawn over the earlier one.
                Box(contentAlignment = Alignment.Center) {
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

/**
 * How an asset's texels are sampled when it is drawn larger or smaller than its size.
 */
enum class ContentFilter(val quality: FilterQuality) {
    /**
     * The quality goes to the BitmapPainter made in painterTexture. None keeps each texel a hard
     * square, while Low and High smooth across neighbouring texels.
     */
    Nearest(FilterQuality.None),
    Linear(FilterQuality.Low),
    Cubic(FilterQuality.High),
}

/**
 * The game asset minecraft:<path>; by default its texels stay sharp.
 */
@Composable
fun asset(path: String, filter: ContentFilter = ContentFilter.Nearest): Painter =
    painterTexture(Identifier.withDefaultNamespace(path), filter)

/**
 * Draws the [width] x [height] texels at ([u], [v]) of the painter's image, placed at the origin
 * of a [region] of texels that [scale] fits into the bounds, so sprites of one region line up.
 */
@Composable
fun SpriteImage(
    painter: Painter,
    u: Int,
    v: Int,
    width: Int,
    height: Int,
    region: Dimension,
    scale: ContentScale,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    // Semantics are added only when a description is given, so a null description leaves the
    // modifier as it was passed.
    val layout = if (contentDescription != null) {
        modifier.semantics { this.contentDescription = contentDescription }
    } else {
        modifier
    }
    // Spacer has no content and takes its size only from the modifier. Without a size, the bounds
    // are zero, the scale factor is zero and nothing shows.
    Spacer(
        modifier = layout.drawBehind {
            val regionSize = Size(region.width.toFloat(), region.height.toFloat())
            // The factor fits the whole region, not the cropped sprite. With 100x100 px bounds and
            // a 90x63 region, Fit gives min(100/90, 100/63) ≈ 1.11 on both axes, so the region
            // fills 100x70 px and the translate below moves it down 15 px.
            val factor = scale.computeScaleFactor(regionSize, size)
            // The scaled region is centred in the bounds.
            translate(
                (size.width - regionSize.width * factor.scaleX) / 2,
                (size.height - regionSize.height * factor.scaleY) / 2,
            ) {
                // Scaling about the origin after the translate means everything drawn inside is
                // measured in region texels, so the clip and offset below use texel numbers
                // directly.
                this.scale(factor.scaleX, factor.scaleY, pivot = Offset.Zero) {
                    // The clip keeps only width x height texels at the region's corner. It must
                    // sit inside the scale so that its size is counted in texels, not pixels.
                    clipRect(0f, 0f, width.toFloat(), height.toFloat()) {
                        // Shifting by -u, -v brings texel (u, v) to the clip's corner. For
                        // example, u = 98 and v = 216 put texel (98, 216) at the region origin.
                        translate(-u.toFloat(), -v.toFloat()) {
                            // The whole image is drawn at its intrinsic size, which for a
                            // painterTexture painter is one unit per texel, and the clip hides the
                            // rest.
                            with(painter) { draw(painter.intrinsicSize) }
                        }
                    }
                }
            }
        }
    )
}
