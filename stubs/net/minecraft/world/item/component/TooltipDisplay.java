// Stand-in for Minecraft's TooltipDisplay: only what this project calls; not the real class.
package net.minecraft.world.item.component;

/** Which parts of a tooltip are hidden. */
public record TooltipDisplay(boolean hideTooltip) {
}
