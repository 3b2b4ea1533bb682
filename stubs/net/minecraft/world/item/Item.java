// Stand-in for Minecraft's Item: only what this project calls; not the real class.
package net.minecraft.world.item;

public class Item implements net.minecraft.world.level.ItemLike {
}
