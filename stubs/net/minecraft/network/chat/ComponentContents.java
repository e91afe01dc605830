// Stand-in for the contents of Minecraft's text component.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The text these contents show, in the player's language. */
    String text();
}
