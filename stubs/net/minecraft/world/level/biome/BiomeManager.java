// Stand-in for Minecraft's BiomeManager: only what this project calls; not the real class.
package net.minecraft.world.level.biome;

public class BiomeManager {
}
