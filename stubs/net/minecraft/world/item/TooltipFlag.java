// Stand-in for Minecraft's TooltipFlag: only what this project calls; not the real interface.
package net.minecraft.world.item;

/** Whether tooltips show advanced details. */
public interface TooltipFlag {
}
