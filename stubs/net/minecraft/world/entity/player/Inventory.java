// Stand-in for Minecraft's Inventory: only what this project calls; not the real class.
package net.minecraft.world.entity.player;

public class Inventory {
}
