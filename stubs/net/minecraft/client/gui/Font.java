// Stand-in for Minecraft's font: the mod only hands it on to item decorations.
package net.minecraft.client.gui;

public class Font {
}
