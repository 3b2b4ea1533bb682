// Stand-in for Minecraft's ClickType: only what this project calls; not the real enum.
package net.minecraft.world.inventory;

/** How a menu slot was clicked. */
public enum ClickType {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}
