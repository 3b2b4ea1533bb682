// Stand-in for Minecraft's CreativeModeInventoryScreen: only what this project calls; not the real class.
package net.minecraft.client.gui.screens.inventory;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<net.minecraft.world.inventory.AbstractContainerMenu> {
}
