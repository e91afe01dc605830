/*
 * Releases a cached asset texture when a Compose effect is disposed. It returns the cache
 * reference for the resource and filter quality, then empties the shared state so readers stop
 * using that texture.
 */
package dev.solvevan.composite.component

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.FilterQuality

import net.minecraft.resources.Identifier

internal class AssetImageDisposable(
    private val resource: Identifier,
    private val filterQuality: FilterQuality,
    private val textureData: MutableState<AssetTextureData?>
) : DisposableEffectResult {
    override fun dispose() {
        AssetTextureCache.release(this.resource, this.filterQuality)
        this.textureData.value = null
    }
}

internal fun onDisposeTexture(
    resource: Identifier,
    filterQuality: FilterQuality,
    textureData: MutableState<AssetTextureData?>
) = AssetImageDisposable(resource, filterQuality, textureData).dispose()
