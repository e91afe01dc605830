// Stand-in for Minecraft's options: the player's language.
package net.minecraft.client;

public class Options {
    public String languageCode = "en_us";
}
