// Stand-in for Minecraft's Slot: only what this project calls; not the real class.
package net.minecraft.world.inventory;

public class Slot {
}
