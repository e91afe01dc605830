/*
 * Draws a game texture inside a Compose layout: an empty Spacer reports its window coordinates,
 * and each frame the texture is drawn there through the Skia surface's record callback. One
 * effect, keyed on resource and filterQuality, fills textureData. It either takes a cached entry
 * or reads the image on the IO dispatcher and queues an upload on the client thread, resuming when
 * that upload reports back. A second effect, keyed on the loaded texture, loops over frames and
 * turns window pixels into GUI units before scaling, aligning, tinting and clipping the blit.
 * textureData and coords are the only state the effects share.
 */
package dev.solvevan.composite.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

import dev.solvevan.composite.skia.LocalSkiaSurface

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.RenderPipelines
import net.minecraft.resources.Identifier

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Composable image that draws a game asset.
 *
 * The image is loaded off the main thread, uploaded as a texture on the
 * client thread, and blitted each frame via [SkiaSurface.record].
 */
@Composable
public fun AssetImage(
    resource: Identifier,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = FilterQuality.None,
) {
    val surface = LocalSkiaSurface.current
    val mc = Minecraft.getInstance()

    // Loaded texture and the last known layout coordinates.
    val textureData = remember { mutableStateOf<AssetTextureData?>(null) }
    // Written by onGloballyPositioned on the Spacer and read by the frame loop; it stays null
    // until the first layout, so nothing is drawn before then.
    val coords = remember { mutableStateOf<LayoutCoordinates?>(null) }

    // Shares the loading effect's keys, so the texture for the old resource and filterQuality pair
    // is handed to onDisposeTexture when either key changes or the composable leaves composition.
    DisposableEffect(resource, filterQuality) {
        onDispose {
            onDisposeTexture(resource, filterQuality, textureData)
        }
    }

    // ── Suspend-based texture loading ──
    LaunchedEffect(resource, filterQuality) {
        // Reset state while loading
        textureData.value = null

        // Check cache first
        val cached = AssetTextureCache.acquire(resource, filterQuality)
        // A cache hit skips both the IO read and the client-thread upload.
        if (cached != null) {
            textureData.value = cached
            return@LaunchedEffect
        }

        // A null image leaves textureData null, so the frame loop below never starts.
        val nativeImage = withContext(Dispatchers.IO) { loadNativeImage(mc, resource) } ?: return@LaunchedEffect

        // Suspends until uploadTexture resumes cont on the client thread; if the effect is
        // cancelled first, the already-read image goes to cancelUpload.
        textureData.value = suspendCancellableCoroutine<AssetTextureData?> { cont ->
            cont.invokeOnCancellation { cancelUpload(nativeImage) }
            mc.execute(uploadTexture(filterQuality, resource, nativeImage, mc, cont))
        } ?: return@LaunchedEffect
    }

    // ── Blit each frame ──
    LaunchedEffect(textureData.value) {
        // The effect restarts on every textureData change, so a null value ends any running loop
        // without starting a new one.
        val data = textureData.value ?: return@LaunchedEffect

        // Runs once per frame until the effect is cancelled by a key change or by leaving
        // composition.
        while (true) {
            withFrameNanos {
                val lc = coords.value ?: return@withFrameNanos
                if (!lc.isAttached) return@withFrameNanos

                surface.record {
                    // The draw runs after the frame's render, which may have detached the node.
                    if (!lc.isAttached) return@record
                    // Window positions are in pixels, so multiplying by 1/guiScale gives GUI
                    // units, e.g. guiScale 2 and pos.x 100 give guiX 50.
                    val guiScale = mc.window.guiScale
                    val pix = 1f / guiScale

                    val pos = lc.positionInWindow()
                    val bounds = lc.boundsInWindow()
                    val guiX = pos.x * pix
                    val guiY = pos.y * pix
                    val guiW = (bounds.right - bounds.left) * pix
                    val guiH = (bounds.bottom - bounds.top) * pix

                    // A zero or negative area has nothing to draw into.
                    if (guiW <= 0f || guiH <= 0f) return@record

                    val imgW = data.texture.width.toFloat()
                    val imgH = data.texture.height.toFloat()
                    // Per-axis scale from image to box, e.g. box 100x50 and image 20x20 give sx 5
                    // and sy 2.5.
                    val sx = guiW / imgW
                    val sy = guiH / imgH

                    val dstW: Float
                    val dstH: Float
                    // With that example, Fit (the else branch) picks s 2.5 for a 50x50 image, Crop
                    // picks s 5 for 100x100 that the scissor cuts to the box, and None keeps
                    // 20x20.
                    when (contentScale) {
                        ContentScale.FillBounds -> {
                            dstW = guiW; dstH = guiH
                        }

                        ContentScale.FillWidth -> {
                            dstW = guiW; dstH = imgH * sx
                        }

                        ContentScale.FillHeight -> {
                            dstW = imgW * sy; dstH = guiH
                        }

                        ContentScale.Crop -> {
                            val s = max(sx, sy)
                            dstW = imgW * s; dstH = imgH * s
                        }

                        ContentScale.None -> {
                            dstW = imgW; dstH = imgH
                        }

                        else -> {
                            val s = min(sx, sy)
                            dstW = imgW * s; dstH = imgH * s
                        }
                    }

                    // Alignment works on rounded sizes and always left-to-right; Center with a
                    // 50x50 image in a 100x50 box gives offset (25, 0).
                    val offset = alignment.align(
                        IntSize(dstW.roundToInt(), dstH.roundToInt()),
                        IntSize(guiW.roundToInt(), guiH.roundToInt()),
                        LayoutDirection.Ltr,
                    )
                    val dx0 = (guiX + offset.x).roundToInt()
                    val dy0 = (guiY + offset.y).roundToInt()

                    // Color multiply tint — Minecraft's blit uses a single int
                    // argb shader color.
                    val tint = run {
                        // Alpha is clamped before scaling, so 0.5 becomes 128 and 1.5 becomes 255.
                        val a = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
                        // Only a BlendModeColorFilter's RGB is used, and its blend mode is not;
                        // any other filter leaves the colour white, so only alpha changes.
                        if (colorFilter is BlendModeColorFilter) {
                            // TODO: Approximate tint not exact
                            val r = (colorFilter.color.red * 255).roundToInt()
                            val g = (colorFilter.color.green * 255).roundToInt()
                            val b = (colorFilter.color.blue * 255).roundToInt()
                            (a shl 24) or (r shl 16) or (g shl 8) or b
                        } else {
                            (a shl 24) or 0xFF_FF_FF
                        }
                    }

                    // Clip the blit to the layout bounds.
                    enableScissor(
                        guiX.toInt(), guiY.toInt(),
                        (guiX + guiW).toInt(), (guiY + guiH).toInt(),
                    )
                    // The whole texture, from UV 0,0 at its full size, is stretched into the dstW
                    // by dstH rectangle at dx0, dy0.
                    blit(
                        RenderPipelines.GUI_TEXTURED,
                        data.textureId,
                        dx0, dy0,
                        0f, 0f,
                        dstW.roundToInt(), dstH.roundToInt(),
                        data.texture.width, data.texture.height,
                        data.texture.width, data.texture.height,
                        tint,
                    )
                    // Closes the scissor opened above so the clip applies to this blit alone.
                    disableScissor()
                }
            }
        }
    }

    // ── Spacer tracks layout coordinates for the blit ──
    val layout = if (contentDescription != null) {
        // Semantics are added only when a description is given.
        modifier.semantics { this.contentDescription = contentDescription }
    } else {
        modifier
    }
    // The Spacer draws nothing itself; it fills whatever size the modifier allows, and every
    // layout change refreshes coords for the next frame's blit.
    Spacer(
        modifier = layout
            .fillMaxSize()
            .onGloballyPositioned { coords.value = it },
    )
}
