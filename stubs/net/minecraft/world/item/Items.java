// Stand-in for Minecraft's item registry: the items the mod names.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item ENDER_PEARL = new Item(Identifier.withDefaultNamespace("ender_pearl"));
}
