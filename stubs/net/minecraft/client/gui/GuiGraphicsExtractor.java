// Stand-in for Minecraft's GUI draw list: it keeps what it is asked to draw, in GUI units with the
// pose and scissor of the moment, for the host to show.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    public record Blit(Identifier texture, int x, int y, float u, float v, int width, int height, int uWidth,
                       int vHeight, int textureWidth, int textureHeight, int color, int[] scissor, Matrix3x2f pose) {
    }

    /** kind is "item" or "decorations". */
    public record ItemDraw(String kind, ItemStack stack, int x, int y, Matrix3x2f pose) {
    }

    public final List<Object> draws = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private int[] scissor;

    public Matrix3x2fStack pose() {
        return pose;
    }

    /**
     * Minecraft keeps a stack of scissor regions, each cut to the one around it, and
     * disableScissor pops one; here a new region replaces the old and disableScissor clears it.
     */
    public void enableScissor(int x0, int y0, int x1, int y1) {
        scissor = new int[] {x0, y0, x1, y1};
    }

    public void disableScissor() {
        scissor = null;
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width,
                     int height, int uWidth, int vHeight, int textureWidth, int textureHeight, int color) {
        draws.add(new Blit(texture, x, y, u, v, width, height, uWidth, vHeight, textureWidth, textureHeight, color,
                scissor, new Matrix3x2f(pose)));
    }

    public void fakeItem(ItemStack stack, int x, int y) {
        draws.add(new ItemDraw("item", stack, x, y, new Matrix3x2f(pose)));
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        draws.add(new ItemDraw("decorations", stack, x, y, new Matrix3x2f(pose)));
    }
}
