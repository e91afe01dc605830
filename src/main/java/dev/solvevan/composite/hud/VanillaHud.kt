/*
 * String keys naming vanilla HUD elements, used as HudLayerPosition anchors;
 * FabricComposeHudRegistry maps them to Fabric identifiers and rejects any string it lacks.
 */
package dev.solvevan.composite.hud

/**
 * Vanilla HUD element IDs used for anchoring [HudLayerPosition].
 */
object VanillaHud {
    /**
     * Absent from FabricComposeHudRegistry's ID_MAP, so anchoring a layer to it there throws
     * IllegalArgumentException.
     */
    const val CAMERA_OVERLAYS = "camera_overlays"
    const val MISC_OVERLAYS = "misc_overlays"
    const val CROSSHAIR = "crosshair"
    const val SPECTATOR_MENU = "spectator_menu"
    const val SPECTATOR_TOOLTIP = "spectator_tooltip"
    const val HOTBAR = "hotbar"
    /**
     * Also absent from that map; registering before or after it throws the same way.
     */
    const val SELECTED_ITEM_NAME = "selected_item_name"
    const val HELD_ITEM_TOOLTIP = "held_item_tooltip"
    const val HEALTH_BAR = "health_bar"
    const val ARMOR_BAR = "armor_bar"
    const val FOOD_BAR = "food_bar"
    const val AIR_BAR = "air_bar"
    const val MOUNT_HEALTH = "mount_health"
    const val INFO_BAR = "info_bar"
    const val EXPERIENCE_LEVEL = "experience_level"
    const val MOB_EFFECTS = "mob_effects"
    const val BOSS_BAR = "boss_bar"
    const val SLEEP = "sleep"
    const val DEMO_TIMER = "demo_timer"
    const val SCOREBOARD = "scoreboard"
    const val OVERLAY_MESSAGE = "overlay_message"
    const val TITLE_AND_SUBTITLE = "title_and_subtitle"
    const val CHAT = "chat"
    const val PLAYER_LIST = "player_list"
    const val SUBTITLES = "subtitles"
}
