// Stand-in for Minecraft's SpawnEggItem: only what this project calls; not the real class.
package net.minecraft.world.item;

public class SpawnEggItem extends Item {
}
