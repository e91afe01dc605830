// Stand-in for Minecraft's texture filter modes.
package com.mojang.blaze3d.textures;

public enum FilterMode {
    NEAREST, LINEAR
}
