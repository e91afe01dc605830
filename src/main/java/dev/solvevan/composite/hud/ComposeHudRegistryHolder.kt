/*
 * Holds the single registry instance; init must run before getInstance, or the lateinit read
 * throws.
 */
package dev.solvevan.composite.hud

object ComposeHudRegistryHolder {
    private lateinit var instance: ComposeHudRegistry

    fun getInstance(): ComposeHudRegistry = instance

    fun init(impl: ComposeHudRegistry) {
        // A second init call throws IllegalStateException and keeps the first instance.
        check(!::instance.isInitialized) { "Already initialized" }
        instance = impl
    }
}
