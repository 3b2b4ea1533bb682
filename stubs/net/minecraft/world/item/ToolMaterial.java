// Stand-in for Minecraft's ToolMaterial: only what this project calls; not the real class.
package net.minecraft.world.item;

public class ToolMaterial {
}
