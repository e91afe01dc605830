// Stand-in for a render pipeline of Minecraft's renderer: only its name.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String location) {
}
