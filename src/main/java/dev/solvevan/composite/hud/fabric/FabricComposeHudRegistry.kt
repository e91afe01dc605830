/*
 * Fabric-backed registry that turns a HudLayerPosition's string anchor into a Fabric vanilla
 * element identifier. It then wraps the layer as a render callback and attaches that callback
 * before or after the anchor through HudElementRegistry. ID_MAP is the only translation table, so
 * an anchor missing from it fails when the layer is registered, not while the HUD renders. An
 * instance can be installed with ComposeHudRegistryHolder.init.
 */
package dev.solvevan.composite.hud.fabric

import dev.solvevan.composite.hud.ComposeHudLayer
import dev.solvevan.composite.hud.ComposeHudRegistry
import dev.solvevan.composite.hud.HudLayerPosition
import dev.solvevan.composite.hud.VanillaHud
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements
import net.minecraft.client.DeltaTracker
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.resources.Identifier

class FabricComposeHudRegistry : ComposeHudRegistry {
    override fun register(
        id: Identifier,
        position: HudLayerPosition,
        layer: ComposeHudLayer,
    ) {
        // The lookup is exact and case-sensitive: "hotbar" resolves, but "Hotbar" or
        // "camera_overlays" throws before anything is attached, so a failed call leaves Fabric's
        // registry untouched.
        val vanillaId =
            ID_MAP[position.vanillaElement]
                ?: throw IllegalArgumentException("Unknown vanilla element: ${position.vanillaElement}")

        // On each render the callback forwards graphics and deltaTracker to the captured layer
        // unchanged.
        val element: (GuiGraphicsExtractor, DeltaTracker) -> Unit = { graphics, deltaTracker ->
            layer.extractRenderState(graphics, deltaTracker)
        }

        // BEFORE places the new element just ahead of the anchor in the HUD order and AFTER places
        // it just behind; both use the caller's id as the new element's identifier.
        when (position.type) {
            HudLayerPosition.Type.BEFORE ->
                HudElementRegistry.attachElementBefore(vanillaId, id, element)
            HudLayerPosition.Type.AFTER ->
                HudElementRegistry.attachElementAfter(vanillaId, id, element)
        }
    }

    companion object {
        /**
         * Keys are VanillaHud strings, and 23 of its 25 constants appear here.
         */
        private val ID_MAP =
            mapOf(
                VanillaHud.MISC_OVERLAYS to VanillaHudElements.MISC_OVERLAYS,
                VanillaHud.CROSSHAIR to VanillaHudElements.CROSSHAIR,
                VanillaHud.SPECTATOR_MENU to VanillaHudElements.SPECTATOR_MENU,
                VanillaHud.SPECTATOR_TOOLTIP to VanillaHudElements.SPECTATOR_TOOLTIP,
                VanillaHud.HOTBAR to VanillaHudElements.HOTBAR,
                VanillaHud.HELD_ITEM_TOOLTIP to VanillaHudElements.HELD_ITEM_TOOLTIP,
                VanillaHud.HEALTH_BAR to VanillaHudElements.HEALTH_BAR,
                VanillaHud.ARMOR_BAR to VanillaHudElements.ARMOR_BAR,
                VanillaHud.FOOD_BAR to VanillaHudElements.FOOD_BAR,
                VanillaHud.AIR_BAR to VanillaHudElements.AIR_BAR,
                VanillaHud.MOUNT_HEALTH to VanillaHudElements.MOUNT_HEALTH,
                VanillaHud.INFO_BAR to VanillaHudElements.INFO_BAR,
                VanillaHud.EXPERIENCE_LEVEL to VanillaHudElements.EXPERIENCE_LEVEL,
                VanillaHud.MOB_EFFECTS to VanillaHudElements.MOB_EFFECTS,
                VanillaHud.BOSS_BAR to VanillaHudElements.BOSS_BAR,
                VanillaHud.SLEEP to VanillaHudElements.SLEEP,
                VanillaHud.DEMO_TIMER to VanillaHudElements.DEMO_TIMER,
                VanillaHud.SCOREBOARD to VanillaHudElements.SCOREBOARD,
                VanillaHud.OVERLAY_MESSAGE to VanillaHudElements.OVERLAY_MESSAGE,
                VanillaHud.TITLE_AND_SUBTITLE to VanillaHudElements.TITLE_AND_SUBTITLE,
                VanillaHud.CHAT to VanillaHudElements.CHAT,
                VanillaHud.PLAYER_LIST to VanillaHudElements.PLAYER_LIST,
                VanillaHud.SUBTITLES to VanillaHudElements.SUBTITLES,
            )
    }
}
