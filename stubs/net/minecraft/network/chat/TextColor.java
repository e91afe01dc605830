// Stand-in for Minecraft's text colour: a 24-bit RGB value.
package net.minecraft.network.chat;

public record TextColor(int value) {
}
