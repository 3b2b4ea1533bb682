package com.fentevo.speed;

import com.fentevo.FenteVo;
import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Gorilla City: a fortress built in the overworld, in the jungle nearest the world spawn.
 *
 * <p>The site is chosen once and stored in a file in the world folder together with whether the
 * city has been built. At level 18 a speedster is told where it is.</p>
 */
public final class GorillaCity {

    private GorillaCity() {}

    static final int LEVEL = 18;
    static final int R = 40;                      // the yard's working radius
    private static BlockPos site;                 // centre of the city, y ignored
    private static boolean built;
    private static boolean searched;

    /**
     * One file per world, so each world keeps its own site.
     */
    private static java.nio.file.Path file(ServerLevel level) {
        return level.getServer().getWorldPath(LevelResource.ROOT)
                .resolve("fentevo_gorilla_city.txt");
    }

    /**
     * Reads the file at most once per run until forget(); unreadable or malformed contents leave
     * site null, so a new site is chosen and overwritten.
     */
    private static void load(ServerLevel level) {
        if (searched) return;
        searched = true;
        try {
            java.nio.file.Path f = file(level);
            if (java.nio.file.Files.exists(f)) {
                String[] s = java.nio.file.Files.readString(f).trim().split(" ");
                // The file stores only x and z; y is always 0 here.
                site = new BlockPos(Integer.parseInt(s[0]), 0, Integer.parseInt(s[1]));
                built = s.length > 2 && s[2].equals("built");
            }
        } catch (Exception ignored) {}
    }

    /**
     * The format is "x z", followed by " built" once generated; a failed write is ignored, and the
     * site is chosen again on the next run.
     */
    private static void save(ServerLevel level) {
        try {
            java.nio.file.Files.writeString(file(level),
                    site.getX() + " " + site.getZ() + (built ? " built" : ""));
        } catch (Exception ignored) {}
    }

    /** The nearest jungle to the world spawn (or a fixed offset if none is found), fixed once chosen. */
    public static BlockPos site(ServerLevel overworld) {
        load(overworld);
        if (site == null) {
            BlockPos from = overworld.getRespawnData().pos();
            // Searches up to 6400 blocks from spawn, every 32 blocks horizontally and 64
            // vertically.
            Pair<BlockPos, Holder<Biome>> found = overworld.findClosestBiome3d(
                    b -> b.is(BiomeTags.IS_JUNGLE), from, 6400, 32, 64);
            site = found != null ? found.getFirst().atY(0) : from.offset(800, 0, 800);
            save(overworld);
        }
        return site;
    }

    /** Forgets the site, so the next request chooses it again. */
    public static void forget() { site = null; searched = false; built = false; }

    /** At level 18 a speedster is told where the city is; any player coming close gets it built. */
    static void tick(ServerPlayer p) {
        // Runs every 100 ticks and only in the overworld.
        if (p.tickCount % 100 != 0 || p.level().dimension() != Level.OVERWORLD) return;
        ServerLevel level = p.level();
        SpeedData d = Speedster.data(p);
        // The unlock flag makes each speedster hear the location only once.
        if (Speedster.is(p) && d.level() >= LEVEL && !d.unlocked().contains("told:gorilla_city")) {
            BlockPos s = site(level);
            Speedster.save(p, d.withUnlock("told:gorilla_city"));
            SpeedVoice.say(p, Component.translatable("speed.fentevo.gorilla_city",
                    s.getX(), s.getZ()));
        }
        // This only loads; until a speedster has been told or the file exists, site stays null and
        // nothing is built.
        load(level);
        // build once a player comes within 160 blocks of the site
        if (site != null && !built && p.blockPosition().atY(0).distSqr(site) < 160.0 * 160.0)
            build(level);
    }

    /** Generate the fortress once: platforms, a ring wall with watchtowers, an inner keep — and the garrison. */
    public static void build(ServerLevel level) {
        BlockPos c = site(level);
        // load the chunks around the site first
        for (int cx = -3; cx <= 3; cx++) for (int cz = -3; cz <= 3; cz++)
            level.getChunk((c.getX() >> 4) + cx, (c.getZ() >> 4) + cz);
        // Uses the world-generation surface so existing trees and builds do not raise the lot; it
        // never sits below sea level + 1.
        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, c.getX(), c.getZ());
        y = Math.max(y, level.getSeaLevel() + 1);
        BlockPos o = new BlockPos(c.getX(), y, c.getZ());

        // the lot is cleared and levelled: moss ground, stone underneath, roads, and clear air above
        BlockState ground = Blocks.MOSS_BLOCK.defaultBlockState(), road = Blocks.SMOOTH_STONE.defaultBlockState(),
                brick = Blocks.STONE_BRICKS.defaultBlockState(), mossy = Blocks.MOSSY_STONE_BRICKS.defaultBlockState(),
                quartz = Blocks.QUARTZ_BLOCK.defaultBlockState(), gold = Blocks.GOLD_BLOCK.defaultBlockState(),
                glass = Blocks.GLASS.defaultBlockState(), air = Blocks.AIR.defaultBlockState(),
                light = Blocks.SEA_LANTERN.defaultBlockState();

        // 13 blocks up, just above the third keep tier, whose top is at y + 12.
        BlockPos throne = o.above(LEVEL - 5);

        Chronicle.quietly(() -> {
        // Covers a disc of radius 41.5, the wall's outer edge.
        for (int x = -R - 2; x <= R + 2; x++) for (int z = -R - 2; z <= R + 2; z++) {
            double r = Math.sqrt(x * x + z * z);
            if (r > R + 1.5) continue;
            BlockPos at = o.offset(x, 0, z);
            // Clears 24 blocks of air above and lays 6 blocks of stone below every column.
            for (int k = 1; k <= 24; k++) level.setBlock(at.above(k), air, 2);     // clearing woods
            for (int k = 1; k <= 6; k++) level.setBlock(at.below(k), Blocks.STONE.defaultBlockState(), 2);
            // Roads are 3 wide along both axes and start at r 13, just outside the keep's radius
            // 12.
            boolean onRoad = (Math.abs(x) <= 1 || Math.abs(z) <= 1) && r > 13;
            BlockState surface = onRoad ? road : (r > R - 3 ? brick : ground);
            level.setBlock(at, surface, 2);
            // Java's % keeps the sign, but == 0 still marks every sixth diagonal on both sides.
            if (onRoad && (x + z) % 6 == 0) level.setBlock(at.below(), light, 2);   // lights under the road
            // The wall ring spans r 38 to 41.5 and is 6 high, which the brick band above r 37 sits
            // under.
            if (r > R - 2 && r <= R + 1.5) for (int k = 1; k <= 6; k++)             // the wall, aged stone
                level.setBlock(at.above(k),
                        (x * 7 + z * 3 + k) % 4 == 0 ? mossy : brick, 2);
        }
        // six watchtowers
        for (int i = 0; i < 6; i++) {
            // Angles 30°, 90°, 150°…, offset by 30° so no tower lands on the axis roads; each sits
            // 24 blocks out.
            double a = i * Math.PI / 3 + Math.PI / 6;
            BlockPos t = o.offset((int) Math.round(Math.cos(a) * (R - 16)), 0,
                    (int) Math.round(Math.sin(a) * (R - 16)));
            // Heights cycle 13, 16, 19.
            int h = 13 + (i % 3) * 3;
            for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) {
                double r = Math.sqrt(x * x + z * z);
                // A 3.3-radius column with a hollow core inside r 2.3; glass rings are limited to
                // near-axis blocks.
                if (r > 3.3) continue;
                for (int k = 1; k <= h; k++) {
                    boolean shell = r > 2.3;
                    level.setBlock(t.offset(x, k, z), shell
                            ? (k % 5 == 0 ? quartz : ((k % 5 == 2 && Math.abs(x) + Math.abs(z) < 4) ? glass : brick))
                            : air, 2);
                }
                level.setBlock(t.offset(x, h + 1, z), gold, 2);                    // gold crown
                if (r < 2.4) level.setBlock(t.offset(x, h + 2 + (r < 1.2 ? 1 : 0), z), glass, 2);
            }
            // Placed after the shell so the light inside the base is not overwritten by air.
            level.setBlock(t.above(1), light, 2);
        }
        // the keep: three tiers climbing to the throne
        int[] rad = {12, 9, 6};
        // Tiers stack 4 high each, starting at 0, 4 and 8, so each rests on the one below.
        int base = 0;
        for (int tier = 0; tier < 3; tier++) {
            int rr = rad[tier];
            // The stair row for k sits at z = -rr - 1 - (4 - k): the step at height 1 is 4 out and
            // the one at height 4 is flush with the tier.
            for (int x = -rr; x <= rr; x++) for (int z = -rr; z <= rr; z++) {
                for (int k = 1; k <= 4; k++) {
                    boolean edge = Math.abs(x) == rr || Math.abs(z) == rr;
                    level.setBlock(o.offset(x, base + k, z),
                            edge && k == 4 ? gold : quartz, 2);
                }
            }
            // stairs up the north side of each tier
            for (int k = 1; k <= 4; k++) for (int x = -1; x <= 1; x++)
                level.setBlock(o.offset(x, base + k, -rr - 1 - (4 - k)),
                        Blocks.QUARTZ_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.SOUTH), 2);
            base += 4;
        }
        // the throne
        level.setBlock(throne.south(2), gold, 2);
        level.setBlock(throne.south(2).above(), gold, 2);
        level.setBlock(throne.south(2).above(2), Blocks.EMERALD_BLOCK.defaultBlockState(), 2);
        // glass dome over the throne
        for (int x = -5; x <= 5; x++) for (int z = -5; z <= 5; z++) {
            double r = Math.sqrt(x * x + z * z);
            if (r > 5.5) continue;
            // Dome height is round(sqrt(30 - r²)): 5 at the centre and 2 at r 5; max(0) covers r
            // above sqrt(30) near the 5.5 edge.
            int h = (int) Math.round(Math.sqrt(Math.max(0, 30 - r * r)));
            level.setBlock(throne.offset(x, h, z), glass, 2);
        }
        });

        // the garrison, persistent
        for (int i = 0; i < 12; i++) {                          // gorillas ringing the keep
            double a = i * Math.PI * 2 / 12;
            // Rings of radius 16, 22 and 28 in turn, all outside the keep.
            double r = 16 + (i % 3) * 6;
            spawn(level, FenteVo.GORILLA, o.offset((int) (Math.cos(a) * r), 1, (int) (Math.sin(a) * r)));
        }
        for (int i = 0; i < 4; i++) {                           // two soldiers per gate
            // Each gate gets a pair at 36 out, 2 blocks either side of the road centre, inside the
            // wall at 38.
            int dx = (i == 0 ? 36 : i == 1 ? -36 : 2), dz = (i == 2 ? 36 : i == 3 ? -36 : 2);
            spawn(level, FenteVo.GORILLA_SOLDIER, o.offset(dx, 1, dz));
            spawn(level, FenteVo.GORILLA_SOLDIER, o.offset(i < 2 ? dx : -2, 1, i < 2 ? -2 : dz));
        }
        // spawn can return null; the instanceof check then skips setup.
        Mob grodd = spawn(level, FenteVo.GRODD, throne.above());
        if (grodd instanceof GroddBoss g) {
            g.setHome(throne.above());
            // face the gate
            g.setYRot(180F); g.setYBodyRot(180F); g.setYHeadRot(180F);
        }
        // Saved so the city is not rebuilt; if the write fails, only this run remembers it.
        built = true;
        save(level);
        }

    private static Mob spawn(ServerLevel level, EntityType<? extends Mob> type, BlockPos at) {
        Mob m = type.create(level, net.minecraft.world.entity.EntitySpawnReason.STRUCTURE);
        if (m == null) return null;
        // Centres the mob on the block with a random yaw.
        m.snapTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5,
                level.getRandom().nextFloat() * 360, 0);
        m.setPersistenceRequired();
        level.addFreshEntity(m);
        return m;
    }
}
