// Stand-in for Minecraft's WorldgenRandom: only what this project calls; not the real class.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** A random for world generation, reseeded per chunk. */
public class WorldgenRandom extends LegacyRandomSource {
    public WorldgenRandom(RandomSource source) {
        // Seeds itself once from source; Minecraft's wraps source and keeps drawing from it.
        super(source.nextLong());
    }

    /** Reseeds from the level seed and a chunk corner; returns the new seed. */
    public long setDecorationSeed(long levelSeed, int minX, int minZ) {
        setSeed(levelSeed);
        long a = nextLong() | 1L, b = nextLong() | 1L;
        long seed = (long) minX * a + (long) minZ * b ^ levelSeed;
        setSeed(seed);
        return seed;
    }
}
