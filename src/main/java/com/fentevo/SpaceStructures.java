/*
 * Writes the fixed structures into each chunk as it generates. place stores the chunk's writer and
 * world name in a thread-local, runs the homeworld sites and then the fixed sites for that world,
 * and clears the thread-local in a finally block. set, fill, foundation and chest write through
 * that stored writer, and ground, rnd and broken read the stored world name. All of them must
 * therefore run inside a place call on the same thread. Placement comes only from hashes of the
 * world name and coordinates, so every chunk computes the same layout and keeps its own share of
 * it.
 */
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
    /**
     * Holds null outside place, so a helper called from anywhere else fails with a
     * NullPointerException at CURRENT.get().
     */
    private static final ThreadLocal<Current> CURRENT = new ThreadLocal<>();

    /** Stamps the world's sites into the writer's chunk. */
    public static void place(SpaceChunkGenerator.Writer w, String world) {
        // Must be set before either builder runs, because every helper they call reads it.
        CURRENT.set(new Current(w, world));
        try {
            // The homeworld sites run first and the fixed sites after them, so where both write
            // the same block, the fixed site's write is the later one.
            HomeworldSites.build(world);
            fixed(world);
        } finally {
            // Removing the value in finally means a builder that throws cannot leave this chunk's
            // writer on a reused worker thread, where a later call could write through it.
            CURRENT.remove();
        }
    }

    /** The world being stamped. */
    static String building() {
        return CURRENT.get().world();
    }

    static void set(int x, int y, int z, BlockState state) {
        // Every block write in this class goes through the current writer except chest's, which
        // calls the writer directly after its own inside check.
        CURRENT.get().writer().set(x, y, z, state);
    }

    static void set(int x, int y, int z, Block block) {
        set(x, y, z, block.defaultBlockState());
    }

    /** Fills the box between the two corners, both included. */
    static void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        // The state is looked up once, and min/max let the corners come in either order. For
        // example, fill(3, 0, 0, 1, 0, 0, b) writes x 1, 2 and 3.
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
                // The ground height is sampled once per column in the loop header, and writing
                // stops above it. With y 70 and ground 66, blocks go at 70, 69, 68 and 67; with
                // ground at or above y, nothing is written.
                for (int yy = y, g = ground(x, z); yy > g; yy--)
                    set(x, yy, z, state);
            }
    }

    /** A chest facing the given way, filled from the loot table fentevo:chests/<loot> when opened. */
    static void chest(int x, int y, int z, String loot, Direction facing) {
        BlockState state = Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, facing);
        SpaceChunkGenerator.Writer w = CURRENT.get().writer();
        // The early return also keeps the block entity out of a chunk that does not hold the
        // chest's block.
        if (!w.inside(x, y, z)) return;
        BlockPos pos = new BlockPos(x, y, z);
        w.set(x, y, z, state);
        ChestBlockEntity chest = new ChestBlockEntity(pos, state);
        // The loot seed comes from the position, so the same chest always rolls the same loot.
        chest.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, FenteVo.id("chests/" + loot)),
                (long) (rnd(x + y, z, 7) * Long.MAX_VALUE));
        // The block entity is attached straight to the chunk, next to the block state written
        // above.
        w.chunk().setBlockEntity(chest);
    }

    /** The y of the top terrain block at (x, z) in the current world. */
    static int ground(int x, int z) {
        // Floors the terrain height, so a height of 64.7 gives block 64.
        return (int) Math.floor(PlanetChunkGenerator.height(building(), x, z));
    }

    /** A value in [0, 1) fixed by the world, the two coordinates and the salt. */
    static double rnd(int a, int b, int salt) {
        // The world name's hash times 131, plus the salt, seeds the hash, so one coordinate pair
        // gives different values under different salts or worlds.
        return SpaceChunkGenerator.hash(building().hashCode() * 131L + salt, a, 0, b);
    }

    /** Whether the block at (x, y, z) is left out of a ruin that breaks with the given chance. */
    static boolean broken(int x, int y, int z, double chance) {
        // broken passes the same world mix minus one as its seed, plus all three coordinates. A
        // chance of 0.0 never leaves a block out, since values are at least 0.
        return SpaceChunkGenerator.hash(building().hashCode() * 131L - 1, x, y, z) < chance;
    }

    /** The fixed sites that other code sends players and NPCs to, each in its plainest form. */
    private static void fixed(String world) {
        // A world with no case here falls to default, and only the probe loop below runs for it.
        switch (world) {
            case "oa" -> {
                BlockState alloy = FenteVo.OA_ALLOY.defaultBlockState();
                // The citadel hall, with the guardians' dais (tops at +2 and +3) at its north end.
                int y = Oa.citadelY(), z = Oa.CITADEL_Z, r = Oa.CITADEL_R;
                HomeworldSites.room(0, y, z, r, r, 12, alloy, alloy, alloy, 0.0);
                fill(-7, y, z - 12, 7, y + 2, z - 6, FenteVo.OA_ALLOY);
                fill(-2, y + 3, z - 12, 2, y + 3, z - 9, FenteVo.OA_ALLOY);
                // The fear chamber: the player stands at fearChamber() + 1, the waves come six out.
                BlockPos fear = Oa.fearChamber();
                HomeworldSites.room(fear.getX(), fear.getY() + 1, fear.getZ(), 7, 7, 5, alloy, alloy, alloy, 0.0);
                // The arena floor and the two crypts.
                int a = Oa.arenaY() - 1;
                // The arena floor lies one below arenaY and is a square 2 * ARENA_HALF + 1 blocks
                // wide, centred on (0, ARENA_Z).
                fill(-Oa.ARENA_HALF, a, Oa.ARENA_Z - Oa.ARENA_HALF, Oa.ARENA_HALF, a, Oa.ARENA_Z + Oa.ARENA_HALF, FenteVo.OA_ALLOY);
                // The two crypts mirror each other at plus and minus CRYPT_X, each on the floor
                // height Oa.floorY gives at its own spot.
                for (int x : new int[]{-Oa.CRYPT_X, Oa.CRYPT_X})
                    HomeworldSites.room(x, Oa.floorY(x, Oa.CRYPT_Z), Oa.CRYPT_Z, 6, 5, 5, alloy, alloy, alloy, 0.0);
                // The cells, one at each prisoner's spot and one for the player, raised five so a
                // prisoner dropped in at +6 stands on the floor and the held ones float at +7
                // under the roof.
                int f = Oa.floorY(Oa.CELLS_X, 0);
                // Every cell shares the floor height taken at (CELLS_X, 0). Each cell is a solid 5
                // x 5 column 11 tall, from f to f + 10, with a 3 x 3 hollow from f + 6 to f + 9
                // cut into it. The solid fill has to come before the air, or the hollow would be
                // filled back in.
                java.util.stream.Stream.concat(
                        Oa.spots().stream().filter(Oa.Spot::prisoner).map(s -> new int[]{s.x(), s.z()}),
                        java.util.stream.Stream.of(new int[]{AlphaLanternEntity.CELL_X, AlphaLanternEntity.CELL_Z}))
                        .forEach(c -> {
                            fill(c[0] - 2, f, c[1] - 2, c[0] + 2, f + 10, c[1] + 2, FenteVo.OA_ALLOY);
                            fill(c[0] - 1, f + 6, c[1] - 1, c[0] + 1, f + 9, c[1] + 1, Blocks.AIR);
                        });
            }
            // The trial halls under the plaza, wide enough for the waves six out.
            case "qward", "okaara", "nok" -> {
                BlockPos c = HomeworldPeople.hall(Homeworld.byName(world));
                // Qward's hall walls are polished blackstone bricks; Okaara's and Nok's are stone
                // bricks.
                BlockState wall = world.equals("qward") ? Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState()
                        : Blocks.STONE_BRICKS.defaultBlockState();
                HomeworldSites.room(c.getX(), c.getY() + 1, c.getZ(), 7, 7, 5, wall, wall, wall, 0.0);
                // Parallax's cage, open at the top where he rises out of it.
                if (world.equals("qward")) HomeworldSites.room(0, ground(0, 170) + 1, 170, 6, 6, 8,
                        Blocks.IRON_BARS.defaultBlockState(), Blocks.POLISHED_BLACKSTONE.defaultBlockState(), null, 0.0);
            }
            // The sky dock's floor, where the islands stop short of the plaza.
            case "umbrax" -> fill(-15, 116, -15, 15, 116, 15, FenteVo.UMBRAX_ROCK);
            case "mars" -> {
                // The centre and the five ruins (the first six sites; the rover's spot follows),
                // open to the sky and broken.
                BlockState bricks = FenteVo.MARTIAN_BRICKS.defaultBlockState();
                // Each room's half-size is a third of the site's third value, so 30 gives 10. The
                // site at x 0 breaks with chance 0.1, the others with 0.4.
                for (int[] s : java.util.Arrays.copyOf(PlanetChunkGenerator.SITES.get("mars"), 6))
                    HomeworldSites.room(s[0], ground(s[0], s[1]) + 1, s[1], s[2] / 3, s[2] / 3, 6,
                            bricks, bricks, null, s[0] == 0 ? 0.1 : 0.4);
            }
            case "titan" -> {
                BlockState bricks = FenteVo.SATURNIAN_BRICKS.defaultBlockState();
                // A single closed room centred on the origin, one block above the terrain there.
                HomeworldSites.room(0, ground(0, 0) + 1, 0, 8, 8, 6, bricks, bricks, bricks, 0.0);
            }
            case "venus" -> {
                // lairCenter gives the room's base, one block above the floored Venus height at
                // the origin.
                BlockPos lair = lairCenter();
                BlockState rock = FenteVo.VENUS_ROCK.defaultBlockState();
                // Mister Mind's lair, open above for his flight over it.
                HomeworldSites.room(lair.getX(), lair.getY(), lair.getZ(), 12, 12, 8, rock, rock, null, 0.0);
            }
            case "space" -> {
                // The outpost: the battery on a deck, and steps up to a landing under the point
                // (260.5, 162, -195.5) where Homeworld.leave puts players.
                int x = SolarSystem.OUTPOST_X, y = SolarSystem.OUTPOST_Y, z = SolarSystem.OUTPOST_Z;
                // The deck lies one below the outpost's y. It spans 13 blocks in x and runs from z
                // - 6 to z + 8.
                fill(x - 6, y - 1, z - 6, x + 6, y - 1, z + 8, FenteVo.OA_ALLOY);
                // Each step rises one block and moves one block further in z. Step k = 1 sits at y
                // and z + 9; step 11 sits at y + 10 and z + 19.
                for (int k = 1; k < 12; k++) fill(x - 2, y - 1 + k, z + 8 + k, x + 2, y - 1 + k, z + 8 + k, FenteVo.OA_ALLOY);
                // The landing carries on from the last step, one higher, from z + 20 to z + 28.
                fill(x - 2, y + 11, z + 20, x + 2, y + 11, z + 28, FenteVo.OA_ALLOY);
                set(x, y, z, FenteVo.BATTERIES.get(Corps.GREEN));
                // A chunk is 16 blocks wide and 64 is a multiple of 16, so the whole chunk lies in
                // one asteroid cell. floorDiv maps negative x correctly, so block -1 falls in cell
                // -1.
                var at = CURRENT.get().writer().chunk().getPos();
                int[] a = asteroid(Math.floorDiv(at.getMinBlockX(), 64), Math.floorDiv(at.getMinBlockZ(), 64));
                // Writes every block within radius a[3] of the centre, measured as dx² + dy² + dz²
                // ≤ r².
                if (a != null)
                    for (int dx = -a[3]; dx <= a[3]; dx++) for (int dy = -a[3]; dy <= a[3]; dy++) for (int dz = -a[3]; dz <= a[3]; dz++)
                        if (dx * dx + dy * dy + dz * dz <= a[3] * a[3]) set(a[0] + dx, a[1] + dy, a[2] + dz, FenteVo.ASTEROID_ROCK);
            }
            default -> { }
        }
        // The probes: a lander's body of iron on the flattened ground.
        for (Planets.Probe p : Planets.PROBES)
            if (p.world().equals(world))
                fill(p.x() - 1, ground(p.x(), p.z()) + 1, p.z() - 1, p.x() + 1, ground(p.x(), p.z()) + 2, p.z() + 1, Blocks.IRON_BLOCK);
    }

    /**
     * The asteroid of the 64-block cell (gx, gz) of space as {x, y, z, radius}, or null. It lies
     * wholly inside its cell, so a chunk needs only its own cell's; none comes within 80 of a body
     * (where players come out of one), near the outpost, or below y 100 (the arrival from Earth).
     */
    static int[] asteroid(int gx, int gz) {
        // A cell keeps an asteroid only when this hash is at most 0.3.
        if (SpaceChunkGenerator.hash(71, gx, 0, gz) > 0.3) return null;
        // The centre lies 8 to 55 blocks into the cell, and the radius is 2 to 6. The sphere
        // therefore spans 2 to 61 blocks into the cell and never crosses into the next one.
        int x = gx * 64 + 8 + (int) (SpaceChunkGenerator.hash(72, gx, 0, gz) * 48);
        int z = gz * 64 + 8 + (int) (SpaceChunkGenerator.hash(73, gx, 0, gz) * 48);
        // Heights run from 100 up to 399.
        int y = 100 + (int) (SpaceChunkGenerator.hash(74, gx, 0, gz) * 300);
        // Distance from the outpost is measured in x and z only, so height does not spare an
        // asteroid near it.
        boolean clear = SolarSystem.clearance(x, y, z) > 80
                && Math.hypot(x - SolarSystem.OUTPOST_X, z - SolarSystem.OUTPOST_Z) > 80;
        return clear ? new int[]{x, y, z, 2 + (int) (SpaceChunkGenerator.hash(75, gx, 0, gz) * 5)} : null;
    }

    /** Mister Mind's lair: the middle of the Venus site, on its flattened floor. */
    static BlockPos lairCenter() {
        // Reads the Venus height directly instead of going through ground, so this works without a
        // place call in progress and gives the same y as ground(0, 0) + 1 does for Venus.
        return new BlockPos(0, (int) Math.floor(PlanetChunkGenerator.height("venus", 0, 0)) + 1, 0);
    }
}
