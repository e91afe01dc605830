// Stand-in for Fabric API's HUD element registry: elements kept by id around each vanilla element,
// and the HUD drawn in vanilla order for the host.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, Map<Identifier, HudElement>> BEFORE = new HashMap<>();
    private static final Map<Identifier, Map<Identifier, HudElement>> AFTER = new HashMap<>();

    public static void attachElementBefore(Identifier anchor, Identifier id, HudElement element) {
        BEFORE.computeIfAbsent(anchor, a -> new LinkedHashMap<>()).put(id, element);
    }

    public static void attachElementAfter(Identifier anchor, Identifier id, HudElement element) {
        AFTER.computeIfAbsent(anchor, a -> new LinkedHashMap<>()).put(id, element);
    }

    /** Host side: each vanilla element in order, with the elements attached before and after it. */
    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (Identifier vanilla : VanillaHudElements.ORDER) {
            BEFORE.getOrDefault(vanilla, Map.of()).values().forEach(e -> e.extractRenderState(graphics, deltaTracker));
            AFTER.getOrDefault(vanilla, Map.of()).values().forEach(e -> e.extractRenderState(graphics, deltaTracker));
        }
    }
}
