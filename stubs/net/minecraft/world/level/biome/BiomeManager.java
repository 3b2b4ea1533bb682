// Stand-in for Minecraft's BiomeManager: only what this project calls; not the real class.
package net.minecraft.world.level.biome;

/** Biome lookup during generation, over the level's biome source. */
public class BiomeManager {
    private final BiomeSource source;

    public BiomeManager(BiomeSource source) {
        this.source = source;
    }
}
