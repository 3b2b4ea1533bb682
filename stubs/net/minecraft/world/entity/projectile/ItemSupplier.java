// Stand-in for Minecraft's ItemSupplier: only what this project calls; not the real interface.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;

/** An entity that is drawn as an item. */
public interface ItemSupplier {
    ItemStack getItem();
}
