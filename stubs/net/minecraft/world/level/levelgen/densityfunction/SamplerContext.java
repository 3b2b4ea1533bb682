// Stand-in for Minecraft's SamplerContext: only what this project calls; not the real class.
package net.minecraft.world.level.levelgen.densityfunction;

/** Passed to debug-screen hooks; the host has no debug screen. */
public class SamplerContext {
    public SamplerContext() {
    }
}
