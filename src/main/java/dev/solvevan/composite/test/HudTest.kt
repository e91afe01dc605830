/*
 * Toggles a small translucent panel in the game HUD through a chat command. The command's handler
 * runs on the client thread. The first time, it registers the HUD layer with ComposeHudRegistry;
 * after that it only flips enabled, which the layer's content reads to decide whether the panel is
 * shown.
 */
package dev.solvevan.composite.test

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mojang.brigadier.Command
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import dev.solvevan.composite.core.ComposeHud
import dev.solvevan.composite.hud.ComposeHudRegistry
import dev.solvevan.composite.hud.HudLayerPosition
import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component
import net.minecraft.resources.Identifier

object HudTest {
    private val id = Identifier.fromNamespaceAndPath("composite", "test_hud")

    /**
     * This flag is never read during composition, so it is a plain field, unlike enabled.
     */
    private var registered = false
    /**
     * This is snapshot state, so flipping it recomposes the HUD content without registering the
     * layer again.
     */
    private var enabled by mutableStateOf(false)

    private val hud = ComposeHud {
        // When the panel is disabled, the layer stays registered but composes nothing.
        if (enabled) Content()
    }

    @Composable
    private fun Content() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Surface(
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.surface.copy(alpha = 0.8f)
            ) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text("Test HUD")
                }
            }
        }
    }

    fun <S> register() = LiteralArgumentBuilder.literal<S>("hud").executes {
        Minecraft.getInstance().execute {
            // The layer is registered lazily on first use and then only toggled
            if (!registered) {
                ComposeHudRegistry.get().register(
                    id = id,
                    position = HudLayerPosition.after("hotbar"),
                    hud
                )
                registered = true
            }

            // On the first run the layer is registered and then enabled in the same task, so the
            // panel appears at once. Each later run flips it.
            enabled = !enabled
            val state = if (enabled) "enabled" else "disabled"
            // When there is no player, the message is skipped but the toggle still takes effect.
            Minecraft.getInstance().player?.sendSystemMessage(
                Component.literal("[Composite] HUD test $state")
            )
        }
        // Success is reported right away, and the toggle happens later, when the client runs the
        // queued task.
        Command.SINGLE_SUCCESS
    }
}
