package dev.solvevan.composite.component

import androidx.compose.ui.graphics.FilterQuality

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

import net.minecraft.resources.Identifier

/**
 * Reference-counted textures keyed by resource and filter; each acquire or putOrMerge must be
 * matched by one release.
 */
internal object AssetTextureCache {
    private val entries: ConcurrentHashMap<CacheKey, Entry> = ConcurrentHashMap()

    fun acquire(resource: Identifier, filterQuality: FilterQuality): AssetTextureData? {
        // Returns null on a miss without taking a reference. The reference is taken in the map's
        // atomic step, so a concurrent last release can't close the entry in between.
        val entry = this.entries.computeIfPresent(CacheKey(resource, filterQuality)) { _, entry ->
            entry.refCount.incrementAndGet()
            entry
        } ?: return null
        return entry.data
    }

    fun putOrMerge(resource: Identifier, filterQuality: FilterQuality, data: AssetTextureData): AssetTextureData {
        val key = CacheKey(resource, filterQuality)
        // The first insert starts at a count of 1, which belongs to the caller. An existing entry's
        // reference is taken in the same atomic step, as in acquire.
        val existing = this.entries.compute(key) { _, entry ->
            entry?.apply { refCount.incrementAndGet() } ?: Entry(data)
        }!!.takeIf { it.data !== data }
        if (existing != null) {
            // The loser's texture is closed and the caller shares the existing one.
            data.texture.close()
            return existing.data
        }
        return data
    }

    fun release(resource: Identifier, filterQuality: FilterQuality) {
        val key = CacheKey(resource, filterQuality)
        // Drops the entry and closes its texture once the last reference is released.
        this.entries.computeIfPresent(key) { _, entry ->
            if (entry.refCount.decrementAndGet() <= 0) {
                entry.data.texture.close()
                return@computeIfPresent null
            }
            entry
        }
    }

    private data class CacheKey(val resource: Identifier, val filterQuality: FilterQuality)

    private class Entry(val data: AssetTextureData, val refCount: AtomicInteger = AtomicInteger(1))
}
