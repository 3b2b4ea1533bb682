// Stand-in for Minecraft's AbstractContainerMenu: only what this project calls; not the real class.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
}
