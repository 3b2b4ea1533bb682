// Stand-in for Minecraft's LootItem: only what this project calls; not the real class.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.level.ItemLike;

/** A loot entry giving one item. */
public class LootItem {
    private final ItemLike item;

    private LootItem(ItemLike item) {
        this.item = item;
    }

    public static Builder lootTableItem(ItemLike item) {
        return new Builder(item);
    }

    public static class Builder {
        private final ItemLike item;

        Builder(ItemLike item) {
            this.item = item;
        }

        public LootItem build() {
            return new LootItem(item);
        }
    }
}
