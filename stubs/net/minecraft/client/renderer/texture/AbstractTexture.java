// Stand-in for Minecraft's texture: the GPU texture, its view and its sampler.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;

public abstract class AbstractTexture implements AutoCloseable {
    protected GpuTexture texture;
    protected GpuTexture.View textureView;
    protected RenderSystem.Sampler sampler;

    public GpuTexture getTexture() {
        return texture;
    }

    public RenderSystem.Sampler getSampler() {
        return sampler;
    }

    /**
     * Closes nothing here, unlike Minecraft.
     */
    @Override
    public void close() {
    }
}
