/*
 * Base class for commands that open a Compose screen. A subclass names the command literal and
 * supplies content. register builds the command, whose handler queues setScreen on the client
 * thread and returns success at once.
 */
package dev.solvevan.composite.test

import androidx.compose.runtime.Composable
import com.mojang.brigadier.Command
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import dev.solvevan.composite.core.ComposeScreen
import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component

abstract class TestCommand(
    private val name: String
) {
    abstract val content: @Composable () -> Unit

    fun <S> register() = LiteralArgumentBuilder.literal<S>(name).executes {
        Minecraft.getInstance().execute {
            Minecraft.getInstance().setScreen(
                ComposeScreen(
                    title = Component.literal("Test: $name"),
                    content = content,
                )
            )
        }
        Command.SINGLE_SUCCESS
    }
}
