package dev.solvevan.composite.test

import dev.solvevan.composite.TestGame
import dev.solvevan.composite.core.ComposeScreen
import host.Host
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.world.item.Items
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TestCommandsTest {
    @Test
    fun `each test command opens its screen and draws what it loads`() {
        val dispatcher = TestGame.start("fabric")
        val minecraft = Minecraft.getInstance()
        // The placeholders' colours: bamboo mosaic and the dragon for asset_image, the pearl for texture.
        val loaded = mapOf(
            "asset_image" to setOf(0xD6BE46, 0x46285A),
            "texture" to setOf(0x1E8C82),
            "item" to emptySet(),
            "translation" to emptySet(),
            "sksl" to emptySet(),
        )
        // The listed colours only have to appear; other colours may be drawn too.
        for ((name, colours) in loaded) {
            // Typed without the slash, which Host.main strips from a chat line before this call.
            Host.command(dispatcher, "composite test $name")
            val frame = TestGame.frames()
            assertInstanceOf(ComposeScreen::class.java, minecraft.screen)
            // The title names the command, so a screen left from the previous command fails here.
            assertEquals("Test: $name", minecraft.screen.title.string)
            val drawn = TestGame.colours(frame)
            // Every screen must draw something, even those with no placeholder colour listed.
            assertTrue(drawn.isNotEmpty(), name)
            assertTrue(drawn.containsAll(colours), name)
            if (name == "item") {
                val item = frame.draws.filterIsInstance<GuiGraphicsExtractor.ItemDraw>().first { it.kind == "item" }
                assertEquals(Items.ENDER_PEARL, item.stack.item)
                // Beside its label, under the 8 dp padding: 4 GUI units at scale 2.
                assertEquals(4, item.y)
                assertTrue(item.x > 4)
            }
        }
        // The shader moves on between frames. Compose may hear of the new uTime on another thread
        // only after a frame's draw, which then shows the last one again, so the frames compared are
        // at least two apart: frames() draws two at least.
        assertNotEquals(TestGame.colours(TestGame.frames()), TestGame.colours(TestGame.frames()))
    }
}
