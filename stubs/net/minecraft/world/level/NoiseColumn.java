// Stand-in for Minecraft's NoiseColumn: only what this project calls; not the real class.
package net.minecraft.world.level;

public class NoiseColumn {
}
