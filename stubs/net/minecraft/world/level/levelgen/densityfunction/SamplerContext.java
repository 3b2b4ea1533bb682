// Stand-in for Minecraft's SamplerContext: only what this project calls; not the real class.
package net.minecraft.world.level.levelgen.densityfunction;

public class SamplerContext {
}
