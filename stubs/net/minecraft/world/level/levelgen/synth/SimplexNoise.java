// Stand-in for Minecraft's SimplexNoise: only what this project calls; not the real class.
package net.minecraft.world.level.levelgen.synth;

public class SimplexNoise {
}
