// Stand-in for Minecraft's SimpleContainer: only what this project calls; not the real class.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

/** A container over a fixed list of slots; setting a slot reports the change. */
public class SimpleContainer implements Container {
    private final List<ItemStack> items = new ArrayList<>();

    public SimpleContainer(int size) {
        for (int i = 0; i < size; i++) items.add(ItemStack.EMPTY);
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // A bad slot is ignored here; Minecraft's lets the list throw.
        if (slot < 0 || slot >= items.size()) return;
        items.set(slot, stack);
        setChanged();
    }

    /**
     * Empty here; Minecraft's notifies its listeners.
     */
    @Override
    public void setChanged() {
    }
}
