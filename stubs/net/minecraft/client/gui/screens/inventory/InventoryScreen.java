// Stand-in for Minecraft's InventoryScreen: only what this project calls; not the real class.
package net.minecraft.client.gui.screens.inventory;

public class InventoryScreen extends AbstractContainerScreen<net.minecraft.world.inventory.InventoryMenu> {
}
