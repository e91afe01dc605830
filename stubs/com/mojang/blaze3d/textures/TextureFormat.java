// Stand-in for Minecraft's texture formats.
package com.mojang.blaze3d.textures;

public enum TextureFormat {
    /**
     * Only RGBA8 here; the game has more formats.
     */
    RGBA8
}
