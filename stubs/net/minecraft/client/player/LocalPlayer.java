// Stand-in for the client's player: what it is told is printed and kept.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public final List<String> chat = new ArrayList<>();

    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
        System.out.println("[CHAT] " + message.getString());
    }
}
