// Stand-in for Minecraft's render system: a device whose textures live in memory, its command
// encoder, and the sampler cache.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.TextureFormat;
import java.util.function.Supplier;

public final class RenderSystem {
    public record Sampler(FilterMode filter, boolean repeat) {
    }

    public static final class SamplerCache {
        public Sampler getRepeat(FilterMode filter) {
            return new Sampler(filter, true);
        }
    }

    public static final class CommandEncoder {
        public void writeToTexture(GpuTexture texture, NativeImage image) {
            if (texture.isClosed()) throw new IllegalStateException("Texture is closed: " + texture.label);
            for (int y = 0; y < Math.min(texture.height, image.getHeight()); y++) {
                for (int x = 0; x < Math.min(texture.width, image.getWidth()); x++) {
                    texture.pixels[x + y * texture.width] = image.getPixel(x, y);
                }
            }
        }
    }

    public static final class GpuDevice {
        /**
         * usage, depthOrLayers and mipLevels are ignored here: the texture is one level of width
         * by height ints in memory.
         */
        public GpuTexture createTexture(Supplier<String> label, int usage, TextureFormat format, int width, int height,
                                        int depthOrLayers, int mipLevels) {
            return new GpuTexture(label.get(), format, width, height);
        }

        public GpuTexture.View createTextureView(GpuTexture texture) {
            return new GpuTexture.View(texture);
        }

        public CommandEncoder createCommandEncoder() {
            return new CommandEncoder();
        }
    }

    private static final GpuDevice DEVICE = new GpuDevice();
    private static final SamplerCache SAMPLERS = new SamplerCache();

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    public static SamplerCache getSamplerCache() {
        return SAMPLERS;
    }
}
