/*
 * Hooks Compose HUD layers into NeoForge's GUI layer rendering. A string element name from
 * HudLayerPosition is looked up in a fixed table of vanilla layer ids. A listener on the NeoForge
 * event bus then draws the Compose layer just before or just after that vanilla layer. The table
 * is the only shared state and is read-only, and each register call adds one listener that is
 * never removed.
 */
package dev.solvevan.composite.hud.neoforge

import dev.solvevan.composite.hud.ComposeHudLayer
import dev.solvevan.composite.hud.ComposeHudRegistry
import dev.solvevan.composite.hud.HudLayerPosition
import net.minecraft.resources.Identifier
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent
import net.neoforged.neoforge.client.gui.VanillaGuiLayers
import net.neoforged.neoforge.common.NeoForge

class NeoForgeComposeHudRegistry : ComposeHudRegistry {
    companion object {
        /**
         * Keys are the names accepted in HudLayerPosition.vanillaElement, and some are aliases:
         * "misc_overlays" and "camera_overlays" both resolve to CAMERA_OVERLAYS, and
         * "held_item_tooltip" resolves to the same layer as "selected_item_name", so either name
         * hooks the same vanilla layer.
         */
        private val ID_MAP = mapOf(

            // Overlays suatu kamera (keseluruhan)
            "camera_overlays" to VanillaGuiLayers.CAMERA_OVERLAYS,

            // Sama kek camera_overlays
            "misc_overlays" to VanillaGuiLayers.CAMERA_OVERLAYS,

            // Crosshair (+)
            "crosshair" to VanillaGuiLayers.CROSSHAIR,

            // Spectator Mode tooltip
            "spectator_tooltip" to VanillaGuiLayers.SPECTATOR_TOOLTIP,

            // Hotbar
            "hotbar" to VanillaGuiLayers.HOTBAR,

            // Sama kek selected_item_name
            "held_item_tooltip" to VanillaGuiLayers.SELECTED_ITEM_NAME,

            // Nama Item yang dipilih di Hotbar
            "selected_item_name" to VanillaGuiLayers.SELECTED_ITEM_NAME,

            // Health Bar (HP)
            "health_bar" to VanillaGuiLayers.PLAYER_HEALTH,

            // Armor Bar
            "armor_bar" to VanillaGuiLayers.ARMOR_LEVEL,

            // Lapar bar
            "food_bar" to VanillaGuiLayers.FOOD_LEVEL,

            // Oksigen bar
            "air_bar" to VanillaGuiLayers.AIR_LEVEL,

            // Health bar entity yang dikendarai
            "mount_health" to VanillaGuiLayers.VEHICLE_HEALTH,

            // Contextual info bar
            "info_bar" to VanillaGuiLayers.CONTEXTUAL_INFO_BAR,

            // Level XP
            "experience_level" to VanillaGuiLayers.EXPERIENCE_LEVEL,

            // Effects
            "mob_effects" to VanillaGuiLayers.EFFECTS,

            // Boss Bar
            "boss_bar" to VanillaGuiLayers.BOSS_OVERLAY,

            // Merem (Sleeping overlay)
            "sleep" to VanillaGuiLayers.SLEEP_OVERLAY,

            // Demo Mode Timer
            "demo_timer" to VanillaGuiLayers.DEMO_OVERLAY,

            // Sidebar Scoreboard
            "scoreboard" to VanillaGuiLayers.SCOREBOARD_SIDEBAR,

            // Overlay Message
            "overlay_message" to VanillaGuiLayers.OVERLAY_MESSAGE,

            // Title Event
            "title_and_subtitle" to VanillaGuiLayers.TITLE,

            // Chat Message
            "chat" to VanillaGuiLayers.CHAT,

            // Player List (Tab list)
            "player_list" to VanillaGuiLayers.TAB_LIST,

            // Subtitle Event
            "subtitles" to VanillaGuiLayers.SUBTITLE_OVERLAY
        )
    }

    override fun register(id: Identifier, position: HudLayerPosition, layer: ComposeHudLayer) {
        // The lookup is an exact, case-sensitive key match, so "Hotbar" or any unlisted name
        // throws IllegalArgumentException here, before any listener is added.
        val vanillaId = ID_MAP[position.vanillaElement]
            ?: throw IllegalArgumentException("Unknown vanilla element: ${position.vanillaElement}")

        when (position.type) {
            // This listener receives the Pre event for every GUI layer, so the name check limits
            // drawing to the chosen layer, and vanilla pixels drawn afterwards can cover it.
            // Calling register twice with the same arguments adds two listeners and draws the
            // layer twice per frame.
            HudLayerPosition.Type.BEFORE -> NeoForge.EVENT_BUS.addListener(RenderGuiLayerEvent.Pre::class.java) { event ->
                if (event.name == vanillaId) layer.extractRenderState(event.guiGraphics, event.partialTick)
            }

            // Post fires after the vanilla layer has drawn, so this layer is painted on top of it.
            // The id argument is not read by either branch.
            HudLayerPosition.Type.AFTER  -> NeoForge.EVENT_BUS.addListener(RenderGuiLayerEvent.Post::class.java) { event ->
                if (event.name == vanillaId) layer.extractRenderState(event.guiGraphics, event.partialTick)
            }
        }
    }
}
