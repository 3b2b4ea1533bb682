// Stand-in for Minecraft's ItemLike: only what this project calls; not the real interface.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
