// Stand-in for Minecraft's TooltipComponent: only what this project calls; not the real interface.
package net.minecraft.world.inventory.tooltip;

/** Extra tooltip content (such as a bundle's items) beside the tooltip's lines. */
public interface TooltipComponent {
}
