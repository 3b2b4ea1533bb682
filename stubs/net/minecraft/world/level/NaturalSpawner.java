// Stand-in for Minecraft's NaturalSpawner: only what this project calls; not the real class.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

/** Vanilla mob spawning; the biomes' spawn lists are vanilla data, which this host does not load. */
public final class NaturalSpawner {
    private NaturalSpawner() {
    }

    /**
     * Spawns nothing here, unlike Minecraft's.
     */
    public static void spawnMobsForChunkGeneration(ServerLevelAccessor level, BlockPos at, ChunkPos chunk,
                                                   RandomSource random) {
    }
}
