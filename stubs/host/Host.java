// The host example: it plays Minecraft's part, which can't be had here. It starts the Minecraft
// stand-in, calls a loader's entry of the mod as Fabric or NeoForge would, runs the lines typed on
// standard input as chat commands, draws a few frames after each, writes the last one as a PNG
// under run/frames/ and prints what it can't show as pixels.
package host;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.brigadier.CommandDispatcher;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Matrix3x2f;
import org.joml.Vector2f;

public final class Host {
    public static void main(String[] args) throws Exception {
        String loader = args.length > 0 ? args[0] : "fabric";
        Minecraft minecraft = new Minecraft(new File("run"), 1280, 960, 2);
        CommandDispatcher<Object> dispatcher = start(loader);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        int lineNumber = 0;
        for (String line; (line = input.readLine()) != null; ) {
            if (line.isBlank()) continue;
            lineNumber++;
            if (line.startsWith("/")) command(dispatcher, line.substring(1));
            GuiGraphicsExtractor frame = frames(loader);
            File png = new File(minecraft.gameDirectory, "frames/" + lineNumber + ".png");
            png.getParentFile().mkdirs();
            ImageIO.write(image(frame), "png", png);
            System.out.println("[HOST] screen: "
                    + (minecraft.screen == null ? "none" : minecraft.screen.getTitle().getString()) + ", frame: " + png);
            for (Object draw : frame.draws) {
                if (draw instanceof GuiGraphicsExtractor.ItemDraw item) {
                    Vector2f at = item.pose().transformPosition(item.x(), item.y(), new Vector2f());
                    System.out.printf("[HOST] %s %s at (%.1f, %.1f), scale %.2f%n", item.kind(), item.stack(), at.x, at.y,
                            item.pose().m00);
                }
            }
        }
        minecraft.setScreen(null);
        System.exit(0);
    }

    /** Calls the loader's entry of the mod as that loader does, then lets it register client commands. */
    public static CommandDispatcher<Object> start(String loader) throws ReflectiveOperationException, IOException {
        CommandDispatcher<Object> dispatcher = new CommandDispatcher<>();
        switch (loader) {
            case "fabric" -> {
                Matcher entry = Pattern.compile("\"client\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(resource("fabric.mod.json"));
                if (!entry.find()) throw new IllegalStateException("fabric.mod.json names no client entry");
                // Fabric runs the main entrypoints first and then every listed client entrypoint;
                // here only the first client class named is built and run.
                ClientModInitializer mod = (ClientModInitializer) Class.forName(entry.group(1)).getConstructor().newInstance();
                mod.onInitializeClient();
                ClientCommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(dispatcher));
            }
            case "neoforge" -> {
                Class<?> mod = Class.forName("dev.solvevan.composite.neoforge.CompositeNeoForge");
                String modId = mod.getAnnotation(Mod.class).value();
                if (!resource("META-INF/neoforge.mods.toml").contains("modId = \"" + modId + "\"")) {
                    throw new IllegalStateException("neoforge.mods.toml lacks " + modId);
                }
                // NeoForge can pass constructor arguments such as the mod's event bus; here only a
                // no-argument constructor is called.
                mod.getConstructor().newInstance();
                NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
            }
            default -> throw new IllegalArgumentException("The loader is fabric or neoforge, not " + loader);
        }
        return dispatcher;
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IOException("Missing " + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A line typed in chat; an unknown command is reported as the game does. */
    public static void command(CommandDispatcher<Object> dispatcher, String line) {
        Minecraft minecraft = Minecraft.getInstance();
        try {
            dispatcher.execute(line, minecraft.player);
        } catch (IllegalArgumentException e) {
            minecraft.player.sendSystemMessage(
                    Component.literal("Unknown or incomplete command: /" + line).withStyle(ChatFormatting.RED));
        }
    }

    /**
     * Draws frames for half a second, and two at least, running the client's tasks before each and
     * letting loads go on between them.
     */
    public static GuiGraphicsExtractor frames(String loader) throws InterruptedException {
        long end = System.nanoTime() + 500_000_000L;
        GuiGraphicsExtractor frame = frame(loader);
        for (int i = 1; i < 2 || System.nanoTime() < end; i++) {
            Thread.sleep(20);
            frame = frame(loader);
        }
        return frame;
    }

    /** One frame: the open screen, then the HUD through the loader's stand-in. */
    public static GuiGraphicsExtractor frame(String loader) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.runTasks();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // A game tick lasts 50 ms; the partial tick is how far the frame is into the current one.
        DeltaTracker delta = runsNormally -> (System.nanoTime() % 50_000_000L) / 50_000_000f;
        // In the game the HUD is drawn before the open screen, which covers it; here the screen
        // comes first and HUD blits land on top. The mouse is always at (0, 0).
        if (minecraft.screen != null) minecraft.screen.extractRenderState(graphics, 0, 0, delta.getGameTimeDeltaPartialTick(true));
        if (loader.equals("fabric")) {
            HudElementRegistry.render(graphics, delta);
        } else {
            for (Identifier layer : VanillaGuiLayers.ORDER) {
                // In NeoForge a cancelled Pre skips the layer and its Post; here both are posted
                // for every layer, and no vanilla layer draws anything.
                NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(layer, graphics, delta));
                NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(layer, graphics, delta));
            }
        }
        return graphics;
    }

    /** The frame's blits, in window pixels, each from its texture as it is now. */
    public static BufferedImage image(GuiGraphicsExtractor frame) {
        Minecraft minecraft = Minecraft.getInstance();
        Window window = minecraft.getWindow();
        BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        for (Object draw : frame.draws) {
            if (!(draw instanceof GuiGraphicsExtractor.Blit blit)) continue;
            AbstractTexture texture = minecraft.getTextureManager().getTexture(blit.texture());
            if (texture == null || texture.getTexture().isClosed()) continue;
            GpuTexture gpu = texture.getTexture();
            BufferedImage source = new BufferedImage(gpu.width, gpu.height, BufferedImage.TYPE_INT_ARGB);
            source.setRGB(0, 0, gpu.width, gpu.height, gpu.pixels, 0, gpu.width);
            g.setTransform(AffineTransform.getScaleInstance(window.getGuiScale(), window.getGuiScale()));
            int[] s = blit.scissor();
            g.setClip(s == null ? null : new Rectangle(s[0], s[1], s[2] - s[0], s[3] - s[1]));
            Matrix3x2f p = blit.pose();
            g.transform(new AffineTransform(p.m00, p.m01, p.m10, p.m11, p.m20, p.m21));
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, texture.getSampler().filter() == FilterMode.LINEAR
                    ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            int u = (int) blit.u();
            int v = (int) blit.v();
            // A real blit scales u and v by textureWidth and textureHeight and applies the color;
            // here the region is read in the texture's own pixels and the color is ignored.
            g.drawImage(source, blit.x(), blit.y(), blit.x() + blit.width(), blit.y() + blit.height(), u, v,
                    u + blit.uWidth(), v + blit.vHeight(), null);
        }
        g.dispose();
        return image;
    }
}
