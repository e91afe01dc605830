/*
 * Turns a decoded NativeImage into a GPU texture that the game's texture manager can hold.
 * Construction creates an RGBA8 texture of the image's size with a single layer and mip level,
 * adds a view on it and a repeating sampler, then writes the pixels and closes the image. The
 * image is therefore unusable once the constructor returns.
 */
package dev.solvevan.composite.component

import androidx.compose.ui.graphics.FilterQuality

import com.mojang.blaze3d.platform.NativeImage
import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.textures.FilterMode
import com.mojang.blaze3d.textures.GpuTexture
import com.mojang.blaze3d.textures.TextureFormat

import net.minecraft.client.renderer.texture.AbstractTexture

internal class AssetTexture(
    label: String,
    nativeImage: NativeImage,
    filterQuality: FilterQuality
) : AbstractTexture() {
    /**
     * These are read before the init block closes the image, because property initializers above
     * it run first.
     */
    val width: Int = nativeImage.width
    val height: Int = nativeImage.height

    /**
     * The view is closed before the texture it was made from, and both are nulled, so a second
     * close does nothing.
     */
    override fun close() {
        this.textureView?.close()
        this.texture?.close()
        this.textureView = null
        this.texture = null
    }

    init {
        val device = RenderSystem.getDevice()
        this.texture = device.createTexture(
            { label },
            GpuTexture.USAGE_COPY_DST or GpuTexture.USAGE_TEXTURE_BINDING,
            TextureFormat.RGBA8,
            this.width,
            this.height,
            1,
            1
        )
        this.textureView = device.createTextureView(this.texture!!)
        // FilterQuality.None selects nearest sampling, and every other quality uses the linear
        // sampler.
        this.sampler = if (filterQuality == FilterQuality.None) RenderSystem.getSamplerCache().getRepeat(
            FilterMode.NEAREST
        ) else RenderSystem.getSamplerCache().getRepeat(FilterMode.LINEAR)
        val encoder = device.createCommandEncoder()
        encoder.writeToTexture(this.texture!!, nativeImage)
        nativeImage.close()
    }
}
