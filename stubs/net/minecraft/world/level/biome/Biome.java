// Stand-in for Minecraft's Biome: only what this project calls; not the real class.
package net.minecraft.world.level.biome;

public class Biome {
}
