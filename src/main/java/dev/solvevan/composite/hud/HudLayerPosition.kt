package dev.solvevan.composite.hud

/**
 * Position for a composable HUD layer relative to a vanilla HUD element.
 * @param vanillaElement a vanilla HUD element ID constant from [VanillaHud] (for example `"crosshair"` or `"hotbar"`).
 */
data class HudLayerPosition(
    val type: Type,
    val vanillaElement: String,
) {
    /**
     * BEFORE draws under the anchor element and AFTER draws over it.
     */
    enum class Type { BEFORE, AFTER }

    companion object {
        /**
         * The element string is not checked here; a bad name fails only at register.
         */
        fun before(element: String): HudLayerPosition = HudLayerPosition(Type.BEFORE, element)

        fun after(element: String): HudLayerPosition = HudLayerPosition(Type.AFTER, element)
    }
}
