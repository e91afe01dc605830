/*
 * Checks where Item places the item and its decorations. Each draw's position is mapped through
 * its pose into GUI units, and the pose's m00 gives the scale.
 */
package dev.solvevan.composite.component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.solvevan.composite.TestGame
import net.minecraft.client.gui.GuiGraphicsExtractor.ItemDraw
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import org.joml.Vector2f
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ItemTest {
    @Test
    fun `the item and its decorations are drawn centred, scaled about the centre`() {
        val stack = ItemStack(Items.ENDER_PEARL)
        TestGame.open {
            Row {
                // 40 dp is 20 GUI units at scale 2.
                Item(stack, Modifier.size(40.dp))
                Item(stack, Modifier.size(40.dp), scale = 2f)
            }
        }
        val draws = TestGame.frames().draws.filterIsInstance<ItemDraw>().map {
            // Transforming x and y by the pose gives the on-screen corner after any scaling.
            val at = it.pose.transformPosition(it.x.toFloat(), it.y.toFloat(), Vector2f())
            listOf(it.kind, at.x, at.y, it.pose.m00)
        }
        // Unscaled, a 16-unit item centred in a 20-unit box starts at (20 - 16) / 2 = 2. Scaled
        // twice about the second box's centre (30, 10), it spans 32 units, so its corner is 30 -
        // 16 = 14 and 10 - 16 = -6.
        assertEquals(
            listOf(
                listOf("item", 2f, 2f, 1f), listOf("decorations", 2f, 2f, 1f),
                // centred at (30, 10), twice as large
                listOf("item", 14f, -6f, 2f), listOf("decorations", 14f, -6f, 2f),
            ),
            draws,
        )
    }
}
