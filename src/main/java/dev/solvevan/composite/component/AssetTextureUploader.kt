/*
 * The returned Runnable turns a decoded image into a GPU texture, hands it to the shared cache and
 * resumes the waiting coroutine with the texture the cache keeps. If another upload of the same
 * resource and filter quality got there first, the cache closes the new texture and returns the
 * earlier one. Failures are logged, the image is closed, and the coroutine resumes with null
 * rather than an exception.
 */
package dev.solvevan.composite.component

import androidx.compose.ui.graphics.FilterQuality

import com.mojang.blaze3d.platform.NativeImage

import dev.solvevan.composite.Composite

import kotlinx.coroutines.CancellableContinuation

import net.minecraft.client.Minecraft
import net.minecraft.resources.Identifier

private class AssetTextureUploader(
    private val filterQuality: FilterQuality,
    private val resource: Identifier,
    private val nativeImage: NativeImage,
    private val minecraft: Minecraft,
    private val cont: CancellableContinuation<AssetTextureData?>
) : Runnable {
    override fun run() {
        try {
            val filterStr = if (this.filterQuality == FilterQuality.None) "nearest" else "linear"
            // For example, minecraft:textures/a.png with FilterQuality.None becomes
            // composite:asset/nearest/minecraft/textures/a.png, so each filter quality of a file
            // gets its own id.
            val textureId = Identifier.fromNamespaceAndPath(
                "composite",
                "asset/$filterStr/${this.resource.namespace}/${this.resource.path}"
            )
            val tex = AssetTexture(this.resource.toString(), this.nativeImage, this.filterQuality)
            val finalData = AssetTextureCache.putOrMerge(this.resource, this.filterQuality, AssetTextureData(tex, textureId))
            // Only the texture that won the cache insert is registered, because a losing one has
            // already been closed.
            if (finalData.texture === tex) {
                this.minecraft.textureManager.register(textureId, tex)
            }
            this.cont.resumeWith(Result.success(finalData))
        } catch (e: Exception) {
            Composite.logger.info("Error creating GPU texture for ${this.resource}", e)
            this.nativeImage.close()
            this.cont.resumeWith(Result.success(null))
        }
    }
}

internal fun uploadTexture(
    filterQuality: FilterQuality,
    resource: Identifier,
    nativeImage: NativeImage,
    minecraft: Minecraft,
    cont: CancellableContinuation<AssetTextureData?>
): Runnable = AssetTextureUploader(filterQuality, resource, nativeImage, minecraft, cont)
