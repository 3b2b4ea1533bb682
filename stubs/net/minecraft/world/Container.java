// Stand-in for Minecraft's Container: only what this project calls; not the real interface.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Numbered item slots. */
public interface Container {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /** Called after a slot's contents changed. */
    void setChanged();

    default int getMaxStackSize() {
        return 99;
    }
}
