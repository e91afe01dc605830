/*
 * Checks one loader's entry from start to finish. The per-class lifecycle lets @BeforeAll start
 * the game once through TestGame.start, and the tests then read its dispatcher. The base class
 * holds the shared assertions. Each subclass supplies its loader name, the registry class it
 * expects, and a way to hook markers around the vanilla hotbar. The HUD test uses those markers to
 * check where the Compose layer falls in the draw order.
 */
package dev.solvevan.composite

import com.mojang.brigadier.CommandDispatcher
import dev.solvevan.composite.hud.ComposeHudRegistry
import dev.solvevan.composite.hud.ComposeHudRegistryHolder
import dev.solvevan.composite.hud.HudLayerPosition
import dev.solvevan.composite.hud.fabric.FabricComposeHudRegistry
import dev.solvevan.composite.hud.neoforge.NeoForgeComposeHudRegistry
import host.Host
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.resources.Identifier
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent
import net.neoforged.neoforge.client.gui.VanillaGuiLayers
import net.neoforged.neoforge.common.NeoForge
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.junit.jupiter.api.assertThrows

/**
 * The mod started through one loader's entry; each loader runs in a JVM of its own.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class StartTest(private val loader: String, private val registry: Class<*>) {
    private lateinit var dispatcher: CommandDispatcher<Any>

    /** Marks the HUD just before the vanilla hotbar (an item of count 1) and just after it (count 2). */
    abstract fun markHotbar(mark: (Int) -> (GuiGraphicsExtractor) -> Unit)

    @BeforeAll
    fun start() {
        dispatcher = TestGame.start(loader)
    }

    @Test
    fun `the entry sets its loader's HUD registry and registers the test commands`() {
        assertInstanceOf(registry, ComposeHudRegistry.get())
        // single fails if the composite root or its test node is missing or appears twice.
        val test = dispatcher.roots.single { it.literal == "composite" }.children.single { it.literal == "test" }
        // The order must match the then(...) calls in Composite.command().
        assertEquals(listOf("asset_image", "item", "sksl", "texture", "translation", "hud"), test.children.map { it.literal })
    }

    @Test
    fun `the hud command toggles its layer, drawn after the hotbar`() {
        // Each marker draws an ender pearl whose stack count, 1 or 2, shows which side of the
        // hotbar it ran on.
        markHotbar { count -> { graphics -> graphics.fakeItem(ItemStack(Items.ENDER_PEARL, count), 0, 0) } }
        val chat = Minecraft.getInstance().player.chat

        // The first run of the command turns the layer on; the second run, below, turns it off.
        Host.command(dispatcher, "composite test hud")
        val shown = TestGame.frames(loader)
        assertEquals("[Composite] HUD test enabled", chat.last())
        // Any draw that is not an item draw maps to 0, so [1, 0, 2] means exactly one other draw
        // sits between the two markers.
        val order = shown.draws.map { if (it is GuiGraphicsExtractor.ItemDraw) it.stack.count else 0 }
        assertEquals(listOf(1, 0, 2), order)
        // An opaque colour in the frame shows that the layer actually painted.
        assertTrue(TestGame.colours(shown).isNotEmpty())

        Host.command(dispatcher, "composite test hud")
        val hidden = TestGame.frames(loader)
        assertEquals("[Composite] HUD test disabled", chat.last())
        // An empty set means no opaque pixel is drawn once the layer is off.
        assertTrue(TestGame.colours(hidden).isEmpty())
    }

    @Test
    fun `an unknown anchor and a second registry are refused`() {
        val id = Identifier.fromNamespaceAndPath("composite", "anchorless")
        assertThrows<IllegalArgumentException> {
            // An anchor name the registry does not know is refused with IllegalArgumentException.
            ComposeHudRegistry.get().register(id, HudLayerPosition.after("nothing")) { _, _ -> }
        }
        // The holder takes one registry only: a second init throws IllegalStateException, even
        // with the same instance.
        assertThrows<IllegalStateException> { ComposeHudRegistryHolder.init(ComposeHudRegistry.get()) }
    }
}

class FabricStartTest : StartTest("fabric", FabricComposeHudRegistry::class.java) {
    override fun markHotbar(mark: (Int) -> (GuiGraphicsExtractor) -> Unit) {
        // On Fabric, the count-2 marker is attached before the armour bar, which stands for the
        // point just after the hotbar.
        HudElementRegistry.attachElementBefore(VanillaHudElements.HOTBAR, Identifier.withDefaultNamespace("before")) { g, _ -> mark(1)(g) }
        HudElementRegistry.attachElementBefore(VanillaHudElements.ARMOR_BAR, Identifier.withDefaultNamespace("after")) { g, _ -> mark(2)(g) }
    }
}

class NeoForgeStartTest : StartTest("neoforge", NeoForgeComposeHudRegistry::class.java) {
    override fun markHotbar(mark: (Int) -> (GuiGraphicsExtractor) -> Unit) {
        // Pre events fire before each named layer, so the marker on the health layer stands for
        // the point just after the hotbar.
        NeoForge.EVENT_BUS.addListener(RenderGuiLayerEvent.Pre::class.java) { event ->
            if (event.name == VanillaGuiLayers.HOTBAR) mark(1)(event.guiGraphics)
            if (event.name == VanillaGuiLayers.PLAYER_HEALTH) mark(2)(event.guiGraphics)
        }
    }
}
