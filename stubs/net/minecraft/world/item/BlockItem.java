// Stand-in for Minecraft's BlockItem: only what this project calls; not the real class.
package net.minecraft.world.item;

public class BlockItem extends Item {
}
