/*
 * Decides, from the planet id and world seed alone, which 24-block grid lots on a planet's surface
 * hold a building, and writes those buildings block by block into terrain chunks. style gives each
 * known planet a block palette, and an unknown id (null palette) turns the whole system off;
 * districtR and density shape the capital core, and lot hashes each grid cell into either null or
 * a jittered centre plus random kind, size and centre-bias values. place runs per 16x16 chunk: on
 * "oa" it first paints streets, then revisits every nearby lot and hands it to build, which picks
 * a blueprint by planet and kind. Since lot and the per-lot seed depend only on id, seed and grid
 * coordinates, every chunk that a building overlaps recomputes the same lot and issues the same
 * writes for it.
 */
package com.fentevo;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Homeworld settlements. Each planet gets its own palette and set of building blueprints,
 * placed deterministically per lot on a grid around the capital district and in scattered
 * villages beyond it, so any chunk can be written without knowing its neighbours.
 */
public final class HomeworldCities {

    /**
     * Static utility holder; never instantiated.
     */
    private HomeworldCities() {
    }

    /**
     * Palette of seven block roles shared by all blueprints: wall for bodies, trim for bands and
     * edges, glow for lights, window for glazing, roof for caps, road for streets and rubble, and
     * found for the footing poured under each building.
     */
    record Style(BlockState wall, BlockState trim, BlockState glow, BlockState window,
                 BlockState roof, BlockState road, BlockState found) {
    }

    /**
     * Shorthand for a block's default state, used both for palette entries and for fixed blocks
     * such as air, magma or gold.
     */
    private static BlockState state(Block block) {
        return block.defaultBlockState();
    }

    /**
     * Returns the palette for a planet id, or null for any id not listed; built and place treat
     * null as "no settlements here", so a new planet needs a case here and usually one in
     * districtR, density and build too. A fresh Style is built on every call, so place looks it up
     * once per chunk.
     */
    static Style style(String id) {
        return switch (id) {
            case "oa" -> new Style(state(Blocks.SMOOTH_QUARTZ), state(Blocks.CONCRETE.lightGray()),
                    state(Blocks.VERDANT_FROGLIGHT), state(Blocks.STAINED_GLASS.lime()),
                    state(Blocks.CONCRETE.green()), state(Blocks.POLISHED_ANDESITE),
                    state(FenteVo.OA_ROCK));
            case "ysmault" -> new Style(state(Blocks.RED_NETHER_BRICKS), state(Blocks.NETHER_BRICKS),
                    state(Blocks.SHROOMLIGHT), state(Blocks.STAINED_GLASS.red()),
                    state(Blocks.BLACKSTONE), state(Blocks.NETHER_BRICKS),
                    state(FenteVo.YSMAULT_ROCK));
            case "korugar" -> new Style(state(Blocks.CONCRETE.black()), state(Blocks.GOLD_BLOCK),
                    state(Blocks.OCHRE_FROGLIGHT), state(Blocks.STAINED_GLASS.yellow()),
                    state(Blocks.DEEPSLATE_TILES), state(Blocks.POLISHED_DEEPSLATE),
                    state(Blocks.DEEPSLATE));
            case "odym" -> new Style(state(Blocks.CALCITE), state(Blocks.LAPIS_BLOCK),
                    state(Blocks.SEA_LANTERN), state(Blocks.STAINED_GLASS.lightBlue()),
                    state(Blocks.CONCRETE.blue()), state(Blocks.SMOOTH_STONE), state(Blocks.STONE));
            case "zamaron" -> new Style(state(Blocks.PURPUR_BLOCK), state(Blocks.AMETHYST_BLOCK),
                    state(Blocks.PEARLESCENT_FROGLIGHT), state(Blocks.STAINED_GLASS.magenta()),
                    state(Blocks.CONCRETE.purple()), state(Blocks.PURPUR_PILLAR),
                    state(FenteVo.ZAMARON_STONE));
            case "qward" -> new Style(state(Blocks.POLISHED_BLACKSTONE_BRICKS),
                    state(Blocks.GILDED_BLACKSTONE), state(Blocks.SHROOMLIGHT),
                    state(Blocks.STAINED_GLASS.orange()), state(Blocks.BLACKSTONE),
                    state(Blocks.POLISHED_BLACKSTONE), state(Blocks.BLACKSTONE));
            case "ryut" -> new Style(state(Blocks.POLISHED_BLACKSTONE_BRICKS),
                    state(Blocks.BONE_BLOCK), state(Blocks.SOUL_LANTERN),
                    state(Blocks.STAINED_GLASS.gray()), state(Blocks.BLACKSTONE),
                    state(Blocks.CRACKED_POLISHED_BLACKSTONE_BRICKS), state(FenteVo.RYUT_ROCK));
            case "okaara" -> new Style(state(Blocks.SMOOTH_SANDSTONE),
                    state(Blocks.DYED_TERRACOTTA.orange()), state(Blocks.OCHRE_FROGLIGHT),
                    state(Blocks.STAINED_GLASS.orange()), state(Blocks.GOLD_BLOCK),
                    state(Blocks.CUT_SANDSTONE), state(Blocks.SANDSTONE));
            case "nok" -> new Style(state(Blocks.MUD_BRICKS), state(Blocks.DARK_OAK_PLANKS),
                    state(Blocks.SEA_LANTERN), state(Blocks.STAINED_GLASS.purple()),
                    state(Blocks.MOSS_BLOCK), state(Blocks.PACKED_MUD), state(Blocks.MUD_BRICKS));
            case "mogo" -> new Style(state(Blocks.CONCRETE.white()), state(Blocks.CONCRETE.green()),
                    state(Blocks.VERDANT_FROGLIGHT), state(Blocks.STAINED_GLASS.lime()),
                    state(Blocks.STAINED_GLASS.green()), state(Blocks.MOSSY_STONE_BRICKS),
                    state(Blocks.MOSSY_COBBLESTONE));
            case "sanctuary" -> new Style(state(Blocks.QUARTZ_BRICKS), state(Blocks.CALCITE),
                    state(Blocks.PEARLESCENT_FROGLIGHT), state(Blocks.STAINED_GLASS.white()),
                    state(Blocks.CONCRETE.white()), state(Blocks.SMOOTH_QUARTZ), state(Blocks.CALCITE));
            // Unknown ids fall through to null, which callers read as "this planet has no
            // settlements".
            default -> null;
        };
    }

    /**
     * Side of one building lot; cell gx spans x from gx*24 to gx*24+23, and street uses the same
     * modulus so roads run along lot edges.
     */
    static final int LOT = 24;
    /**
     * Villages sit on a coarser 240-block grid, at most one per cell, each centred in its cell.
     */
    static final int VILLAGE_CELL = 240;
    /**
     * A lot joins a village when its centre lies within 48 blocks of the village cell centre;
     * since 48 is less than half of 240, a village never spans two cells.
     */
    static final int VILLAGE_R = 48;

    /** Radius of each capital's populated urban core; 0 means villages only. */
    static int districtR(String id) {
        // A radius of 0 makes the district test d > 70 && d < dr impossible, so such planets get
        // only villages, which start beyond 60 blocks from the origin.
        return switch (id) {
            case "oa" -> 520;
            case "korugar" -> 340;
            case "qward", "zamaron", "okaara", "ysmault", "odym", "nok", "sanctuary" -> 260;
            case "ryut" -> 220;
            case "mogo" -> 170;
            default -> 0;
        };
    }

    /** Per-planet percentage chance that a lot in the district is built on. */
    static int density(String id) {
        // Compared against hash*100 in lot, so 82 means a district lot stays empty only when the
        // hash times 100 exceeds 82; ids without a case, including odym, qward, okaara, nok and
        // sanctuary, use 55.
        return switch (id) {
            case "oa" -> 82;
            case "korugar", "zamaron" -> 60;
            case "ysmault" -> 72;
            case "mogo" -> 26;
            case "ryut" -> 40;
            default -> 55;
        };
    }

    /** Lot occupancy: {worldX, worldZ, kindRand, sizeRand, centreBias} or null when empty. */
    static double[] lot(String id, long seed, int gx, int gz) {
        // jitter the lot centre slightly off the grid
        int cx = gx * LOT + LOT / 2 + (int) ((SpaceChunkGenerator.hash(seed + 71, gx, 0, gz) - 0.5) * 4);
        // Same jitter as for x with another seed offset, so the two offsets are independent; the
        // cast truncates toward zero, so a hash of 0.9 gives (0.4*4)=1.6, i.e. one block. For gz=3
        // the unjittered centre is 3*24+12=84.
        int cz = gz * LOT + LOT / 2 + (int) ((SpaceChunkGenerator.hash(seed + 72, gx, 0, gz) - 0.5) * 4);
        // Distance from the world origin, where the capital district is centred.
        double d = Math.hypot(cx, cz);
        int dr = districtR(id);
        // The district is the ring between 70 blocks and districtR; for "oa" a centre at distance
        // 300 is inside, one at 60 or 530 is not.
        boolean district = d > 70 && d < dr;
        boolean village = false;
        // Villages are considered only past a 60-block buffer beyond the district edge, e.g.
        // beyond 580 on "oa".
        if (!district && d > dr + 60) {
            // floorDiv keeps negative coordinates in the right cell: cx=-5 gives village cell -1,
            // not 0.
            int vx = Math.floorDiv(cx, VILLAGE_CELL);
            int vz = Math.floorDiv(cz, VILLAGE_CELL);
            // The village decision is hashed per village cell, not per lot, so every lot in the
            // same cell agrees on whether a village exists there.
            if (SpaceChunkGenerator.hash(seed + 75, vx, 0, vz) < 0.45) {
                double ccx = vx * VILLAGE_CELL + VILLAGE_CELL / 2.0;
                double ccz = vz * VILLAGE_CELL + VILLAGE_CELL / 2.0;
                // Cell vx=2 has its centre at 2*240+120=600; a lot centre at 640 is 40 away and
                // joins the village, one at 660 does not.
                village = Math.hypot(cx - ccx, cz - ccz) < VILLAGE_R;
            }
        }
        if (!district && !village) {
            return null;
        }
        // villages use a fixed 70% fill instead of the planet's density
        if (SpaceChunkGenerator.hash(seed + 73, gx, 0, gz) * 100 > (village ? 70 : density(id))) {
            return null;
        }
        // Lots whose jittered centre nearSite reports as close are left empty; this runs after the
        // cheaper fill test.
        if (PlanetChunkGenerator.nearSite(id, cx, cz)) {
            return null;
        }
        // The check applies to the lot centre, so only lots centred inside the strip are dropped.
        if (id.equals("oa") && Math.abs(cx) < 30 && cz > -110 && cz < 130) {
            return null; // keep a strip near the origin clear
        }
        // Centre bias falls linearly from 1 at distance 70 to 0 at the district edge: on "oa" at
        // d=295 it is 1-(225/450)=0.5. The denominator is positive here because a district lot
        // implies dr > 70; villages skip it and use 0.15.
        double centre = village ? 0.15 : Math.clamp(1.0 - (d - 70.0) / (dr - 70.0), 0.0, 1.0);
        // Layout is {centreX, centreZ, kind, size, centreBias}; kind and size come from separate
        // seed offsets (74 and 76) so they vary independently.
        return new double[]{cx, cz, SpaceChunkGenerator.hash(seed + 74, gx, 0, gz),
                SpaceChunkGenerator.hash(seed + 76, gx, 0, gz), centre};
    }

    /** Whether a building lot is occupied at (x, z) on this planet's surface. */
    public static boolean built(String id, long seed, double x, double z) {
        // Planets without a palette never report a building.
        if (style(id) == null) {
            return false;
        }
        // The point is mapped to its grid cell and the answer is that cell's lot occupancy; a
        // building centred in the cell can still extend past the cell edge.
        int gx = Math.floorDiv((int) x, LOT);
        int gz = Math.floorDiv((int) z, LOT);
        return lot(id, seed, gx, gz) != null;
    }

    /** The Overworld street grid: three-block-wide roads along the lot edges inside the district. */
    static boolean street(String id, int x, int z) {
        // Only "oa" has a street grid.
        if (!id.equals("oa")) {
            return false;
        }
        double d = Math.hypot(x, z);
        // Streets start at 60 blocks, just inside the 70-block lot boundary, and stop at the
        // district radius.
        if (d < 60 || d > districtR(id)) {
            return false;
        }
        int mx = Math.floorMod(x, LOT);
        int mz = Math.floorMod(z, LOT);
        // The first three columns and rows of every lot cell are road: x in 0..2, 24..26 and so
        // on; x=-1 gives floorMod 23 and is not road.
        return mx < 3 || mz < 3;
    }

    /** Writes one chunk's worth of streets and settlements over the terrain. */
    static void place(SpaceChunkGenerator.Writer w, String id, int x0, int z0, long seed) {
        // Looked up once for the whole chunk; a null palette means nothing to write.
        Style st = style(id);
        if (st == null) {
            return;
        }
        if (id.equals("oa")) {
            // Visits the 16x16 columns starting at (x0, z0), painting roads on the surface block
            // at each street column.
            for (int i = 0; i < 16; i++) {
                for (int k = 0; k < 16; k++) {
                    int x = x0 + i;
                    int z = z0 + k;
                    if (street(id, x, z) && !PlanetChunkGenerator.nearSite(id, x, z)) {
                        // The road replaces the block at the floored terrain height rather than
                        // sitting on top of it.
                        int g = (int) Math.floor(PlanetChunkGenerator.height(id, x, z));
                        // Offset 1 is the middle of the three-block road; along that line a glow
                        // block goes where (x+z) is a multiple of 6, giving lamps every six
                        // blocks.
                        boolean mid = Math.floorMod(x, LOT) == 1 || Math.floorMod(z, LOT) == 1;
                        w.set(x, g, z, mid && Math.floorMod(x + z, 6) == 0 ? st.glow : st.road);
                    }
                }
            }
        }
        // lots whose footprint (incl. trim) can reach into this chunk
        for (int gx = Math.floorDiv(x0 - 20, LOT); gx <= Math.floorDiv(x0 + 35, LOT); gx++) {
            for (int gz = Math.floorDiv(z0 - 20, LOT); gz <= Math.floorDiv(z0 + 35, LOT); gz++) {
                double[] l = lot(id, seed, gx, gz);
                if (l == null) {
                    continue;
                }
                int cx = (int) l[0];
                int cz = (int) l[1];
                // Ground height is sampled only under the lot centre; footing fills any gap under
                // the rest of the footprint.
                int g = (int) Math.floor(PlanetChunkGenerator.height(id, cx, cz));
                // A centre at or below one block above sea level has no dry footing, so the lot is
                // skipped.
                if (g <= PlanetChunkGenerator.sea(id) + 1) {
                    continue; // no dry footing
                }
                // Per-lot seed mixing the grid coordinates with prime multipliers, computed in
                // long arithmetic; blueprints that hash use it, so the same lot looks identical
                // from every chunk.
                long bs = seed + gx * 7919L + gz * 104729L;
                // The building base is set one block above the sampled ground.
                build(w, id, st, cx, g + 1, cz, l[2], l[3], l[4], bs);
            }
        }
    }

    /**
     * Chooses a blueprint per planet from cumulative thresholds on kind, scales radius and height
     * by size, and on some planets adds height by centre bias so towers rise toward the capital
     * core.
     */
    private static void build(SpaceChunkGenerator.Writer w, String id, Style st, int x, int y, int z,
                              double kind, double size, double centre, long seed) {
        switch (id) {
            case "oa" -> {
                // Height ranges from 18+(30*0.5)=33 for a small lot at the district edge to
                // 18+90=108 for a large lot at the core.
                int h = 18 + (int) ((30 + centre * 60) * (0.5 + size * 0.5));
                // Bands of kind on "oa": below 0.28 cone, 0.28-0.50 saucer, 0.50-0.66 needle,
                // 0.66-0.84 setback, the rest ring tower.
                if (kind < 0.28) {
                    cone(w, st, x, y, z, 6 + (int) (size * 3), h);
                } else if (kind < 0.50) {
                    saucer(w, st, x, y, z, 2 + (int) (size * 1.5), Math.max(14, h * 2 / 3),
                            7 + (int) (size * 5));
                } else if (kind < 0.66) {
                    needle(w, st, x, y, z, h + 14);
                } else if (kind < 0.84) {
                    setback(w, st, x, y, z, 6 + (int) (size * 3), h);
                } else {
                    ringTower(w, st, x, y, z, 4 + (int) (size * 2), Math.max(16, h * 3 / 4));
                }
            }
            case "qward" -> {
                if (kind < 0.40) {
                    // Qward spikes gain up to 30 blocks from size and 20 from centre bias on top
                    // of 24.
                    spike(w, st, x, y, z, 5 + (int) (size * 3), 24 + (int) (size * 30 + centre * 20));
                } else if (kind < 0.70) {
                    forge(w, st, x, y, z, 5 + (int) (size * 3));
                } else {
                    setback(w, st, x, y, z, 5 + (int) (size * 3), 16 + (int) (size * 20 + centre * 14));
                }
            }
            case "korugar" -> {
                if (kind < 0.35) {
                    // Korugar setbacks are the only blueprint here whose height gets as much from
                    // centre bias as from size, up to 30 each.
                    setback(w, st, x, y, z, 6 + (int) (size * 3), 20 + (int) (size * 30 + centre * 30));
                } else if (kind < 0.60) {
                    needle(w, st, x, y, z, 30 + (int) (size * 30 + centre * 20));
                } else if (kind < 0.85) {
                    ziggurat(w, st, x, y, z, 7 + (int) (size * 2));
                } else {
                    spike(w, st, x, y, z, 4 + (int) (size * 2), 20 + (int) (size * 20));
                }
            }
            case "ysmault" -> {
                if (kind < 0.35) {
                    // Ysmault mixes pylons, temples, ruined towers and spikes; only the ruin uses
                    // the per-lot seed.
                    pylon(w, st, x, y, z, 14 + (int) (size * 24));
                } else if (kind < 0.65) {
                    temple(w, st, x, y, z, 6 + (int) (size * 3));
                } else if (kind < 0.85) {
                    ruinTower(w, st, x, y, z, 4 + (int) (size * 2), 12 + (int) (size * 14), seed);
                } else {
                    spike(w, st, x, y, z, 4 + (int) (size * 2), 16 + (int) (size * 16));
                }
            }
            case "odym" -> {
                if (kind < 0.45) {
                    pagoda(w, st, x, y, z, 5 + (int) (size * 3), 3 + (int) (size * 3));
                } else if (kind < 0.75) {
                    domeHouse(w, st, x, y, z, 5 + (int) (size * 3));
                } else {
                    temple(w, st, x, y, z, 5 + (int) (size * 3));
                }
            }
            case "zamaron" -> {
                if (kind < 0.5) {
                    // Zamaron spire clusters take the per-lot seed to scatter their satellite
                    // spires.
                    crystalSpires(w, st, x, y, z, 18 + (int) (size * 28 + centre * 16), seed);
                } else if (kind < 0.8) {
                    domeHouse(w, st, x, y, z, 5 + (int) (size * 4));
                } else {
                    needle(w, st, x, y, z, 26 + (int) (size * 24));
                }
            }
            case "okaara" -> {
                if (kind < 0.45) {
                    ziggurat(w, st, x, y, z, 6 + (int) (size * 3));
                } else if (kind < 0.75) {
                    tower(w, st, x, y, z, 4 + (int) (size * 2), 14 + (int) (size * 16), true);
                } else {
                    // Okaara hoards use the per-lot seed to choose each treasure block.
                    hoard(w, st, x, y, z, 4 + (int) (size * 3), seed);
                }
            }
            case "nok" -> {
                if (kind < 0.65) {
                    hut(w, st, x, y, z, 3 + (int) (size * 3));
                } else if (kind < 0.85) {
                    hut(w, st, x, y + 0, z, 5 + (int) (size * 2));
                } else {
                    totem(w, st, x, y, z, 7 + (int) (size * 6));
                }
            }
            case "ryut" -> {
                if (kind < 0.5) {
                    ruinTower(w, st, x, y, z, 4 + (int) (size * 3), 8 + (int) (size * 14), seed);
                } else if (kind < 0.8) {
                    crypt(w, st, x, y, z, 4 + (int) (size * 3));
                } else {
                    pylon(w, st, x, y, z, 10 + (int) (size * 14));
                }
            }
            case "sanctuary" -> {
                if (kind < 0.5) {
                    temple(w, st, x, y, z, 5 + (int) (size * 3));
                } else if (kind < 0.8) {
                    domeHouse(w, st, x, y, z, 4 + (int) (size * 3));
                } else {
                    arch(w, st, x, y, z, 5 + (int) (size * 3));
                }
            }
            case "mogo" -> {
                if (kind < 0.55) {
                    domeHouse(w, st, x, y, z, 4 + (int) (size * 2));
                } else if (kind < 0.8) {
                    // Mogo towers have a fixed radius of 3 and a trim-coloured dome instead of the
                    // roof colour.
                    tower(w, st, x, y, z, 3, 12 + (int) (size * 10), false);
                } else {
                    temple(w, st, x, y, z, 5);
                }
            }
            // Ids without a blueprint set build nothing.
            default -> {
            }
        }
    }

    // --- shared forms -----------------------------------------------------------------------

    /** A foundation disc that fills the air below the building so it meets the terrain. */
    private static void footing(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int r) {
        // Covers a disc slightly wider than r, since the test r*r + r rounds outward: for r=4 the
        // limit is 20, so offset (4,2) with 16+4=20 is included. Up to ten blocks below the base
        // are filled, and setIfAir leaves existing terrain alone, so only overhangs and slopes
        // gain foundation.
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (dx * dx + dz * dz <= r * r + r) {
                    for (int k = 1; k <= 10; k++) {
                        w.setIfAir(x + dx, y - k, z + dz, st.found);
                    }
                }
            }
        }
    }

    /**
     * Writes one horizontal layer: cells within r get rim when in the outer one-block band and
     * fill otherwise. For r=2.5, offset (2,1) at 2.24 is rim and (1,1) at 1.41 is fill.
     */
    private static void disc(SpaceChunkGenerator.Writer w, int x, int y, int z, double r,
                             BlockState fill, BlockState rim) {
        int ri = (int) Math.ceil(r);
        for (int dx = -ri; dx <= ri; dx++) {
            for (int dz = -ri; dz <= ri; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d <= r) {
                    w.set(x + dx, y, z + dz, d > r - 1.0 ? rim : fill);
                }
            }
        }
    }

    /**
     * Vertical ring shell of thickness 1.2 from y upward for h layers. Windows appear every fourth
     * layer (k%4==2) where floorMod(dz,3) is not 0, since dx*3 drops out mod 3; every eighth layer
     * is trim, and windows take precedence.
     */
    private static void wall(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, double r,
                             int h, boolean windows) {
        int ri = (int) Math.ceil(r);
        for (int dx = -ri; dx <= ri; dx++) {
            for (int dz = -ri; dz <= ri; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d > r || d <= r - 1.2) {
                    continue;
                }
                for (int k = 0; k < h; k++) {
                    boolean win = windows && k % 4 == 2 && Math.floorMod(dx * 3 + dz * 7, 3) != 0;
                    w.set(x + dx, y + k, z + dz, win ? st.window : (k % 8 == 7 ? st.trim : st.wall));
                }
            }
        }
    }

    /**
     * Opens a 3-wide, 3-high, 2-deep gap on the +z side, at z+r-1 and z+r, by writing air; it must
     * come after the walls are written or they would fill the opening again.
     */
    private static void door(SpaceChunkGenerator.Writer w, int x, int y, int z, int r) {
        for (int k = 0; k < 3; k++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 0; dz++) {
                    w.set(x + dx, y + k, z + r + dz, state(Blocks.AIR));
                }
            }
        }
    }

    // --- blueprints -------------------------------------------------------------------------

    private static void cone(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int r0, int h) {
        // Radius tapers linearly to 18% of r0 at the top: r0=8, h=50 gives 8*(1-0.41)=4.72 at
        // k=25. The 1.4-block shell gets checkerboard windows every fifth layer and a roof band
        // every tenth; interior cells stay untouched except a trim floor every sixth layer.
        footing(w, st, x, y, z, r0);
        for (int k = 0; k < h; k++) {
            double r = r0 * (1.0 - 0.82 * k / h);
            int ri = (int) Math.ceil(r);
            for (int dx = -ri; dx <= ri; dx++) {
                for (int dz = -ri; dz <= ri; dz++) {
                    double d = Math.sqrt(dx * dx + dz * dz);
                    if (d > r) {
                        continue;
                    }
                    boolean shell = d > r - 1.4;
                    BlockState b = !shell ? (k % 6 == 0 ? st.trim : null)
                            : (k % 5 == 3 && Math.floorMod(dx + dz + k, 2) == 0 ? st.window
                            : (k % 10 == 9 ? st.roof : st.wall));
                    if (b != null) {
                        w.set(x + dx, y + k, z + dz, b);
                    }
                }
            }
        }
        w.set(x, y + h, z, st.glow);
        w.set(x, y + h + 1, z, st.glow);
        // The door depth is r0-1 so its two-block gap cuts the shell at the base, which lies
        // between r0-1.4 and r0.
        door(w, x, y, z, r0 - 1);
    }

    /**
     * A solid stem carries a disc flaring out to radius r, capped by a glass dome of radius max(2,
     * r/2).
     */
    private static void saucer(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z,
                               int stem, int h, int r) {
        footing(w, st, x, y, z, stem + 2);
        // Trim plinth at ground level, wider than the stem.
        disc(w, x, y, z, stem + 2.5, st.trim, st.trim);
        for (int k = 0; k < h; k++) { // solid stem with window bands
            disc(w, x, y + k, z, stem + 0.5, k % 4 == 2 ? st.window : st.wall,
                    k % 4 == 2 ? st.window : st.wall);
        }
        for (int k = 0; k < 3; k++) { // flared transition
            // Radii grow in quarters toward r: stem 2 and r 9 give 4.75, 6.5 and 8.25 in the three
            // layers below the main disc.
            disc(w, x, y + h - 3 + k, z, stem + 1 + (r - stem) * (k + 1) / 4.0, st.wall, st.wall);
        }
        // The main disc's outer band is glow, making a lit rim.
        disc(w, x, y + h, z, r, st.wall, st.glow);
        disc(w, x, y + h + 1, z, r - 0.5, st.roof, st.trim);
        int dr = Math.max(2, r / 2); // dome
        for (int dx = -dr; dx <= dr; dx++) {
            for (int dz = -dr; dz <= dr; dz++) {
                for (int k = 0; k <= dr; k++) {
                    double d = Math.sqrt(dx * dx + dz * dz + k * k);
                    if (d <= dr && d > dr - 1.2) {
                        // Keeps cells of the upper hemisphere between dr-1.2 and dr from its
                        // centre, i.e. a glass shell, starting two layers above the disc.
                        w.set(x + dx, y + h + 2 + k, z + dz, st.window);
                    }
                }
            }
        }
    }

    private static void needle(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int h) {
        // A stepped base (radius 4.5 then 3.5) supports a thin shaft starting two layers up.
        footing(w, st, x, y, z, 4);
        disc(w, x, y, z, 4.5, st.trim, st.wall);
        disc(w, x, y + 1, z, 3.5, st.wall, st.wall);
        for (int k = 0; k < h; k++) {
            // Radius 1.6 yields a 3x3 square, since corners at 1.41 fit; radius 0.9 yields a
            // single column, so the top 30% of the shaft narrows to one block.
            double r = k < h * 0.7 ? 1.6 : 0.9;
            disc(w, x, y + 2 + k, z, r, k % 7 == 3 ? st.glow : st.wall, k % 7 == 3 ? st.glow : st.wall);
            // A radius-4 ring of 32 points every 16 layers, skipped within six layers of the top
            // where the shaft is thin.
            if (k % 16 == 12 && k < h - 6) { // ring around the shaft
                int rr = 4;
                for (int a = 0; a < 32; a++) {
                    double t = a * Math.PI / 16.0;
                    w.set(x + (int) Math.round(Math.cos(t) * rr), y + 2 + k, z + (int) Math.round(Math.sin(t) * rr), st.trim);
                }
            }
        }
        // Beacon one block above the last shaft layer at y+h+1.
        w.set(x, y + h + 2, z, st.glow);
    }

    /**
     * Up to three stacked hollow tiers, each two blocks narrower; the loop stops once half-width
     * would drop below 2. With half 7, h 40 the tiers are 15, 13, 11 wide and 14, 13, 13 high
     * (remainder on the first); with half 5 only two tiers fit, so the building is shorter than h.
     */
    private static void setback(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int half, int h) {
        footing(w, st, x, y, z, half + 1);
        int top = y;
        int steps = 3;
        for (int s = 0, hw = half; s < steps && hw >= 2; s++, hw -= 2) {
            int sh = h / steps + (s == 0 ? h % steps : 0);
            for (int dx = -hw; dx <= hw; dx++) { // hollow box with a solid top layer
                for (int dz = -hw; dz <= hw; dz++) {
                    for (int k = 0; k < sh; k++) {
                        // Only edges and the top layer are written, leaving each tier hollow with
                        // a solid trim ceiling.
                        boolean edge = Math.abs(dx) == hw || Math.abs(dz) == hw;
                        if (!edge && k != sh - 1) {
                            continue;
                        }
                        boolean corner = Math.abs(dx) == hw && Math.abs(dz) == hw;
                        // Windows on non-corner edges every third layer in a checkerboard by
                        // dx+dz; corners stay trim.
                        boolean win = edge && !corner && k % 3 == 1 && Math.floorMod(dx + dz, 2) == 0;
                        w.set(x + dx, top + k, z + dz, k == sh - 1 ? st.trim
                                : (win ? st.window : (corner ? st.trim : st.wall)));
                    }
                }
            }
            // The next tier starts on the previous tier's ceiling.
            top += sh;
        }
        w.set(x, top, z, st.glow); // rooftop beacon
        w.set(x, top + 1, z, st.trim);
        w.set(x, top + 2, z, st.glow);
        // Door depth equals half, so it cuts the lowest tier's +z edge.
        door(w, x, y, z, half);
    }

    private static void ringTower(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int r, int h) {
        footing(w, st, x, y, z, r);
        // Radius r+0.5 so the 1.2-thick shell reaches out to r, with the roof disc overhanging by
        // one block.
        wall(w, st, x, y, z, r + 0.5, h, true);
        disc(w, x, y + h, z, r + 1.5, st.roof, st.trim);
        // glow rings around the tower
        for (int k = 6; k < h; k += 9) {
            int rr = r + 3;
            for (int a = 0; a < 48; a++) {
                double t = a * Math.PI / 24.0;
                w.set(x + (int) Math.round(Math.cos(t) * rr), y + k, z + (int) Math.round(Math.sin(t) * rr), st.glow);
            }
        }
        for (int k = 1; k <= 4; k++) { // spire
            w.set(x, y + h + k, z, k == 4 ? st.glow : st.trim);
        }
        // Door depth r meets the shell, which spans about r-0.7 to r+0.5.
        door(w, x, y, z, r);
    }

    /**
     * Tapering faceted spike: radius r0*(1-k/h)^1.3 + 0.4, so r0=6, h=40 gives about 2.84 halfway
     * up.
     */
    private static void spike(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int r0, int h) {
        footing(w, st, x, y, z, r0);
        for (int k = 0; k < h; k++) {
            double r = r0 * Math.pow(1.0 - (double) k / h, 1.3) + 0.4;
            int ri = (int) Math.ceil(r);
            for (int dx = -ri; dx <= ri; dx++) {
                for (int dz = -ri; dz <= ri; dz++) {
                    // Weighting z by 0.8 stretches the diamond-shaped cross-section along z.
                    double d = Math.abs(dx) + Math.abs(dz) * 0.8; // faceted cross-section
                    if (d > r * 1.15) {
                        continue;
                    }
                    // A trim band every nine layers overrides everything; otherwise the outermost
                    // one-block band gets windows every fourth layer.
                    BlockState b = k % 9 == 4 ? st.trim
                            : (d > r * 1.15 - 1.0 && k % 4 == 1 ? st.window : st.wall);
                    w.set(x + dx, y + k, z + dz, b);
                }
            }
        }
        w.set(x, y + h, z, st.glow);
    }

    /**
     * Square hall with walls up to y+5, a full roof at y+6, and windows on the fourth course at
     * every third diagonal step.
     */
    private static void forge(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int half) {
        footing(w, st, x, y, z, half + 1);
        for (int dx = -half; dx <= half; dx++) {
            for (int dz = -half; dz <= half; dz++) {
                for (int k = 0; k <= 6; k++) {
                    boolean edge = Math.abs(dx) == half || Math.abs(dz) == half;
                    if (k == 6) {
                        w.set(x + dx, y + k, z + dz, st.roof);
                    } else if (edge) {
                        w.set(x + dx, y + k, z + dz, k == 3 && Math.floorMod(dx + dz, 3) == 0 ? st.window : st.wall);
                    }
                }
            }
        }
        for (int dx = -1; dx <= 1; dx++) { // open forge mouth
            for (int dz = -1; dz <= 1; dz++) {
                // The 3x3 magma floor replaces the footing-level blocks at the hall centre, with
                // the anvil set on it.
                w.set(x + dx, y, z + dz, state(Blocks.MAGMA_BLOCK));
            }
        }
        w.set(x, y + 1, z, state(Blocks.ANVIL));
        // A 2x2 trim chimney just inside the -z wall near the +x corner rises ten blocks above the
        // roof line, topped by a campfire at y+16.
        for (int k = 6; k < 16; k++) { // smokestack
            for (int dx = 0; dx <= 1; dx++) {
                for (int dz = 0; dz <= 1; dz++) {
                    w.set(x + half - 2 + dx, y + k, z - half + 1 + dz, st.trim);
                }
            }
        }
        w.set(x + half - 2, y + 16, z - half + 1, state(Blocks.CAMPFIRE));
        door(w, x, y, z, half);
    }

    /**
     * Each step is two layers high and one block narrower; half 7 gives seven steps ending at
     * y+14, where the roof block and a glow cap sit.
     */
    private static void ziggurat(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int half) {
        footing(w, st, x, y, z, half + 1);
        int k = 0;
        for (int hw = half; hw >= 1; hw--, k += 2) {
            for (int dx = -hw; dx <= hw; dx++) {
                for (int dz = -hw; dz <= hw; dz++) {
                    w.set(x + dx, y + k, z + dz, Math.abs(dx) == hw || Math.abs(dz) == hw ? st.trim : st.wall);
                    w.set(x + dx, y + k + 1, z + dz, Math.abs(dx) == hw || Math.abs(dz) == hw ? st.wall : st.wall);
                }
            }
            // On steps wider than 2, trim blocks at z-hw-1 and z-hw on the upper layer form a ramp
            // up the -z face.
            if (hw > 2) { // stair ramp on the -z face
                for (int dz = -hw; dz <= -hw + 1; dz++) {
                    w.set(x, y + k + 1, z + dz - 1, st.trim);
                }
            }
        }
        w.set(x, y + k, z, st.roof);
        w.set(x, y + k + 1, z, st.glow);
    }

    private static void pylon(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int h) {
        footing(w, st, x, y, z, 3);
        // Trim plinth under a shaft that starts one layer up.
        disc(w, x, y, z, 3.5, st.trim, st.trim);
        for (int k = 1; k < h; k++) {
            int hw = k < h - 4 ? 1 : 0; // 3x3 shaft, narrowing to one block near the top
            for (int dx = -hw; dx <= hw; dx++) {
                for (int dz = -hw; dz <= hw; dz++) {
                    // The centre of the 3x3 section is always wall and the cross arms get windows
                    // every third layer; in the single-column top the centre itself takes the
                    // window rule, since hw is 0.
                    BlockState b = (dx == 0 && dz == 0 && hw > 0) ? st.wall
                            : (dx == 0 || dz == 0) && k % 3 == 0 ? st.window : st.wall;
                    w.set(x + dx, y + k, z + dz, b);
                }
            }
        }
        w.set(x, y + h, z, st.glow);
        // Lights at (±2, ±2) sit on the plinth, whose 3.5 radius includes offsets at 2.83.
        for (int[] c : new int[][]{{2, 2}, {-2, 2}, {2, -2}, {-2, -2}}) { // corner lights
            w.set(x + c[0], y + 1, z + c[1], st.glow);
        }
    }

    /**
     * Open-sided colonnade temple with no door.
     */
    private static void temple(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int half) {
        footing(w, st, x, y, z, half + 1);
        for (int dx = -half; dx <= half; dx++) { // terrace
            for (int dz = -half; dz <= half; dz++) {
                // The terrace replaces the ground surface under the full square.
                w.set(x + dx, y - 1, z + dz, st.trim);
            }
        }
        int ph = 6;
        // Columns stand on every second offset of the ring half-1 from the centre: half 6 gives
        // offsets -5..5 in steps of 2 and 20 perimeter columns; half 5 gives 16.
        for (int dx = -half + 1; dx <= half - 1; dx += 2) { // colonnade ring
            for (int dz = -half + 1; dz <= half - 1; dz += 2) {
                if (Math.abs(dx) != half - 1 && Math.abs(dz) != half - 1) {
                    continue;
                }
                for (int k = 0; k < ph; k++) {
                    w.set(x + dx, y + k, z + dz, k == 0 || k == ph - 1 ? st.trim : st.wall);
                }
            }
        }
        // The roof covers the full square at y+6 and a raised trim layer sits over the inner part.
        for (int dx = -half; dx <= half; dx++) { // roof with a raised inner layer
            for (int dz = -half; dz <= half; dz++) {
                w.set(x + dx, y + ph, z + dz, st.roof);
                if (Math.abs(dx) < half - 1 && Math.abs(dz) < half - 1) {
                    w.set(x + dx, y + ph + 1, z + dz, st.trim);
                }
            }
        }
        w.set(x, y, z, st.trim); // altar
        w.set(x, y + 1, z, st.glow);
        // The glow sits on the raised roof layer.
        w.set(x, y + ph + 2, z, st.glow);
    }

    /**
     * Broken circular wall whose columns each lose a random share of height.
     */
    private static void ruinTower(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z,
                                  int r, int h, long seed) {
        footing(w, st, x, y, z, r);
        int ri = r;
        for (int dx = -ri; dx <= ri; dx++) {
            for (int dz = -ri; dz <= ri; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                // Keeps the shell band from r-0.7 to r+0.5, slightly thicker than wall's.
                if (d > r + 0.5 || d <= r - 0.7) {
                    continue;
                }
                // Each column's height is reduced by up to 70% from a per-column hash: h=20 with
                // hash 0.5 leaves 20-7=13 layers.
                int top = h - (int) (SpaceChunkGenerator.hash(seed, dx, 0, dz) * h * 0.7);
                for (int k = 0; k < top; k++) {
                    // About one block in five, by a second hash, uses road as patching; windows
                    // only on the outer cells beyond r.
                    w.set(x + dx, y + k, z + dz, SpaceChunkGenerator.hash(seed + 1, dx, k, dz) < 0.2
                            ? st.road : (k % 5 == 2 && d > r ? st.window : st.wall));
                }
            }
        }
        for (int i = 0; i < 6; i++) { // scattered rubble
            // Rubble offsets span about ±2r from the centre; setIfAir keeps them from overwriting
            // the wall or terrain.
            int rx = x + (int) ((SpaceChunkGenerator.hash(seed + 2, i, 0, 0) - 0.5) * (r * 4));
            int rz = z + (int) ((SpaceChunkGenerator.hash(seed + 3, i, 0, 0) - 0.5) * (r * 4));
            w.setIfAir(rx, y, rz, st.road);
        }
        w.set(x, y, z, st.glow); // glow at the centre
    }

    /**
     * Stacked floors, each six layers: a four-layer windowed wall, wide eaves, then a narrower
     * roof layer; radius shrinks 0.8 per floor, so r=7 with 4 floors gives 7, 6.2, 5.4 and 4.6,
     * with the finial at y+24.
     */
    private static void pagoda(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int r, int floors) {
        footing(w, st, x, y, z, r + 1);
        int k = 0;
        for (int f = 0; f < floors; f++) {
            double rr = r - f * 0.8;
            wall(w, st, x, y + k, z, rr, 4, true);
            disc(w, x, y + k + 4, z, rr + 2.0, st.roof, st.trim); // eaves
            disc(w, x, y + k + 5, z, rr + 0.5, st.roof, st.roof);
            k += 6;
        }
        w.set(x, y + k, z, st.trim);
        w.set(x, y + k + 1, z, st.glow);
        door(w, x, y, z, r - 1);
    }

    private static void domeHouse(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int r) {
        footing(w, st, x, y, z, r);
        // Trim apron at y-1, one to two blocks wider than the dome.
        disc(w, x, y - 1, z, r + 1.5, st.trim, st.trim);
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                for (int k = 0; k <= r; k++) {
                    double d = Math.sqrt(dx * dx + dz * dz + k * k);
                    // Hemispherical shell between r-0.7 and r+0.5; layers above 0.55r are glazed,
                    // so r=6 puts glass from k=4 upward, and k=1 is a trim band.
                    if (d > r + 0.5 || d <= r - 0.7) {
                        continue;
                    }
                    w.set(x + dx, y + k, z + dz, k > r * 0.55 ? st.window : (k == 1 ? st.trim : st.wall));
                }
            }
        }
        w.set(x, y + r + 1, z, st.glow);
        w.set(x, y, z, st.glow); // light under the dome
        door(w, x, y, z, r);
    }

    /**
     * Windowed cylinder topped by a flattened dome; goldDome picks the palette roof over trim,
     * which for okaara is gold.
     */
    private static void tower(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int r, int h, boolean goldDome) {
        footing(w, st, x, y, z, r);
        wall(w, st, x, y, z, r + 0.5, h, true);
        for (int dx = -r - 1; dx <= r + 1; dx++) { // dome cap
            for (int dz = -r - 1; dz <= r + 1; dz++) {
                for (int k = 0; k <= r + 1; k++) {
                    // The 1.6 factor squashes the dome vertically: r=4 reaches its highest shell
                    // cell at k=4, where 4*1.265=5.06 lies within r+1.3=5.3.
                    double d = Math.sqrt(dx * dx + dz * dz + k * k * 1.6);
                    if (d <= r + 1.3 && d > r) {
                        w.set(x + dx, y + h + k, z + dz, goldDome ? st.roof : st.trim);
                    }
                }
            }
        }
        w.set(x, y + h + r + 2, z, st.glow);
        door(w, x, y, z, r);
    }

    /**
     * Open pavilion over a treasure mound, using fixed precious blocks rather than the palette.
     */
    private static void hoard(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int r, long seed) {
        footing(w, st, x, y, z, r);
        for (int dx = -r; dx <= r; dx++) { // treasure heap
            for (int dz = -r; dz <= r; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d > r) {
                    continue;
                }
                // Mound height falls with distance; every column gets at least one layer, and the
                // centre of r=5 gets five.
                int hh = (int) ((r - d) * 0.8);
                for (int k = 0; k <= hh; k++) {
                    // Per-block hash picks the material: below 0.6 gold, then raw gold, emerald
                    // and diamond in the remaining bands.
                    double v = SpaceChunkGenerator.hash(seed, dx, k, dz);
                    w.set(x + dx, y + k, z + dz, v < 0.6 ? state(Blocks.GOLD_BLOCK)
                            : v < 0.8 ? state(Blocks.RAW_GOLD_BLOCK)
                            : v < 0.9 ? state(Blocks.EMERALD_BLOCK) : state(Blocks.DIAMOND_BLOCK));
                }
            }
        }
        // Corner pillars stand one block outside the mound's square, each r+3 tall.
        for (int[] c : new int[][]{{r + 1, r + 1}, {-r - 1, r + 1}, {r + 1, -r - 1}, {-r - 1, -r - 1}}) {
            for (int k = 0; k < r + 3; k++) {
                w.set(x + c[0], y + k, z + c[1], st.trim);
            }
        }
        disc(w, x, y + r + 3, z, r + 2, st.wall, st.trim); // roof slab
    }

    /**
     * Windowless round hut with a stepped cone roof.
     */
    private static void hut(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int r) {
        footing(w, st, x, y, z, r);
        wall(w, st, x, y, z, r + 0.5, 4, false);
        for (int k = 0; k <= r + 1; k++) { // conical roof
            // Roof radius drops one per layer from r+1.5, so r=3 gives 4.5, 3.5, 2.5, 1.5 and 0.5
            // at y+4 to y+8, ending in a single block.
            disc(w, x, y + 4 + k, z, r + 1.5 - k, st.roof, st.trim);
        }
        door(w, x, y, z, r);
        // The lamp stands one block in front of the doorway and two blocks to its +x side.
        w.set(x + 2, y, z + r + 1, st.trim); // lamp post beside the door
        w.set(x + 2, y + 1, z + r + 1, st.glow);
    }

    /**
     * 3x3 column with trim every third layer and window accents on the -z face at dx=±1.
     */
    private static void totem(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int h) {
        footing(w, st, x, y, z, 2);
        for (int k = 0; k < h; k++) { // stacked column with window accents on the -z side
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    w.set(x + dx, y + k, z + dz, (k % 3 == 1 && dz == -1 && dx != 0) ? st.window
                            : (k % 3 == 2 ? st.trim : st.wall));
                }
            }
        }
        w.set(x, y + h, z, st.glow);
        // Trim arms two blocks either side of the column, two layers below the glow cap.
        w.set(x - 2, y + h - 2, z, st.trim);
        w.set(x + 2, y + h - 2, z, st.trim);
    }

    /**
     * Square crypt with walls up to y+3 and a full roof at y+4.
     */
    private static void crypt(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int half) {
        footing(w, st, x, y, z, half + 1);
        for (int dx = -half; dx <= half; dx++) {
            for (int dz = -half; dz <= half; dz++) {
                for (int k = 0; k <= 4; k++) {
                    boolean edge = Math.abs(dx) == half || Math.abs(dz) == half;
                    if (edge || k == 4) {
                        w.set(x + dx, y + k, z + dz, k == 4 ? st.roof : st.wall);
                    }
                }
            }
        }
        // Vertical bar from y+5 to y+7 with arms at y+6 forms the cross.
        for (int k = 5; k < 8; k++) { // cross on the roof
            w.set(x, y + k, z, st.trim);
        }
        w.set(x - 1, y + 6, z, st.trim);
        w.set(x + 1, y + 6, z, st.trim);
        w.set(x, y, z, st.glow);
        door(w, x, y, z, half);
    }

    /**
     * A central spire plus four satellites, each a stack of shrinking discs with a glow or trim
     * core and a window rim.
     */
    private static void crystalSpires(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int h, long seed) {
        footing(w, st, x, y, z, 5);
        disc(w, x, y, z, 5.5, st.wall, st.trim);
        for (int i = 0; i < 5; i++) { // spire cluster with glowing cores
            // Satellites are offset from the centre by hashed amounts of up to about four blocks
            // in each axis; spire 0 stays at the centre.
            int sx = x + (i == 0 ? 0 : (int) ((SpaceChunkGenerator.hash(seed, i, 0, 0) - 0.5) * 8));
            int sz = z + (i == 0 ? 0 : (int) ((SpaceChunkGenerator.hash(seed, i, 1, 0) - 0.5) * 8));
            // Satellite height is 0.35 to 0.75 of h for hash values from 0 to 1; the central spire
            // uses h.
            int sh = i == 0 ? h : (int) (h * (0.35 + SpaceChunkGenerator.hash(seed, i, 2, 0) * 0.4));
            double r0 = i == 0 ? 2.8 : 1.6;
            for (int k = 0; k < sh; k++) {
                // Radius tapers from r0+0.4 at the base to about 0.4 at the tip; the core turns
                // glow every fifth layer.
                disc(w, sx, y + 1 + k, sz, r0 * (1.0 - (double) k / sh) + 0.4,
                        k % 5 == 2 ? st.glow : st.trim, st.window);
            }
        }
    }

    /**
     * Free-standing gateway: a half-ellipse of 33 points from angle 0 to π, r wide and 1.4r high,
     * two blocks thick along z.
     */
    private static void arch(SpaceChunkGenerator.Writer w, Style st, int x, int y, int z, int r) {
        footing(w, st, x, y, z, 2);
        for (int a = 0; a <= 32; a++) { // gateway arch
            double t = a * Math.PI / 32.0;
            int ax = (int) Math.round(Math.cos(t) * r);
            int ay = (int) Math.round(Math.sin(t) * r * 1.4);
            w.set(x + ax, y + ay, z, st.wall);
            w.set(x + ax, y + ay, z + 1, st.trim);
        }
        // For r=6 the apex sits at y+8 (round 8.4) and the glow goes at y+9.
        w.set(x, y + (int) (r * 1.4) + 1, z, st.glow);
        for (int dx = -r; dx <= r; dx += 2) {
            // Azalea at every second x in front of the arch, only into air so existing blocks
            // stay.
            w.setIfAir(x + dx, y, z + 2, state(Blocks.FLOWERING_AZALEA));
        }
    }
}
