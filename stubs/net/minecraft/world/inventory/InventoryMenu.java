// Stand-in for Minecraft's InventoryMenu: only what this project calls; not the real class.
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
}
