// Stand-in for a texture of Minecraft's GPU device: its pixels are kept in memory (ARGB), where the
// host reads them to show the frame.
package com.mojang.blaze3d.textures;

public class GpuTexture implements AutoCloseable {
    public static final int USAGE_COPY_DST = 1;
    public static final int USAGE_TEXTURE_BINDING = 4;

    public final String label;
    public final int width;
    public final int height;
    public final TextureFormat format;
    public final int[] pixels;
    private boolean closed;

    public GpuTexture(String label, TextureFormat format, int width, int height) {
        this.label = label;
        this.format = format;
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // Only flags it; the game's texture frees its GPU memory.
        closed = true;
    }

    public static class View implements AutoCloseable {
        public final GpuTexture texture;

        public View(GpuTexture texture) {
            this.texture = texture;
        }

        @Override
        public void close() {
        }
    }
}
