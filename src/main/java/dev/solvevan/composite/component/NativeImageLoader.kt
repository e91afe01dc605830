/*
 * Reads an asset through the game's resource manager and decodes it into a NativeImage. It returns
 * null when the resource is absent or reading fails.
 */
package dev.solvevan.composite.component

import com.mojang.blaze3d.platform.NativeImage

import dev.solvevan.composite.Composite

import kotlin.jvm.optionals.getOrNull

import net.minecraft.client.Minecraft
import net.minecraft.resources.Identifier

internal suspend fun loadNativeImage(minecraft: Minecraft, resource: Identifier): NativeImage? {
    return try {
        val res = minecraft.resourceManager.getResource(resource).getOrNull() ?: return null
        // The stream is closed after decoding either way, and the caller owns the returned image.
        res.open().use { NativeImage.read(it) }
    } catch (e: Exception) {
        Composite.logger.info("Error loading asset image $resource", e)
        null
    }
}
