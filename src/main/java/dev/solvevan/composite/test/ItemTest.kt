package dev.solvevan.composite.test

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import net.minecraft.world.item.Items

/**
 * Screen for the "item" subcommand, showing one item rendered as a Compose painter.
 */
object ItemTest : TestCommand("item") {
    override val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text("item")
                // No size modifier is given, so the image takes the intrinsic size reported by
                // painterItem.
                Image(
                    painter = painterItem(item = Items.ENDER_PEARL),
                    contentDescription = null,
                )
            }
        }
    }
}
