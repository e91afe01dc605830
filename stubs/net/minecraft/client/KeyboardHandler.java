// Stand-in for Minecraft's keyboard handler: the game's clipboard, kept by GLFW.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Window window;

    KeyboardHandler(Window window) {
        this.window = window;
    }

    public String getClipboard() {
        String text = GLFW.glfwGetClipboardString(window.handle());
        return text == null ? "" : text;
    }

    public void setClipboard(String text) {
        GLFW.glfwSetClipboardString(window.handle(), text);
    }
}
