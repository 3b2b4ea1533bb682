package com.fentevo;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Extra surface terrain for the homeworlds: relief, surface palettes, a volcano, trees, plants
 * and large features, all deterministic from lattice hashes, so noise queries stay exact.
 */
final class HomeworldTerrain {

    private HomeworldTerrain() {
    }

    static boolean has(String id) {
        for (Homeworld h : Homeworld.values()) if (h.id.equals(id)) return true;
        return false;
    }

    /* ---------- volcano (unique to Ysmault) ---------- */

    /** Volcano lattice: at most one cone per cell, none within 230 blocks of the origin. */
    static final int VOLCANO_CELL = 360;
    static final int VOLCANO_R = 110;
    static final int VOLCANO_H = 52;
    static final int VOLCANO_CRATER = 14;

    /**
     * {distance, cell id} for the Ysmault volcano covering (x, z), or null when no cone covers it.
     */
    static double[] volcanoAt(long seed, double x, double z) {
        // The (int) cast truncates toward zero before floorDiv, so x = -0.5 lands in cell 0 rather
        // than -1. Scanning the 3x3 neighbourhood still reaches the cone that covers the point.
        int cx = Math.floorDiv((int) x, VOLCANO_CELL);
        int cz = Math.floorDiv((int) z, VOLCANO_CELL);
        // A cone centre sits 110..250 into its cell (180 ± 70). With radius 110 a cone stays
        // inside its own cell, so at most one cone covers any point and the first hit is the
        // answer.
        for (int gx = cx - 1; gx <= cx + 1; gx++) {
            for (int gz = cz - 1; gz <= cz + 1; gz++) {
                // The seed offsets 91, 92 and 93 and this cell maths must stay identical in
                // nearestVolcano, or the centre it reports will not be a cone that is generated.
                // Cells whose hash exceeds 0.6 get no cone.
                if (SpaceChunkGenerator.hash(seed + 91, gx, 0, gz) > 0.6) continue;
                double vx = gx * VOLCANO_CELL + VOLCANO_CELL / 2.0
                    + (SpaceChunkGenerator.hash(seed + 92, gx, 0, gz) - 0.5) * 140;
                double vz = gz * VOLCANO_CELL + VOLCANO_CELL / 2.0
                    + (SpaceChunkGenerator.hash(seed + 93, gx, 0, gz) - 0.5) * 140;
                // The test is on the cone centre. With radius 110, the nearest cone edge stays at
                // least 120 blocks from the origin.
                if (Math.hypot(vx, vz) < 230) continue;  // keep the landing site clear
                double d = Math.hypot(x - vx, z - vz);
                if (d < VOLCANO_R) return new double[] { d, gx * 31 + gz };
            }
        }
        return null;
    }

    /** Centre of the Ysmault volcano nearest the origin, or null when none lies in range. */
    public static int[] nearestVolcano() {
        long seed = PlanetChunkGenerator.seed("ysmault");
        int[] best = null;
        double bd = Double.MAX_VALUE;
        // Cells -4..4 put candidate centres between about -1330 and 1690 on each axis. A cone
        // outside that range is never reported.
        for (int gx = -4; gx <= 4; gx++) {
            for (int gz = -4; gz <= 4; gz++) {
                if (SpaceChunkGenerator.hash(seed + 91, gx, 0, gz) > 0.6) continue;
                double vx = gx * VOLCANO_CELL + VOLCANO_CELL / 2.0
                    + (SpaceChunkGenerator.hash(seed + 92, gx, 0, gz) - 0.5) * 140;
                double vz = gz * VOLCANO_CELL + VOLCANO_CELL / 2.0
                    + (SpaceChunkGenerator.hash(seed + 93, gx, 0, gz) - 0.5) * 140;
                double d = Math.hypot(vx, vz);
                // This skips the cones that the 230 rule in volcanoAt removes. On an exact
                // distance tie the later cell wins, since only a strictly greater distance is
                // skipped.
                if (d < 230 || d > bd) continue;
                bd = d;
                // The cast truncates toward zero, so a centre at -100.7 reports -100.
                best = new int[] { (int) vx, (int) vz };
            }
        }
        return best;
    }

    /** Ground-top offset above the biome relief: a cone rising toward a cratered rim. */
    static double volcano(long seed, double x, double z) {
        double[] v = volcanoAt(seed, x, z);
        if (v == null) return 0;
        double t = 1 - v[0] / VOLCANO_R;
        // t runs from 1 at the centre to 0 at radius 110, so the cone meets the surrounding relief
        // with no step. For example, d = 55 gives t = 0.5 and h ≈ 52 × 0.33 ≈ 17.2.
        double h = VOLCANO_H * Math.pow(t, 1.6);
        // Inside 14 blocks the cone is cut down by up to 21. At d = 14 it stands about 41.8 and at
        // the centre 52 - 21 = 31, a bowl about 11 deep.
        if (v[0] < VOLCANO_CRATER) h -= (VOLCANO_CRATER - v[0]) * 1.5;  // crater bowl
        return h;
    }

    /** Fluid level for the homeworlds that have a sea; 0 for the rest. */
    static int sea(String id) {
        // top() and decorate() take their shore and tree cutoffs from this level. A world
        // returning 0 gets those cutoffs at y 1 and 2.
        return switch (id) {
            case "odym" -> 63;
            case "nok" -> 63;
            case "sanctuary" -> 63;
            case "mogo" -> 63;
            case "ysmault" -> 62;
            case "qward" -> 58;   // magma ocean plains, below the crags
            default -> 0;
        };
    }

    /** What the sea is made of on each world. */
    static BlockState fluid(String id) {
        // Every id but qward gets water, including worlds whose sea() is 0.
        return id.equals("qward") ? Blocks.LAVA.defaultBlockState() : Blocks.WATER.defaultBlockState();
    }

    /** The raw relief for the homeworlds whose terrain fields are applied directly. */
    static double raw(String id, PlanetChunkGenerator.Noise n, double x, double z) {
        long seed = n.seed();
        return switch (id) {
            // ancient homeworld - eroded shield of weathered rock, spires and old craters
            case "oa" -> {
                double h = 74 + PlanetChunkGenerator.fbm(n.base(), x / 650, z / 650, 4) * 9;
                h += PlanetChunkGenerator.smooth(0.28, 0.34,
                    PlanetChunkGenerator.fbm(n.ridge(), x / 300, z / 300, 3)) * 22;   // weathered spires
                h += PlanetChunkGenerator.craters(seed, x, z, 170, 10, 46, 0.3) * 0.6;
                yield h;
            }
            // lava world - magma ocean basins, dark crags
            case "qward" -> {
                double h = 78 + PlanetChunkGenerator.fbm(n.base(), x / 420, z / 420, 5) * 18;
                // This is a ridged term: 46 where the noise crosses zero, falling fast away from
                // it. |n| = 0.1 already drops it to 0.9^7 × 46 ≈ 22.
                h += Math.pow(1 - Math.abs(n.ridge().get(x / 60, z / 60)), 7) * 46;   // dark crags rising
                h -= PlanetChunkGenerator.smooth(0.15, 0.4,
                    -PlanetChunkGenerator.fbm(n.detail(), x / 900, z / 900, 2)) * 26;  // magma basins
                yield h;
            }
            // nightmare moon - rough uplands, a sunken channel, a low ocean and the volcano
            case "ysmault" -> {
                double h = 74 + PlanetChunkGenerator.fbm(n.base(), x / 500, z / 500, 5) * 11;
                // a channel cut along a narrow noise band
                double c = Math.abs(n.ridge().get(x / 700, z / 700));
                // The depth falls from 22 at the band centre to 0 at the 0.05 edge, so the cut has
                // no lip. c = 0.025 gives 0.5^0.6 × 22 ≈ 14.5.
                if (c < 0.05) h -= Math.pow(1 - c / 0.05, 0.6) * 22;
                // broad low basins where the sea stands
                double ocean = PlanetChunkGenerator.smooth(0.05, 0.35,
                    -PlanetChunkGenerator.fbm(n.detail(), x / 1100, z / 1100, 2));
                h -= ocean * 28;
                // The cone is added after the cuts, so its offset stands on whatever ground the
                // channel and basins leave.
                h += volcano(seed, x, z);                                         // the great cone
                yield h;
            }
            // paradise - rolling land over the sea, lagoon basins
            case "odym" -> {
                double h = 70 + PlanetChunkGenerator.fbm(n.base(), x / 420, z / 420, 5) * 16
                    + PlanetChunkGenerator.fbm(n.ridge(), x / 110, z / 110, 3) * 4;
                double r = Math.abs(n.detail().get(x / 600, z / 600));                 // lagoon rings
                // This caps rather than subtracts. Inside the band the ground is at most 60..61.2,
                // below the level 63 that sea() gives Odym.
                if (r < 0.03) h = Math.min(h, 60 + r * 40);
                yield h;
            }
            // crystal world - smoothed vaults and crystal massifs
            case "zamaron" -> {
                double h = 72 + PlanetChunkGenerator.fbm(n.base(), x / 480, z / 480, 4) * 11;
                h += PlanetChunkGenerator.smooth(0.3, 0.38,
                    PlanetChunkGenerator.fbm(n.ridge(), x / 260, z / 260, 3)) * 14;   // crystal massifs
                yield h;
            }
            // desert world - layered mesas and a sunken canyon
            case "okaara" -> {
                double h = 74 + PlanetChunkGenerator.fbm(n.base(), x / 520, z / 520, 5) * 14;
                // mesa terraces: banded elevation steps where a second noise picks the mesa fields
                double mesa = PlanetChunkGenerator.smooth(0.16, 0.22,
                    PlanetChunkGenerator.fbm(n.ridge(), x / 280, z / 280, 4));
                // The step is a whole multiple of 4, so mesa tops land on 4-block terraces.
                double step = Math.floor(PlanetChunkGenerator.fbm(n.detail(), x / 80, z / 80, 2) * 3) * 4;
                h += mesa * (24 + step);
                // the sunken canyon
                double c = Math.abs(n.flow().get(x / 800, z / 800));
                // The taper has the same shape as the Ysmault channel, but the band is 0.06 wide
                // and 34 deep at its centre.
                if (c < 0.06) h -= Math.pow(1 - c / 0.06, 0.6) * 34;
                yield h;
            }
            // jungle homeworld - rolling hills with rough detail
            case "nok" -> 68 + PlanetChunkGenerator.fbm(n.base(), x / 380, z / 380, 5) * 20
                + PlanetChunkGenerator.fbm(n.ridge(), x / 90, z / 90, 3) * 5;
            // ash world - cratered uplands
            case "ryut" -> {
                double h = 72 + PlanetChunkGenerator.fbm(n.base(), x / 520, z / 520, 5) * 13;
                h += PlanetChunkGenerator.craters(seed, x, z, 130, 8, 60, 0.45);
                yield h;
            }
            // animal moon - gentle, quiet, low relief
            case "sanctuary" -> 69 + PlanetChunkGenerator.fbm(n.base(), x / 520, z / 520, 4) * 8
                + PlanetChunkGenerator.fbm(n.ridge(), x / 140, z / 140, 2) * 2;
            // raised ridges and a sunken ring of lowland
            case "korugar" -> {
                double h = 76 + PlanetChunkGenerator.fbm(n.base(), x / 500, z / 500, 5) * 12;
                h += PlanetChunkGenerator.smooth(0.1, 0.25,
                    PlanetChunkGenerator.fbm(n.ridge(), x / 300, z / 300, 3)) * 18;    // ridges
                double c = Math.abs(n.detail().get(x / 650, z / 650));
                // The ring is 40 deep at the band centre and reaches 0 at c = 0.05.
                if (c < 0.05) h -= Math.pow(1 - c / 0.05, 0.7) * 40;              // the sunken ring
                yield h;
            }
            // forest world - hill-and-hollow forest cut by river lowlands
            case "mogo" -> {
                double h = 71 + PlanetChunkGenerator.fbm(n.base(), x / 460, z / 460, 5) * 15
                    + PlanetChunkGenerator.fbm(n.ridge(), x / 120, z / 120, 3) * 5;
                double r = Math.abs(n.detail().get(x / 700, z / 700));                 // river lowlands
                // The floor is capped at 60..61.25, below the level 63 that sea() gives Mogo.
                if (r < 0.025) h = Math.min(h, 60 + r * 50);
                yield h;
            }
            default -> 64;
        };
    }

    private static BlockState s(Block b) {
        return b.defaultBlockState();
    }

    /** The surface block for the homeworlds whose skins we set ourselves. */
    static BlockState top(String id, PlanetChunkGenerator.Noise n, int x, int y, int z, int depth,
                          double slope, double h) {
        return switch (id) {
            // ancient homeworld - weathered rock under sand, bare rock on the steep
            case "oa" -> slope > 2.2 ? s(FenteVo.OA_ROCK)
                : (depth < 2 ? s(FenteVo.OA_SAND) : s(FenteVo.OA_ROCK));
            // lava world - dark crags, calcite in thin seams, blackstone on the steep
            case "qward" -> Math.abs(n.flow().get(x / 34.0, z / 34.0)) < 0.035 ? s(Blocks.CALCITE)
                : (slope > 3.0 ? s(Blocks.BLACKSTONE) : s(FenteVo.QWARD_ROCK));
            // nightmare moon - lava and fresh rock on the volcano, red sand at the shore,
            // dark rock elsewhere
            case "ysmault" -> {
                // The volcano test comes before the shore test, so a cone that reaches sea level
                // keeps its volcanic skin.
                double[] vd = volcanoAt(n.seed(), x, z);
                if (vd != null) {
                    // 14 × 0.7 = 9.8, so the lake is narrower than the 14-block crater, and
                    // blackstone rings it out to 16.
                    if (vd[0] < VOLCANO_CRATER * 0.7) yield depth == 0 ? s(Blocks.LAVA)
                        : s(Blocks.MAGMA_BLOCK);          // the crater lake
                    if (vd[0] < 16.0) yield s(Blocks.BLACKSTONE);   // bare lava rock
                    // the slope streaks with recent flows
                    yield h < 0.12 ? s(Blocks.MAGMA_BLOCK)
                        : (h < 0.55 ? s(Blocks.BASALT) : s(Blocks.BLACKSTONE));
                }
                if (y <= sea(id) + 1) yield s(Blocks.RED_SAND);
                yield slope > 2.5 ? s(Blocks.NETHERRACK)
                    : s(FenteVo.YSMAULT_ROCK);
            }
            // green worlds: sand shores, grass, stone on the steep
            case "odym", "nok", "sanctuary", "mogo" -> {
                // The shore test runs before the slope test, so steep ground at the waterline is
                // still sand.
                if (y <= sea(id) + 1) yield depth == 0 ? s(Blocks.SAND) : s(Blocks.SANDSTONE);
                if (slope > 2.8) yield s(Blocks.STONE);
                yield depth == 0 ? s(Blocks.GRASS_BLOCK) : s(Blocks.DIRT);
            }
            // crystal stone with scattered amethyst
            case "zamaron" -> h < 0.05 ? s(Blocks.AMETHYST_BLOCK) : s(FenteVo.ZAMARON_STONE);
            // banded deepslate cliffs, tuff flats, gravel patches
            case "korugar" -> {
                // Every seventh y level on a steep face is purple. The test also holds at negative
                // multiples of 7.
                if (slope > 2.4) yield y % 7 == 0 ? s(Blocks.DYED_TERRACOTTA.purple())
                    : s(Blocks.DEEPSLATE);
                yield depth == 0 && h < 0.2 ? s(Blocks.GRAVEL) : s(Blocks.TUFF);
            }
            // red sand over terracotta, banded mesa faces on the steep
            case "okaara" -> {
                // The bands follow world y, so stacked faces and hoodoos share the same strata.
                if (slope > 2.0) yield okaaraBands(y);             // the mesa stripes
                yield depth < 2 ? s(Blocks.RED_SAND) : s(Blocks.DYED_TERRACOTTA.orange());
            }
            // ash over rock, bare rock on the steep
            case "ryut" -> slope > 2.5 ? s(FenteVo.RYUT_ROCK)
                : (depth < 2 ? s(FenteVo.RYUT_ASH) : s(FenteVo.RYUT_ROCK));
            default -> s(Blocks.STONE);
        };
    }

    /** Okaara's banding: stacked terracotta strata by height. */
    static BlockState okaaraBands(int y) {
        // floorMod keeps the 9-block cycle running below y 0. y = 64 gives band 1 (yellow) and y =
        // -1 gives band 8 (white). Bands 2, 4 and 7 fall through to plain terracotta.
        int band = Math.floorMod(y, 9);
        return switch (band) {
            case 0, 1 -> s(Blocks.DYED_TERRACOTTA.yellow());
            case 3 -> s(Blocks.DYED_TERRACOTTA.brown());
            case 5, 6 -> s(Blocks.DYED_TERRACOTTA.orange());
            case 8 -> s(Blocks.DYED_TERRACOTTA.white());
            default -> s(Blocks.TERRACOTTA);
        };
    }

    /**
     * This is the fill block below the surface. Each chain tests h against rising thresholds, so a
     * branch takes the span from the previous threshold to its own: on Oa, emerald below 0.006 and
     * iron from 0.006 to 0.02. Keep the thresholds ascending or a later band never appears.
     */
    static BlockState deep(String id, int x, int y, int z, double h) {
        return switch (id) {
            // ancient rock with emerald and iron, smooth basalt pockets
            case "oa" -> h < 0.006 ? s(Blocks.EMERALD_ORE)
                : h < 0.02 ? s(Blocks.IRON_ORE)
                : (h < 0.9 ? s(FenteVo.OA_ROCK) : s(Blocks.SMOOTH_BASALT));
            // gold in the crust, blackstone pockets
            case "qward" -> h < 0.012 ? s(Blocks.GOLD_ORE)
                : (h < 0.7 ? s(FenteVo.QWARD_ROCK) : s(Blocks.BLACKSTONE));
            // the deep gives back the moon's fire: redstone and magma-chamber pockets
            case "ysmault" -> h < 0.015 ? s(Blocks.REDSTONE_ORE)
                : h < 0.03 ? s(Blocks.MAGMA_BLOCK)
                : (h < 0.75 ? s(FenteVo.YSMAULT_ROCK) : s(Blocks.NETHERRACK));
            // plain stone with lapis and iron
            case "odym" -> h < 0.01 ? s(Blocks.LAPIS_ORE)
                : h < 0.025 ? s(Blocks.IRON_ORE)
                : s(Blocks.STONE);
            // crystals spread downward into the floor: purpur vein-rock
            case "zamaron" -> h < 0.02 ? s(Blocks.AMETHYST_BLOCK)
                : (h < 0.8 ? s(FenteVo.ZAMARON_STONE) : s(Blocks.PURPUR_BLOCK));
            // gold through the strata
            case "okaara" -> h < 0.03 ? s(Blocks.GOLD_ORE) : okaaraBands(y);
            // stone with lapis, deepslate pockets
            case "nok" -> h < 0.01 ? s(Blocks.LAPIS_ORE)
                : (h < 0.85 ? s(Blocks.STONE) : s(Blocks.DEEPSLATE));
            // coal under the ash, basalt pockets
            case "ryut" -> h < 0.008 ? s(Blocks.COAL_ORE)
                : (h < 0.6 ? s(FenteVo.RYUT_ROCK) : s(Blocks.BASALT));
            // white calcite with diamond under the grass
            case "sanctuary" -> h < 0.006 ? s(Blocks.DIAMOND_ORE)
                : (h < 0.8 ? s(Blocks.CALCITE) : s(Blocks.STONE));
            // dark stone through to the very bottom
            case "umbrax" -> h < 0.02 ? s(Blocks.AMETHYST_BLOCK) : s(FenteVo.UMBRAX_ROCK);
            // deepslate and tuff with gold and amethyst
            case "korugar" -> h < 0.012 ? s(Blocks.GOLD_ORE)
                : h < 0.018 ? s(Blocks.AMETHYST_BLOCK)
                : (h < 0.6 ? s(Blocks.DEEPSLATE) : s(Blocks.TUFF));
            // stone and mossy cobble with emerald and iron
            case "mogo" -> h < 0.012 ? s(Blocks.EMERALD_ORE)
                : (h < 0.03 ? s(Blocks.IRON_ORE)
                : (h < 0.85 ? s(Blocks.STONE) : s(Blocks.MOSSY_COBBLESTONE)));
            default -> s(Blocks.STONE);
        };
    }

    /**
     * The Umbrax island span at (x, z) as {bottom, top}, or null over open void.
     */
    static int[] island(PlanetChunkGenerator.Noise n, int x, int z) {
        // A mask, not a field: land is carved out of the void, not a surface cutting down.
        double t = PlanetChunkGenerator.fbm(n.base(), x / 160.0, z / 160.0, 4);
        // Within 70 blocks of the origin v is raised to at least 0.5, well above the 0.22 cutoff,
        // so there is always land there and k is at least 0.36.
        boolean centre = Math.hypot(x, z) < 70;
        double v = centre ? Math.max(t, 0.5) : t;   // always land around the origin
        if (v < 0.22) return null;
        // This maps v from 0.22..1 onto k from 0..1. For example, v = 0.5 gives k ≈ 0.36, which
        // lifts the top by about 3.6 and thickens the island by about 16.5.
        double k = (v - 0.22) / 0.78;
        int top = (int) (96 + PlanetChunkGenerator.fbm(n.ridge(), x / 90.0, z / 90.0, 3) * 10 + k * 10);
        // The island is at least 6 thick at the coast (k = 0) and 52 where k reaches 1, plus |c| ×
        // 8 of noise.
        int bottom = (int) (top - 6 - k * 46 - Math.abs(n.detail().get(x / 20.0, z / 20.0)) * 8);
        return new int[]{bottom, top};
    }

    /** The ring 150..200 blocks from the origin. */
    static boolean band(double x, double z) {
        double d = Math.hypot(x, z);
        return d > 150 && d < 200;
    }

    /** Features, ground cover, trees and small plants for one chunk. */
    static void decorate(SpaceChunkGenerator.Writer w, String id, int x0, int z0, long seed) {
        // Features run first, so ground cover and small plants, which use setIfAir, never replace
        // them. Tree logs use set and can.
        features(w, id, x0, z0, seed);
        groundCover(w, id, x0, z0, seed);
        double chance = switch (id) {
            case "odym" -> 45;
            case "nok" -> 70;              // the densest woods: this is the jungle world
            case "sanctuary" -> 30;
            case "ryut" -> 12;             // lone bare snags
            case "mogo" -> 40;
            default -> 0;
        };
        if (chance == 0) return;
        int sea = sea(id);
        int step = 9;
        // Cells are 9 blocks wide and are scanned 4 blocks past each chunk edge. That way trees in
        // neighbouring cells whose radius-3 crowns reach into this chunk are written here too.
        for (int gx = Math.floorDiv(x0 - 4, step); gx <= Math.floorDiv(x0 + 15 + 4, step); gx++) {
            for (int gz = Math.floorDiv(z0 - 4, step); gz <= Math.floorDiv(z0 + 15 + 4, step); gz++) {
                // The ring is tested at the cell corner, not at the tree's own position.
                double tc = id.equals("mogo") && band(gx * step, gz * step) ? 96 : chance;
                // chance is a percent of cells: a hash × 100 above it skips the cell. Offsets
                // 11..14 here, 21, 31..34 and 41 keep the hash streams apart. Sharing one would
                // tie two choices to the same value.
                if (SpaceChunkGenerator.hash(seed + 11, gx, 0, gz) * 100 > tc) continue;
                // The trunk sits 1..7 blocks into its 9-block cell.
                int tx = gx * step + (int) (SpaceChunkGenerator.hash(seed + 12, gx, 0, gz) * 7) + 1;
                int tz = gz * step + (int) (SpaceChunkGenerator.hash(seed + 13, gx, 0, gz) * 7) + 1;
                if (Math.hypot(tx, tz) < 80) continue;   // leave the spawn clearing
                if (PlanetChunkGenerator.nearSite(id, tx, tz)) continue;
                if (HomeworldCities.built(id, seed, tx, tz)) continue;   // don't grow through a house
                if (HomeworldCities.street(id, tx, tz)) continue;         // or out on a main road
                int ground = (int) Math.floor(PlanetChunkGenerator.height(id, tx, tz));
                // Trees need ground at least two blocks above the sea level. On a world whose
                // sea() is 0 this means ground above 1.
                if (ground <= sea + 1) continue;
                // never on a cliff
                double slope = Math.abs(PlanetChunkGenerator.height(id, tx + 1, tz)
                    - PlanetChunkGenerator.height(id, tx - 1, tz));
                // This is a central difference over two blocks, so 2.5 is about 1.25 rise per
                // block.
                if (slope > 2.5) continue;
                // The base height is 5..9. tree() adds 3 on Nok and 2 on Mogo.
                int h = 5 + (int) (SpaceChunkGenerator.hash(seed + 14, gx, 0, gz) * 5);
                tree(w, id, tx, ground + 1, tz, h);
            }
        }
        // low shrubs and wildflowers in the green worlds
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                int lx = x0 + x;
                int lz = z0 + z;
                double h = SpaceChunkGenerator.hash(seed + 21, lx, 0, lz);
                if (h > 0.06) continue;
                int ground = (int) Math.floor(PlanetChunkGenerator.height(id, lx, lz));
                if (ground <= sea) continue;
                BlockState plant = switch (id) {
                    case "odym" -> h < 0.03 ? s(Blocks.SHORT_GRASS)
                        : (h < 0.045 ? s(Blocks.CORNFLOWER) : s(Blocks.BLUE_ORCHID));
                    case "nok" -> h < 0.035 ? s(Blocks.FERN) : s(Blocks.ALLIUM);
                    case "sanctuary" -> h < 0.025 ? s(Blocks.LILY_OF_THE_VALLEY)
                        : (h < 0.045 ? s(Blocks.WHITE_TULIP) : s(Blocks.OXEYE_DAISY));
                    case "mogo" -> h < 0.035 ? s(Blocks.SHORT_GRASS)
                        : (h < 0.05 ? s(Blocks.FERN) : s(Blocks.LILY_OF_THE_VALLEY));
                    case "ryut" -> h < 0.004 ? s(Blocks.BONE_BLOCK) : null;
                    default -> null;
                };
                if (plant != null) w.setIfAir(lx, ground + 1, lz, plant);
            }
        }
    }

    /**
     * One big feature per 26-block cell, offset into the cell's inner part: a cairn here, a spire
     * there, instead of per-block scatter.
     */
    static void features(SpaceChunkGenerator.Writer w, String id, int x0, int z0, long seed) {
        // Cells are 26 blocks wide. The feature centre lands 8..17 into its cell, at least 8 from
        // either edge.
        int step = 26;
        double chance = switch (id) {
            case "oa" -> 40;
            case "qward" -> 30;
            case "ysmault" -> 40;
            case "zamaron" -> 60;
            case "okaara" -> 50;
            case "ryut" -> 25;
            case "moon" -> 30;
            case "mercury" -> 30;
            case "venus" -> 35;
            case "mars" -> 22;
            case "titan" -> 28;
            case "pluto" -> 35;
            case "odym" -> 30;
            case "nok" -> 30;
            case "sanctuary" -> 25;
            case "mogo" -> 30;
            case "korugar" -> 30;
            default -> 0;
        };
        if (chance == 0) return;
        // Cells are scanned 8 blocks past each chunk edge. The widest features reach about 8 from
        // their centre (fissure arms ±8, giant-tree side blobs 4 out with radius 3.4), so
        // neighbours that spill into this chunk are drawn here too.
        for (int gx = Math.floorDiv(x0 - 8, step); gx <= Math.floorDiv(x0 + 15 + 8, step); gx++) {
            for (int gz = Math.floorDiv(z0 - 8, step); gz <= Math.floorDiv(z0 + 15 + 8, step); gz++) {
                if (SpaceChunkGenerator.hash(seed + 31, gx, 0, gz) * 100 > chance) continue;
                int fx = gx * step + 8 + (int) (SpaceChunkGenerator.hash(seed + 32, gx, 0, gz) * 10);
                int fz = gz * step + 8 + (int) (SpaceChunkGenerator.hash(seed + 33, gx, 0, gz) * 10);
                // The clearing is 90 here, against 80 for trees and 40 for ground cover.
                if (Math.hypot(fx, fz) < 90) continue;   // leave the spawn clearing
                if (PlanetChunkGenerator.nearSite(id, fx, fz)) continue;
                if (HomeworldCities.built(id, seed, fx, fz)) continue;   // don't grow through a house
                // keep two fixed areas on Oa clear
                if (id.equals("oa") && (Math.hypot(fx - 66, fz) < 40 || Math.abs(fx) < 40 && fz > -110 && fz < 130))
                    continue;
                int ground = (int) Math.floor(PlanetChunkGenerator.height(id, fx, fz));
                if (ground <= PlanetChunkGenerator.sea(id) + 1) continue;
                // v both picks the feature kind and sizes it, so each size is bounded by its
                // branch. On Oa a spire is 8..15 tall, since v < 0.55 there.
                double v = SpaceChunkGenerator.hash(seed + 34, gx, 0, gz);
                // The L makes the products long, so large cell indices do not overflow int. For
                // example, gx = 1 and gz = 0 give seed + 7919.
                long fs = seed + gx * 7919L + gz * 104729L;   // per-feature seed for column scatters
                switch (id) {
                    // ancient homeworld: mostly weathered-rock spires, some relics and fallen figures
                    case "oa" -> {
                        if (v < 0.55) spire(w, fx, ground, fz, 8 + (int) (v * 14), 2.4,
                            s(FenteVo.OA_ROCK), s(FenteVo.OA_ROCK));
                        else if (v < 0.8) relic(w, fx, ground, fz, v);
                        else manhunter(w, id, fx, fz, v);
                    }
                    // lava world: obsidian-tipped spires, lava fissures, floating shards
                    case "qward" -> {
                        // Height is 12..20. The tip is crying obsidian only when v is below 0.35.
                        if (v < 0.55) spire(w, fx, ground, fz, 12 + (int) (v * 16), 2.2,
                            s(Blocks.BLACKSTONE), v < 0.35 ? s(Blocks.CRYING_OBSIDIAN) : s(Blocks.OBSIDIAN));
                        else if (v < 0.8) fissure(w, id, fx, fz, fs);
                        else floatingShard(w, fx, ground, fz, fs);
                    }
                    // nightmare moon: vents on the volcano; elsewhere ribcages, vents, pools and columns
                    case "ysmault" -> {
                        // This is tested before v, so every feature whose centre lies on a cone is
                        // a vent.
                        if (volcanoAt(seed, fx, fz) != null) vent(w, fx, ground, fz);
                        else if (v < 0.3) ribcage(w, fx, ground, fz, v);
                        else if (v < 0.5) vent(w, fx, ground, fz);
                        else if (v < 0.75) bloodPool(w, id, fx, fz, 3 + (int) (v * 4));
                        else basaltColumns(w, id, fx, fz, fs);
                    }
                    // giant trees, sandy pools and rings of standing stones
                    case "odym" -> {
                        if (v < 0.6) giantTree(w, id, fx, ground, fz, 16 + (int) (v * 12),
                            s(Blocks.BIRCH_LOG), Blocks.OAK_LEAVES);
                        else if (v < 0.8) pool(w, id, fx, fz, 4 + (int) (v * 3), s(Blocks.SAND));
                        else hopeStones(w, fx, ground, fz);
                    }
                    // the jungle: giant mushrooms and mossy standing stones
                    case "nok" -> {
                        if (v < 0.75) mushroom(w, fx, ground, fz, 9 + (int) (v * 12));
                        else spire(w, fx, ground, fz, 5 + (int) (v * 5), 1.2,
                            s(Blocks.MOSSY_STONE_BRICKS), s(Blocks.SEA_LANTERN));   // a mossy standing stone
                    }
                    // blossoming giant trees and calcite-lined pools
                    case "sanctuary" -> {
                        if (v < 0.6) giantTree(w, id, fx, ground, fz, 12 + (int) (v * 10),
                            s(Blocks.BIRCH_LOG), Blocks.FLOWERING_AZALEA_LEAVES);
                        else pool(w, id, fx, fz, 4 + (int) (v * 3), s(Blocks.CALCITE));
                    }
                    // forest world: mostly giant oaks, some mossy boulder piles
                    case "mogo" -> {
                        if (v < 0.75) giantTree(w, id, fx, ground, fz, 18 + (int) (v * 14),
                            s(Blocks.OAK_LOG), Blocks.OAK_LEAVES);
                        else boulders(w, id, fx, fz, fs, s(Blocks.MOSSY_COBBLESTONE),
                            s(Blocks.MOSS_BLOCK), s(Blocks.EMERALD_ORE));
                    }
                    // crystal world: crystal groves and tall amethyst spires
                    case "zamaron" -> {
                        if (v < 0.8) crystals(w, fx, ground, fz, fs);
                        else spire(w, fx, ground, fz, 16 + (int) (v * 10), 2.0,
                            s(Blocks.AMETHYST_BLOCK), s(Blocks.PEARLESCENT_FROGLIGHT));
                    }
                    // desert world: gold seams, hoodoos, terracotta boulder piles
                    case "okaara" -> {
                        if (v < 0.15) goldVein(w, id, fx, fz, fs);
                        else if (v < 0.5) hoodoo(w, fx, ground, fz, 7 + (int) (v * 16));
                        else boulders(w, id, fx, fz, fs, s(Blocks.DYED_TERRACOTTA.orange()),
                            s(Blocks.RAW_GOLD_BLOCK), s(Blocks.GOLD_ORE));
                    }
                    // ash world: bone craters, petrified trunks, graves
                    case "ryut" -> {
                        if (v < 0.45) boneCrater(w, id, fx, fz, 4 + (int) (v * 4));
                        else if (v < 0.75) petrifiedTree(w, fx, ground, fz, 7 + (int) (v * 8), fs);
                        else graves(w, id, fx, fz, fs);
                    }
                    // the quiet rock: regolith boulders
                    case "moon" -> {
                        if (v < 0.8) boulders(w, id, fx, fz, fs, s(Blocks.ANDESITE),
                            s(Blocks.TUFF), s(Blocks.ANDESITE));
                        else {
                            boulders(w, id, fx, fz, fs, s(Blocks.RAW_IRON_BLOCK),
                                s(Blocks.IRON_ORE), s(Blocks.MAGMA_BLOCK));
                        }  // iron-rich boulders
                    }
                    // mercury: dark boulder fields and tinted glass pillars
                    case "mercury" -> {
                        if (v < 0.6) boulders(w, id, fx, fz, fs, s(Blocks.BASALT),
                            s(Blocks.BLACKSTONE), s(Blocks.BASALT));
                        else glass(w, id, fx, fz, fs);
                    }
                    // venus: basalt spires tipped with magma or blackstone
                    case "venus" -> spire(w, fx, ground, fz, 5 + (int) (v * 9), 2.6,
                        s(Blocks.BASALT), v < 0.5 ? s(Blocks.MAGMA_BLOCK) : s(Blocks.BLACKSTONE));
                    // mars: rust boulders
                    case "mars" -> boulders(w, id, fx, fz, fs, s(Blocks.DYED_TERRACOTTA.red()),
                        s(Blocks.RED_SANDSTONE), s(Blocks.DYED_TERRACOTTA.brown()));
                    // titan: ice boulders
                    case "titan" -> boulders(w, id, fx, fz, fs, s(Blocks.PACKED_ICE),
                        s(Blocks.ICE), s(Blocks.PACKED_ICE));
                    // far pluto: ice spires
                    case "pluto" -> spire(w, fx, ground, fz, 8 + (int) (v * 14), 2.0,
                        s(Blocks.PACKED_ICE), s(Blocks.BLUE_ICE));
                    // glowing glass spires, petrified trunks, deepslate boulders
                    case "korugar" -> {
                        if (v < 0.4) spire(w, fx, ground, fz, 6 + (int) (v * 14), 1.5,
                            s(Blocks.STAINED_GLASS.yellow()), s(Blocks.GLOWSTONE));
                        else if (v < 0.65) petrifiedTree(w, fx, ground, fz, 6 + (int) (v * 6), fs);
                        else boulders(w, id, fx, fz, fs, s(Blocks.DEEPSLATE), s(Blocks.TUFF), s(Blocks.GOLD_ORE));
                    }
                    default -> { }
                }
            }
        }
    }

    /** Ysmault: a cluster of paired basalt columns, the tallest capped with magma. */
    private static void basaltColumns(SpaceChunkGenerator.Writer w, String id, int x, int z, long seed) {
        for (int k = 0; k < 7; k++) {
            // Offsets run -5..4. Each column also writes polished basalt at px + 1.
            int px = x + (int) (SpaceChunkGenerator.hash(seed + k, 1, 0, 0) * 10) - 5;
            int pz = z + (int) (SpaceChunkGenerator.hash(seed + k, 2, 0, 0) * 10) - 5;
            int g = (int) Math.floor(PlanetChunkGenerator.height(id, px, pz));
            // Height is 3..11. Only columns taller than 8 get magma, placed on the block above the
            // last basalt.
            int h = 3 + (int) (SpaceChunkGenerator.hash(seed + k, 3, 0, 0) * 9);
            for (int y = 0; y < h; y++) {
                w.set(px, g + 1 + y, pz, s(Blocks.BASALT));
                w.set(px + 1, g + 1 + y, pz, s(Blocks.POLISHED_BASALT));
            }
            if (h > 8) w.set(px, g + 1 + h, pz, s(Blocks.MAGMA_BLOCK));
        }
    }

    /** Qward: a blackstone shard hanging above the ground, trailing crying obsidian. */
    private static void floatingShard(SpaceChunkGenerator.Writer w, int x, int ground, int z, long seed) {
        // The blob's vertical squash limits it to cy ± 2. The trail therefore starts right under
        // it at cy - 3 and ends at cy - 6, still at least 3 above ground, and the cap at cy + 3
        // sits on top.
        int cy = ground + 9 + (int) (SpaceChunkGenerator.hash(seed, 4, 0, 0) * 8);
        blob(w, x, cy, z, 3.2, s(Blocks.BLACKSTONE));
        for (int y = 1; y <= 4; y++)
            w.set(x, cy - 2 - y, z, y < 3 ? s(Blocks.BLACKSTONE) : s(Blocks.CRYING_OBSIDIAN));
        w.set(x, cy + 3, z, s(Blocks.CRYING_OBSIDIAN));
    }

    /** Odym: a ring of six standing stones around a sea lantern. */
    private static void hopeStones(SpaceChunkGenerator.Writer w, int x, int ground, int z) {
        for (int k = 0; k < 6; k++) {
            double a = k * Math.PI / 3.0;
            int sx = x + (int) Math.round(Math.cos(a) * 5);
            int sz = z + (int) Math.round(Math.sin(a) * 5);
            for (int y = 1; y <= 4; y++)
                w.set(sx, ground + y, sz, y == 3 ? s(Blocks.LAPIS_BLOCK) : s(Blocks.CHISELED_STONE_BRICKS));
        }
        w.set(x, ground + 1, z, s(Blocks.SEA_LANTERN));
    }

    /** Ryut: rows of grave markers with coarse-dirt plots, some missing. */
    private static void graves(SpaceChunkGenerator.Writer w, String id, int x, int z, long seed) {
        for (int r = -1; r <= 1; r++)
            for (int c = -2; c <= 2; c++) {
                // Plots whose hash is below 0.25 are left out. Rows are 4 apart in z, so each
                // marker's two coarse-dirt blocks at +1 and +2 in z never reach the next row.
                if (SpaceChunkGenerator.hash(seed, r, 0, c) < 0.25) continue;
                int gx = x + c * 3;
                int gz = z + r * 4;
                int g = (int) Math.floor(PlanetChunkGenerator.height(id, gx, gz));
                w.set(gx, g + 1, gz, s(Blocks.COBBLESTONE_WALL));
                w.set(gx, g + 2, gz, s(Blocks.STONE_BRICK_WALL));
                w.set(gx, g, gz + 1, s(Blocks.COARSE_DIRT));
                w.set(gx, g, gz + 2, s(Blocks.COARSE_DIRT));
            }
    }

    /** Oa: an alloy bar with lanterns and a short alloy post tipped with green glass. */
    private static void relic(SpaceChunkGenerator.Writer w, int x, int ground, int z, double v) {
        BlockState metal = s(FenteVo.OA_ALLOY);
        int arm = 6;
        // From features() v is 0.55..0.8 here, so the bar always runs along x.
        boolean alongX = v < 0.85;
        for (int i = -arm; i <= arm; i++) {
            int px = alongX ? x + i : x;
            int pz = alongX ? z : z + i;
            // The bar is two blocks high, dropping to one at |i| 5 and 6.
            int top = ground + (Math.abs(i) < arm - 1 ? 2 : 1);
            for (int y = ground; y <= top; y++) w.set(px, y, pz, metal);
            // Lanterns go at i = -4, 0 and 4 (Java's % keeps -4 % 4 at 0), each replacing the top
            // block of the bar.
            if (i % 4 == 0) w.set(px, top, pz, s(Blocks.SEA_LANTERN));
        }
        // The post rises from the bar's centre at ground + 3 and ends in glass at ground + 9.
        for (int y = 0; y < 7; y++)
            w.set(x, ground + 3 + y, z, y == 6 ? s(Blocks.STAINED_GLASS.green()) : metal);
    }

    /** Ysmault: a bone ribcage arch with a skull at one end. */
    private static void ribcage(SpaceChunkGenerator.Writer w, int x, int ground, int z, double v) {
        BlockState bone = s(Blocks.BONE_BLOCK);
        // From features() v is below 0.3 here, so most ribcages run along x; only v in 0.27..0.3
        // turns them.
        boolean alongX = v < 0.27;
        // a spine on the rock, rib arches rising
        for (int i = -6; i <= 6; i++) w.set(alongX ? x + i : x, ground + 1, alongX ? z : z + i, bone);
        for (int i = -5; i <= 5; i += 2) {
            for (int a = 0; a <= 12; a++) {
                double t = Math.PI * a / 12.0;
                int side = (int) Math.round(Math.cos(t) * 5);
                // Ribs stand at i = ±1, ±3 and ±5, spanning ±5 across. They peak at 6.5 near the
                // middle and 4.5 at the ends.
                int up = (int) Math.round(Math.sin(t) * (7 - Math.abs(i) * 0.5));
                w.set(alongX ? x + i : x + side, ground + 1 + up, alongX ? z + side : z + i, bone);
            }
        }
        // The skull sits one past the spine's end at 6.
        w.set(alongX ? x + 7 : x, ground + 1, alongX ? z : z + 7, bone);
        w.set(alongX ? x + 7 : x, ground + 2, alongX ? z : z + 7, s(Blocks.SKELETON_SKULL));
    }

    /** Ysmault: a vent - crust shattered around a molten throat. */
    private static void vent(SpaceChunkGenerator.Writer w, int x, int ground, int z) {
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                // The vent is a circle of radius 3.2. Lava takes d < 1.2 (the centre and its four
                // side neighbours), magma fills out to 2.3, and beyond that a netherrack rim
                // stands one block high.
                if (d > 3.2) continue;
                BlockState stone =
                    d < 1.2 ? s(Blocks.LAVA) : d < 2.3 ? s(Blocks.MAGMA_BLOCK) : s(Blocks.NETHERRACK);
                w.set(x + dx, ground, z + dz, stone);
                if (d >= 2.3) w.set(x + dx, ground + 1, z + dz, s(Blocks.NETHERRACK));
            }
        }
        w.set(x, ground - 1, z, s(Blocks.MAGMA_BLOCK));
    }

    /** Zamaron: leaning crystal groves - amethyst columns grown sideways from bases in the stone. */
    private static void crystals(SpaceChunkGenerator.Writer w, int x, int ground, int z, long seed) {
        // There are 3..6 spears, each 5..13 long, leaning outward 0.25..0.7 per block of rise.
        int spears = 3 + (int) (SpaceChunkGenerator.hash(seed, 1, 0, 0) * 4);
        for (int k = 0; k < spears; k++) {
            double a = SpaceChunkGenerator.hash(seed, k, 1, 0) * Math.PI * 2;
            double lean = 0.25 + SpaceChunkGenerator.hash(seed, k, 2, 0) * 0.45;
            int len = 5 + (int) (SpaceChunkGenerator.hash(seed, k, 3, 0) * 9);
            for (int i = 0; i < len; i++) {
                int cx = x + (int) Math.round(Math.cos(a) * (1.5 + i * lean));
                int cz = z + (int) Math.round(Math.sin(a) * (1.5 + i * lean));
                // This stops a spear once it strays more than 7 from the centre. Strongly leaning
                // spears therefore come out shorter than len and may lose their froglight or tip
                // cluster.
                if (Math.abs(cx - x) > 7 || Math.abs(cz - z) > 7) break;
                w.set(cx, ground + 1 + i, cz, i == len / 2 ? s(Blocks.PEARLESCENT_FROGLIGHT)
                    : s(Blocks.AMETHYST_BLOCK));
                if (i < len - 2) {   // fat body, pointed tip
                    w.set(cx + 1, ground + 1 + i, cz, s(Blocks.AMETHYST_BLOCK));
                    w.set(cx, ground + 1 + i, cz + 1, s(Blocks.AMETHYST_BLOCK));
                }
                if (i == len - 1) w.setIfAir(cx, ground + 2 + i, cz, s(Blocks.AMETHYST_CLUSTER));
            }
        }
        for (int k = 0; k < 8; k++) {   // budding clusters poking from the biome stone
            // Offsets run -4..4. Each bud sits on the ground of its own column, and only goes into
            // air.
            int dx = (int) (SpaceChunkGenerator.hash(seed, k, 4, 0) * 9) - 4;
            int dz = (int) (SpaceChunkGenerator.hash(seed, k, 5, 0) * 9) - 4;
            int gy = (int) Math.floor(PlanetChunkGenerator.height("zamaron", x + dx, z + dz));
            w.setIfAir(x + dx, gy + 1, z + dz,
                s(k % 2 == 0 ? Blocks.AMETHYST_CLUSTER : Blocks.MEDIUM_AMETHYST_BUD));
        }
    }

    /** Okaara: an eroded, banded rock column with a wide brown cap. */
    private static void hoodoo(SpaceChunkGenerator.Writer w, int x, int ground, int z, int h) {
        for (int y = -2; y < h; y++) {
            // The top two layers (y > h - 3) form the 2.6-radius cap. Below them the radius swings
            // between 1.0 and 1.8. y starts at -2, so the column is buried two blocks.
            double r = y > h - 3 ? 2.6 : 1.4 + 0.4 * Math.sin(y * 0.9);
            int ri = (int) Math.ceil(r);
            for (int dx = -ri; dx <= ri; dx++)
                for (int dz = -ri; dz <= ri; dz++) {
                    if (dx * dx + dz * dz > r * r) continue;
                    // The stripes follow world y, matching the mesa faces from top().
                    w.set(x + dx, ground + 1 + y, z + dz,
                        y > h - 3 ? s(Blocks.DYED_TERRACOTTA.brown()) : okaaraBands(ground + 1 + y));
                }
        }
    }

    /**
     * A scatter of rounded boulders — one logical feature, painted as a cluster. Each boulder is a
     * squashed sphere with streaks of two accent blocks.
     */
    private static void boulders(SpaceChunkGenerator.Writer w, String id, int x, int z, long seed,
                                 BlockState rock,
                                 BlockState streak,
                                 BlockState streak2) {
        for (int k = 0; k < 4; k++) {
            int bx = x + (int) (SpaceChunkGenerator.hash(seed, k, 6, 0) * 11) - 5;
            int bz = z + (int) (SpaceChunkGenerator.hash(seed, k, 7, 0) * 11) - 5;
            // Four boulders, with centres offset -5..5 and radii 1.2..2.8.
            double r = 1.2 + SpaceChunkGenerator.hash(seed, k, 8, 0) * 1.6;
            int by = (int) Math.floor(PlanetChunkGenerator.height(id, bx, bz));
            int ri = (int) Math.ceil(r);
            for (int dx = -ri; dx <= ri; dx++)
                for (int dy = -ri; dy <= ri; dy++)
                    for (int dz = -ri; dz <= ri; dz++) {
                        // The vertical term is weighted 1.4, so height is about 0.85 of the width.
                        // The centre sits one block above ground and the lower part is set into
                        // it.
                        if (dx * dx + dy * dy * 1.4 + dz * dz > r * r) continue;
                        double g = SpaceChunkGenerator.hash(seed + 5, bx + dx, by + dy, bz + dz);
                        w.set(bx + dx, by + dy + 1, bz + dz,
                            g < 0.12 ? streak : (g < 0.2 ? streak2 : rock));
                    }
        }
    }

    /** Mercury: short tinted-glass pillars on obsidian bases. */
    private static void glass(SpaceChunkGenerator.Writer w, String id, int x, int z, long seed) {
        for (int k = 0; k < 14; k++) {
            // There are 14 pillars at offsets -6..6, each with 1..3 blocks of glass. The obsidian
            // replaces the ground block itself.
            int dx = (int) (SpaceChunkGenerator.hash(seed, k, 9, 0) * 13) - 6;
            int dz = (int) (SpaceChunkGenerator.hash(seed, k, 10, 0) * 13) - 6;
            int gy = (int) Math.floor(PlanetChunkGenerator.height(id, x + dx, z + dz));
            int tall = 1 + (int) (SpaceChunkGenerator.hash(seed, k, 11, 0) * 3);
            w.set(x + dx, gy, z + dz, s(Blocks.OBSIDIAN));
            for (int y = 1; y <= tall; y++) w.set(x + dx, gy + y, z + dz, s(Blocks.TINTED_GLASS));
        }
    }

    /** Ryut: a shallow bowl floored with bone, soul soil and gravel. */
    private static void boneCrater(SpaceChunkGenerator.Writer w, String id, int x, int z, int r) {
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d > r) continue;
                int gy = (int) Math.floor(PlanetChunkGenerator.height(id, x + dx, z + dz));
                // The dip is 3 at the centre (Math.round(2.5) is 3) and 0 at the rim. The floor
                // block lands at gy - dip.
                int dip = (int) Math.round((1 - d / r) * 2.5);
                for (int y = 0; y < dip; y++) w.set(x + dx, gy - y, z + dz, s(Blocks.AIR));
                // The seed is fixed at 77, not the world seed, so the floor pattern at a position
                // is the same on every world seed.
                double b = SpaceChunkGenerator.hash(77, x + dx, 0, z + dz);
                w.set(x + dx, gy - dip, z + dz,
                    b < 0.25 ? s(Blocks.BONE_BLOCK) : (b < 0.4 ? s(Blocks.SOUL_SOIL)
                        : s(Blocks.GRAVEL)));
            }
    }

    /** Sparse cover: dead bushes, amethyst buds, magma patches, dripstone, stone markers. */
    private static void groundCover(SpaceChunkGenerator.Writer w, String id, int x0, int z0, long seed) {
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++) {
                int lx = x0 + x;
                int lz = z0 + z;
                double h = SpaceChunkGenerator.hash(seed + 41, lx, 0, lz);
                // Only columns with a hash up to 0.02 get anything; each case below takes a
                // smaller slice of that.
                if (h > 0.02) continue;
                int ground = (int) Math.floor(PlanetChunkGenerator.height(id, lx, lz));
                if (ground <= sea(id) || Math.hypot(lx, lz) < 40) continue;
                switch (id) {
                    case "oa", "okaara" -> {
                        if (h < 0.006) w.setIfAir(lx, ground + 1, lz, s(Blocks.DEAD_BUSH));
                    }
                    case "zamaron" -> w.setIfAir(lx, ground + 1, lz,
                        h < 0.008 ? s(Blocks.AMETHYST_CLUSTER) : s(Blocks.SMALL_AMETHYST_BUD));
                    case "ysmault" -> {
                        // This replaces the surface block itself, using set rather than setIfAir.
                        if (h < 0.01) w.set(lx, ground, lz, s(Blocks.MAGMA_BLOCK));
                    }
                    case "qward" -> {
                        if (h < 0.004) w.setIfAir(lx, ground + 1, lz, s(Blocks.POINTED_DRIPSTONE));
                    }
                    // lone stone markers in the ash
                    case "ryut" -> {
                        if (h < 0.0025) {
                            w.setIfAir(lx, ground + 1, lz, s(Blocks.COBBLED_DEEPSLATE_WALL));
                            w.setIfAir(lx, ground + 2, lz, s(Blocks.DEEPSLATE_BRICK_SLAB));
                        }
                    }
                    default -> { }
                }
            }
    }

    /** Elder trees: thick trunks, buttress roots, and a crown of leaf blobs. */
    private static void giantTree(SpaceChunkGenerator.Writer w, String id, int x, int ground, int z,
                                  int hgt, BlockState log,
                                  Block leafBlock) {
        // Persistent, so the leaves do not decay away from logs.
        BlockState leaves =
            leafBlock.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true);
        // 3x3 trunk, narrowing to a cross near the top
        for (int y = -2; y < hgt; y++)
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    // The top three layers drop the four corners, leaving a cross. The trunk
                    // starts at y = -2, buried two blocks.
                    if (y >= hgt - 3 && dx != 0 && dz != 0) continue;
                    w.set(x + dx, ground + 1 + y, z + dz, log);
                }
        // buttress roots
        for (int[] r : new int[][]{{2, 0}, {-2, 0}, {0, 2}, {0, -2}}) {
            w.set(x + r[0], ground + 1, z + r[1], log);
            // r * 3 / 2 is integer maths: ±2 becomes ±3. Each root steps from 2 out at ground + 1
            // to 3 out at ground level.
            w.set(x + r[0] * 3 / 2, ground, z + r[1] * 3 / 2, log);
        }
        // leaf blobs on branches around the top
        int top = ground + hgt;
        for (int b = 0; b < 4; b++) {
            // Four branches a quarter turn apart, turned 0.6 off the axes. Their blobs sit 4 out
            // and alternate between top - 4 and top - 2.
            double a = Math.PI * b / 2.0 + 0.6;
            int bx = x + (int) Math.round(Math.cos(a) * 4), bz = z + (int) Math.round(Math.sin(a) * 4);
            int by = top - 4 + (b % 2) * 2;
            for (int k = 1; k <= 4; k++)   // branch
                w.set(x + (int) Math.round(Math.cos(a) * k), by - 2 + k / 2,
                    z + (int) Math.round(Math.sin(a) * k), log);
            blob(w, bx, by + 1, bz, 3.4, leaves);
        }
        blob(w, x, top + 2, z, 5.2, leaves);
    }

    /** A squashed blob with an irregular edge, placed only into air. */
    private static void blob(SpaceChunkGenerator.Writer w, int cx, int cy, int cz, double r,
                             BlockState st) {
        int ri = (int) Math.ceil(r);
        for (int dx = -ri; dx <= ri; dx++)
            for (int dy = -ri; dy <= ri; dy++)
                for (int dz = -ri; dz <= ri; dz++) {
                    // The vertical term is weighted 1.6. Cells whose hash is 0.92 or more are left
                    // out, giving a ragged edge.
                    if (dx * dx + dy * dy * 1.6 + dz * dz > r * r) continue;
                    // The seed is fixed at 17, so the holes fall in the same places for a given
                    // position on every world seed.
                    if (SpaceChunkGenerator.hash(17, cx + dx, cy + dy, cz + dz) < 0.92)
                        w.setIfAir(cx + dx, cy + dy, cz + dz, st);
                }
    }

    /** A small water pool with a shore ring. */
    private static void pool(SpaceChunkGenerator.Writer w, String id, int x, int z, int r,
                             BlockState shore) {
        // Every column uses the centre's ground height, so the water surface is level even on
        // uneven ground.
        int gy = (int) Math.floor(PlanetChunkGenerator.height(id, x, z));
        for (int dx = -r - 1; dx <= r + 1; dx++)
            for (int dz = -r - 1; dz <= r + 1; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d > r + 1) continue;
                if (d <= r) {
                    // bowled basin cut into the biome surface: shallow at the rim, 2-3 deep centre
                    // so water on a slope does not pour out the downhill edge
                    int depth = 1 + (int) Math.round((1 - d / r) * 2);
                    // This clears gy + 1 down to gy - 2 before filling, so ground standing above
                    // the centre's height inside the rim is removed.
                    for (int k = 0; k < 4; k++) w.set(x + dx, gy - k + 1, z + dz, s(Blocks.AIR));
                    for (int k = 0; k < depth; k++) w.set(x + dx, gy - k, z + dz, s(Blocks.WATER));
                    w.set(x + dx, gy - depth, z + dz, shore);
                } else {
                    // The outer ring (r < d ≤ r + 1) is shore laid at the same level as the water
                    // surface.
                    w.set(x + dx, gy, z + dz, shore);
                }
            }
    }

    /** Ysmault: a pool shored with crimson nylium, ringed by crimson roots and fungus. */
    private static void bloodPool(SpaceChunkGenerator.Writer w, String id, int x, int z, int r) {
        pool(w, id, x, z, r, s(Blocks.CRIMSON_NYLIUM));
        int gy = (int) Math.floor(PlanetChunkGenerator.height(id, x, z));
        for (int k = 0; k < 10; k++) {
            // Ten plants at 36° steps on the shore ring at r + 1, one block above the shore,
            // alternating roots and fungus.
            double a = Math.PI * k / 5;
            w.setIfAir(x + (int) Math.round(Math.cos(a) * (r + 1)), gy + 1,
                z + (int) Math.round(Math.sin(a) * (r + 1)),
                k % 2 == 0 ? s(Blocks.CRIMSON_ROOTS) : s(Blocks.CRIMSON_FUNGUS));
        }
    }

    /** Qward: a crack in the crust, lava in the floor over magma. */
    private static void fissure(SpaceChunkGenerator.Writer w, String id, int x, int z, long seed) {
        // Half a turn is enough, since the crack runs both ways from the centre.
        double a = SpaceChunkGenerator.hash(seed, 3, 0, 0) * Math.PI;   // runs at a random angle
        for (int k = -8; k <= 8; k++) {
            int fx = x + (int) Math.round(Math.cos(a) * k);
            int fz = z + (int) Math.round(Math.sin(a) * k);
            int gy = (int) Math.floor(PlanetChunkGenerator.height(id, fx, fz));
            // Integer division: depth 3 for |k| 0..3, 2 for 4..7 and 1 at 8.
            int deep = 3 - Math.abs(k) / 4;   // tapers at the ends
            // This clears deep + 1 blocks down from gy, then lava goes below and magma under the
            // lava.
            for (int d = 0; d <= deep; d++) w.set(fx, gy - d, fz, s(Blocks.AIR));
            w.set(fx, gy - deep - 1, fz, s(Blocks.LAVA));
            w.set(fx, gy - deep - 2, fz, s(Blocks.MAGMA_BLOCK));
        }
    }

    /** Okaara: a surface seam of gold ore and raw gold. */
    private static void goldVein(SpaceChunkGenerator.Writer w, String id, int x, int z, long seed) {
        // Half a turn is enough, since the vein runs both ways. Rotating (k, t) makes it 15 long
        // and 3 wide.
        double a = SpaceChunkGenerator.hash(seed, 4, 0, 0) * Math.PI;
        for (int k = -7; k <= 7; k++)
            for (int t = -1; t <= 1; t++) {
                int fx = x + (int) Math.round(Math.cos(a) * k - Math.sin(a) * t);
                int fz = z + (int) Math.round(Math.sin(a) * k + Math.cos(a) * t);
                int gy = (int) Math.floor(PlanetChunkGenerator.height(id, fx, fz));
                // The seed is fixed at 23, so the raw-gold pattern at a position is the same on
                // every world seed.
                w.set(fx, gy, fz, SpaceChunkGenerator.hash(23, fx, 5, fz) < 0.35
                    ? s(Blocks.RAW_GOLD_BLOCK) : s(Blocks.GOLD_ORE));
                // Raw-gold nubs go on the centreline at k = 0 and ±4.
                if (t == 0 && Math.abs(k) % 4 == 0) w.set(fx, gy + 1, fz, s(Blocks.RAW_GOLD_BLOCK));
            }
    }

    /** Nok: a giant mushroom with a purple cap, froglight spots and hanging vines. */
    private static void mushroom(SpaceChunkGenerator.Writer w, int x, int ground, int z, int hgt) {
        for (int y = 0; y < hgt; y++) {
            w.set(x, ground + 1 + y, z, s(Blocks.MUSHROOM_STEM));
            if (y < 3) {   // thickened at the base
                for (int[] d : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}})
                    w.set(x + d[0], ground + 1 + y, z + d[1], s(Blocks.MUSHROOM_STEM));
            }
        }
        // From features() hgt is 9..17 (v < 0.75), so the cap radius is 4..6.
        int r = 3 + hgt / 5;
        // This is the last stem block, which the cap centre replaces.
        int top = ground + hgt;
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d > r + 0.4) continue;
                // For example, with r = 5 the edge at d = 5 sags round(25 / 8) = 3 below the top.
                int sag = (int) Math.round(d * d / (r * 1.6));   // domed cap
                // Spots fall on a regular lattice. Java's signed % still gives 0 for negative
                // multiples of 7.
                w.set(x + dx, top - sag, z + dz, (dx * 3 + dz * 5) % 7 == 0
                    ? s(Blocks.PEARLESCENT_FROGLIGHT) : s(Blocks.WOOL.purple()));
                // Vines hang only under the outer ring, where d > r - 1.
                if (d > r - 1) w.setIfAir(x + dx, top - sag - 1, z + dz, s(Blocks.WEEPING_VINES));
            }
    }

    /** A petrified basalt trunk with a few reaching limbs. */
    private static void petrifiedTree(SpaceChunkGenerator.Writer w, int x, int ground, int z, int hgt,
                                      long seed) {
        BlockState stone = s(Blocks.POLISHED_BASALT);
        for (int y = 0; y < hgt; y++) w.set(x, ground + 1 + y, z, stone);
        // reaching limbs
        for (int b = 0; b < 4; b++) {
            double a = SpaceChunkGenerator.hash(seed, b, 7, 0) * Math.PI * 2;
            // Limbs start at hgt - 2 and step down one per limb. Odd limbs are 4 long and even
            // ones 3, rising one block for every two out.
            int by = ground + hgt - 2 - b;
            for (int k = 1; k <= 3 + b % 2; k++)
                w.set(x + (int) Math.round(Math.cos(a) * k), by + k / 2,
                    z + (int) Math.round(Math.sin(a) * k), s(Blocks.BASALT));
        }
    }

    /** Oa: a fallen red-and-blue figure with a lamp for a head and an iron block beside it. */
    private static void manhunter(SpaceChunkGenerator.Writer w, String id, int x, int z, double v) {
        // gy is one above ground. The body replaces the surface blocks and the raised layer stands
        // on top.
        int gy = (int) Math.floor(PlanetChunkGenerator.height(id, x, z)) + 1;
        // From features() v is at least 0.8 here, so the figure turns only for v of 0.9 and above.
        boolean alongX = v < 0.9;   // the figure lies whichever way the cell came out
        // the body, lying flat
        for (int k = 0; k < 6; k++) {
            int px = alongX ? x + k : x, pz = alongX ? z : z + k;
            w.set(px, gy - 1, pz, k < 2 ? s(Blocks.CONCRETE.blue()) : s(Blocks.CONCRETE.red()));
            if (k >= 2 && k < 5) w.set(px, gy, pz, s(Blocks.CONCRETE.red()));
        }
        w.set(alongX ? x + 6 : x, gy - 1, alongX ? z : z + 6, s(Blocks.REDSTONE_LAMP));   // head
        w.set(alongX ? x + 3 : x + 1, gy - 1, alongX ? z + 1 : z + 3, s(Blocks.CONCRETE.red()));
        w.set(alongX ? x + 3 : x - 2, gy - 1, alongX ? z - 2 : z + 3, s(Blocks.IRON_BLOCK));
    }

    /** A tapered round spire with a different block on its top fifth. */
    private static void spire(SpaceChunkGenerator.Writer w, int x, int ground, int z, int hgt, double r0,
                              BlockState body,
                              BlockState tip) {
        for (int y = -2; y < hgt; y++) {   // buried two so it reads as rising from the rock
            // The two buried layers get the full radius r0 + 0.35 (y is clamped to 0), and it
            // narrows linearly above. For example, hgt 10 with r0 2.4 gives 2.75 at the base and
            // 0.59 at y = 9, a single column.
            double r = r0 * (1 - Math.max(0, y) / (double) hgt) + 0.35;
            int ri = (int) Math.ceil(r);
            for (int dx = -ri; dx <= ri; dx++)
                for (int dz = -ri; dz <= ri; dz++) {
                    if (dx * dx + dz * dz <= r * r)
                        w.set(x + dx, ground + 1 + y, z + dz, y > hgt * 0.8 ? tip : body);
                }
        }
    }

    /** Surface tree: a bare spruce snag by default, leafy per world on Odym, Nok, Sanctuary and
     *  Mogo. Leaves are persistent and only fill air. */
    private static void tree(SpaceChunkGenerator.Writer w, String id, int x, int y, int z, int hgt) {
        BlockState log;
        BlockState leaves;
        switch (id) {
            case "odym" -> { log = s(Blocks.BIRCH_LOG); leaves = s(Blocks.OAK_LEAVES); }
            case "nok" -> { log = s(Blocks.DARK_OAK_LOG); leaves = s(Blocks.JUNGLE_LEAVES); hgt += 3; }
            case "sanctuary" -> { log = s(Blocks.BIRCH_LOG); leaves = s(Blocks.BIRCH_LEAVES); }
            // The leaf kind is chosen per trunk, so each crown is one kind: even x + z gives oak,
            // odd gives azalea.
            case "mogo" -> { log = s(Blocks.OAK_LOG); leaves = s((x + z) % 2 == 0
                ? Blocks.OAK_LEAVES : Blocks.AZALEA_LEAVES); hgt += 2; }
            default -> { log = s(Blocks.SPRUCE_LOG); leaves = null; }
        }
        if (leaves != null) leaves = leaves.setValue(LeavesBlock.PERSISTENT, true);
        for (int i = 0; i < hgt; i++) w.set(x, y + i, z, log);
        if (leaves == null) {   // bare snag: two branch stubs
            // A bare snag gets two stubs below its top, on opposite sides.
            w.set(x + 1, y + hgt - 2, z, log);
            w.set(x - 1, y + hgt - 3, z + 1, log);
            return;
        }
        int top = y + hgt;
        for (int dx = -3; dx <= 3; dx++)
            for (int dz = -3; dz <= 3; dz++)
                for (int dy = -3; dy <= 1; dy++) {
                    double d = Math.sqrt(dx * dx + dz * dz + dy * dy * 1.6);
                    // This skips the trunk column below the top. The 1.6 weight and dy of -3..1
                    // give a crown that hangs down around the upper trunk.
                    if (d <= 3.0 && (dx != 0 || dz != 0 || dy >= 0))
                        w.setIfAir(x + dx, top + dy, z + dz, leaves);
                }
    }
}
