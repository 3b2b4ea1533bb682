// Stand-in for Minecraft's DyeColor: only what this project calls; not the real enum.
package net.minecraft.world.item;

/**
 * Two of Minecraft's sixteen colors, without ids or color values.
 */
public enum DyeColor {
    WHITE, YELLOW
}
