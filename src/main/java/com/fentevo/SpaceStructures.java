package com.fentevo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stamps the hand-built sites into generated chunks. {@link #place} makes a chunk's writer and
 * world current, and the helpers below write through them. Every helper is a pure function of
 * its arguments and the current world, so a site that straddles chunk borders comes out whole.
 */
public final class SpaceStructures {
    private SpaceStructures() {}

    /** The chunk being stamped and its world, per thread, since chunks generate in parallel. */
    private record Current(SpaceChunkGenerator.Writer writer, String world) {}
    private static final ThreadLocal<Current> CURRENT = new ThreadLocal<>();

    /** Stamps the world's sites into the writer's chunk. */
    public static void place(SpaceChunkGenerator.Writer w, String world) {
        CURRENT.set(new Current(w, world));
        try {
            HomeworldSites.build(world);
        } finally {
            CURRENT.remove();
        }
    }

    /** The world being stamped. */
    static String building() {
        return CURRENT.get().world();
    }

    static void set(int x, int y, int z, BlockState state) {
        CURRENT.get().writer().set(x, y, z, state);
    }

    static void set(int x, int y, int z, Block block) {
        set(x, y, z, block.defaultBlockState());
    }

    /** Fills the box between the two corners, both included. */
    static void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        BlockState state = block.defaultBlockState();
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++)
            for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++)
                for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++)
                    set(x, y, z, state);
    }

    /**
     * Fills each column of the area from y down to the terrain, so a floor laid at y meets
     * sloping ground. Columns whose terrain reaches y are left alone.
     */
    static void foundation(int x0, int z0, int x1, int z1, int y, Block block) {
        BlockState state = block.defaultBlockState();
        SpaceChunkGenerator.Writer w = CURRENT.get().writer();
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++)
            for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++) {
                // Columns of other chunks are skipped before the terrain is sampled; their writes
                // would be dropped anyway.
                if (!w.inside(x, y, z)) continue;
                for (int yy = y, g = ground(x, z); yy > g; yy--)
                    set(x, yy, z, state);
            }
    }

    /** A chest facing the given way, filled from the loot table fentevo:chests/<loot> when opened. */
    static void chest(int x, int y, int z, String loot, Direction facing) {
        BlockState state = Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, facing);
        SpaceChunkGenerator.Writer w = CURRENT.get().writer();
        if (!w.inside(x, y, z)) return;
        BlockPos pos = new BlockPos(x, y, z);
        w.set(x, y, z, state);
        ChestBlockEntity chest = new ChestBlockEntity(pos, state);
        // The loot seed comes from the position, so the same chest always rolls the same loot.
        chest.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, FenteVo.id("chests/" + loot)),
                (long) (rnd(x + y, z, 7) * Long.MAX_VALUE));
        w.chunk().setBlockEntity(chest);
    }

    /** The y of the top terrain block at (x, z) in the current world. */
    static int ground(int x, int z) {
        return (int) Math.floor(PlanetChunkGenerator.height(building(), x, z));
    }

    /** A value in [0, 1) fixed by the world, the two coordinates and the salt. */
    static double rnd(int a, int b, int salt) {
        return SpaceChunkGenerator.hash(building().hashCode() * 131L + salt, a, 0, b);
    }

    /** Whether the block at (x, y, z) is left out of a ruin that breaks with the given chance. */
    static boolean broken(int x, int y, int z, double chance) {
        return SpaceChunkGenerator.hash(building().hashCode() * 131L - 1, x, y, z) < chance;
    }

    /** Mister Mind's lair: the middle of the Venus site, on its flattened floor. */
    static BlockPos lairCenter() {
        return new BlockPos(0, (int) Math.floor(PlanetChunkGenerator.height("venus", 0, 0)) + 1, 0);
    }
}
