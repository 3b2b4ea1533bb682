// Stand-in for Minecraft's FluidTags: only what this project calls; not the real class.
package net.minecraft.tags;

public class FluidTags {
}
