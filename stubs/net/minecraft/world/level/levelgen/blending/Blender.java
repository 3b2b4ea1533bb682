// Stand-in for Minecraft's Blender: only what this project calls; not the real class.
package net.minecraft.world.level.levelgen.blending;

public class Blender {
}
