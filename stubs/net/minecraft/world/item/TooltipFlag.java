// Stand-in for Minecraft's TooltipFlag: only what this project calls; not the real class.
package net.minecraft.world.item;

public class TooltipFlag {
}
