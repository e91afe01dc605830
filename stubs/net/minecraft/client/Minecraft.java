// Stand-in for Minecraft's client, which no registry serves: one instance, the client-thread task
// queue that the host runs, the open screen, and what the mod reaches through it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final File gameDirectory;
    public final KeyboardHandler keyboardHandler;
    public LocalPlayer player = new LocalPlayer();
    public Screen screen;
    private final Window window;
    private final ResourceManager resourceManager = new ResourceManager();
    private final TextureManager textureManager = new TextureManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft(File gameDirectory, int width, int height, int guiScale) {
        this.gameDirectory = gameDirectory;
        this.window = new Window(width, height, guiScale);
        this.keyboardHandler = new KeyboardHandler(window);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    /** Queues a task for the client thread; the host runs the queue with {@link #runTasks}. */
    public void execute(Runnable task) {
        // Always queued, even on the client thread, where the game's execute may run the task at
        // once.
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
