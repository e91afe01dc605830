package dev.solvevan.composite

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import dev.solvevan.composite.boot.NativeDownloader
import dev.solvevan.composite.hud.ComposeHudRegistry
import dev.solvevan.composite.hud.ComposeHudRegistryHolder
import dev.solvevan.composite.test.AssetImageTest
import dev.solvevan.composite.test.HudTest
import dev.solvevan.composite.test.ItemTest
import dev.solvevan.composite.test.SkSLTest
import dev.solvevan.composite.test.TextureTest
import dev.solvevan.composite.test.TranslationTest
import net.minecraft.client.Minecraft
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The mod's start, shared by the Fabric and NeoForge entries.
 */
object Composite {
    const val MOD_ID = "composite"

    val logger: Logger = LoggerFactory.getLogger("Composite")

    /**
     * Skiko's native must be in place before any Compose is drawn, so it comes first.
     */
    fun init(hudRegistry: ComposeHudRegistry) {
        NativeDownloader.ensureNativesPresent(Minecraft.getInstance().gameDirectory.toPath())
        // ensureNativesPresent sets skiko.library.path to the natives folder, so this logs where
        // the native ended up.
        logger.info("Skiko natives in {}", System.getProperty("skiko.library.path"))
        // The holder takes one registry only; a second init throws IllegalStateException.
        ComposeHudRegistryHolder.init(hudRegistry)
    }

    /**
     * The client command tree `/composite test <name>`.
     */
    fun <S> command(): LiteralArgumentBuilder<S> = LiteralArgumentBuilder.literal<S>(MOD_ID).then(
        LiteralArgumentBuilder.literal<S>("test")
            .then(AssetImageTest.register())
            .then(ItemTest.register())
            .then(SkSLTest.register())
            .then(TextureTest.register())
            .then(TranslationTest.register())
            .then(HudTest.register())
    )
}
