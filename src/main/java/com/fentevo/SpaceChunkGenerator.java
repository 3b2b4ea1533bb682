/*
 * Generates a void dimension 512 blocks tall with no surface, where buildTerrain places the
 * outpost and asteroids only when the codec's sites flag is true. The level's codec reads the
 * biome source and the optional flag, defaulting to false. It also supplies a deterministic
 * position hash giving values in [0, 1), and a Writer that clips block writes to one chunk.
 * Builders use Writer to draw shapes that cross chunk borders, each chunk keeping only its own
 * blocks.
 */
package com.fentevo;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;

import org.jspecify.annotations.Nullable;

/**
 * Space: a void. The bodies are drawn in the sky, not built; chunks hold only the outpost and
 * asteroids, and only in space itself ({@code "sites": true}), not in the other void levels.
 * Also home to the hash and the chunk writer that the planet and homeworld builders share.
 */
public class SpaceChunkGenerator extends ChunkGenerator {
    /**
     * A missing sites field decodes as false, so only levels that set it true get sites.
     */
    public static final MapCodec<SpaceChunkGenerator> CODEC =
        RecordCodecBuilder.mapCodec(i -> i.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(g -> g.biomeSource),
            Codec.BOOL.optionalFieldOf("sites", false).forGetter(g -> g.sites)
        ).apply(i, i.stable(SpaceChunkGenerator::new)));
    /**
     * Returned as the generation depth, with the floor at y 0.
     */
    public static final int HEIGHT = 512;
    /** Whether this level is space itself, with its sites; the other void levels stay empty. */
    private final boolean sites;

    public SpaceChunkGenerator(BiomeSource biomeSource, boolean sites) {
        super(biomeSource);
        this.sites = sites;
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    /**
     * A value in [0, 1) that depends on all four arguments: the seed and each coordinate are mixed
     * in turn, so seeds one apart give unrelated streams.
     */
    public static double hash(long seed, int x, int y, int z) {
        // Each step mixes the previous hash with the next input, so a change in any one of seed,
        // x, y or z changes the whole result.
        long h = mix(seed + 0x9E3779B97F4A7C15L);
        h = mix(h ^ (x + 0x632BE59BD9B4E019L));
        h = mix(h ^ (y + 0x85157AF5L));
        h = mix(h ^ (z + 0xC2B2AE3D27D4EB4FL));
        // The top 53 bits make a double below 1.
        return (h >>> 11) * 0x1.0p-53;
    }

    /** The SplitMix64 finaliser. */
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    /**
     * Writes blocks into one chunk by absolute world coordinates. Writes that fall outside the
     * chunk, or outside its height, are dropped, so builders can draw pieces that straddle chunk
     * borders and each chunk keeps its own part.
     */
    public static class Writer {
        private final ChunkAccess chunk;
        private final int x0, z0;

        public Writer(ChunkAccess chunk) {
            this.chunk = chunk;
            this.x0 = chunk.getPos().getMinBlockX();
            this.z0 = chunk.getPos().getMinBlockZ();
        }

        ChunkAccess chunk() {
            return chunk;
        }

        /**
         * x0 and z0 are the chunk's minimum block coordinates, so a chunk spans x0 to x0 + 15; y
         * is checked against the chunk's own minimum and maximum.
         */
        boolean inside(int x, int y, int z) {
            return x >= x0 && x < x0 + 16 && z >= z0 && z < z0 + 16
                && y >= chunk.getMinY() && y <= chunk.getMaxY();
        }

        /** Overwrites whatever the chunk holds there. */
        public void set(int x, int y, int z, BlockState state) {
            // Out-of-chunk writes are dropped silently; the neighbouring chunk draws its part when
            // it is generated.
            if (inside(x, y, z)) chunk.setBlockState(new BlockPos(x, y, z), state);
        }

        /** Writes only where the chunk holds air. */
        public void setIfAir(int x, int y, int z, BlockState state) {
            if (!inside(x, y, z)) return;
            BlockPos pos = new BlockPos(x, y, z);
            // Keeps blocks a builder has already placed in this chunk and fills only the air
            // around them.
            if (chunk.getBlockState(pos).isAir()) chunk.setBlockState(pos, state);
        }
    }

    @Override
    public CompletableFuture<ChunkAccess> buildTerrain(ChunkAccess chunk, Blender blender, RandomState randomState, StructureManager structureManager, BiomeManager biomeManager, @Nullable WorldGenRegion carverBiomeRegion, Set<Holder<Biome>> possibleBiomes) {
        // Space is empty but for its sites: the outpost and the asteroids.
        if (sites) SpaceStructures.place(new Writer(chunk), "space");
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public void spawnOriginalMobs(WorldGenRegion region) {
    }

    @Override
    public int getGenDepth() {
        return HEIGHT;
    }

    @Override
    public int getSeaLevel() {
        return 0;
    }

    @Override
    public int getMinY() {
        return 0;
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor heightAccessor, RandomState randomState) {
        // No surface anywhere: the floor of the level.
        return heightAccessor.getMinY();
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor heightAccessor, RandomState randomState) {
        // One air state per block of the accessor's height, starting at its minimum y, so
        // base-column queries see empty space throughout.
        BlockState[] column = new BlockState[heightAccessor.getHeight()];
        Arrays.fill(column, Blocks.AIR.defaultBlockState());
        return new NoiseColumn(heightAccessor.getMinY(), column);
    }

    @Override
    public void addDebugScreenInfo(List<String> result, RandomState randomState, BlockPos feetPos, SamplerContext samplerContext) {
    }
}
