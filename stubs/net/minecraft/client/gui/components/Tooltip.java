// Stand-in for Minecraft's Tooltip: only what this project calls; not the real class.
package net.minecraft.client.gui.components;

public class Tooltip {
}
