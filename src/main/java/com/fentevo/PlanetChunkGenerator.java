/*
 * Generates the terrain of a set of named non-Earth worlds one chunk at a time, with no dependence
 * on neighbouring chunks. The static initializer fills two shared maps: a per-world set of seeded
 * simplex fields, and per-world landmark circles. height() takes the per-world shape from raw()
 * and then pulls it toward a level plateau around each landmark. buildTerrain samples those
 * heights over the chunk plus a one-block ring and fills each column with bedrock, deep rock or
 * ore, surface blocks, noise caves and fluid. Decoration and structures are then handed to other
 * classes. getBaseHeight and getBaseColumn answer height queries from the same height() function.
 */
package com.fentevo;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.RandomSupport;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.densityfunction.SamplerContext;
import net.minecraft.world.level.levelgen.synth.SimplexNoise;

import org.jspecify.annotations.Nullable;

/**
 * Every non-Earth body as terrain. Heights come from seeded 2D noise so a
 * chunk needs no neighbour work; surface, depth, ores and caves come from
 * hash and noise fields.
 *
 * {@link #SITES} are landmarks, flattened with smooth falloff.
 */
public class PlanetChunkGenerator extends ChunkGenerator {
    /**
     * Round-trips the generator as its biome source plus the planet id string; the cast to
     * BiFunction lets apply use the two-argument constructor as the factory.
     */
    public static final MapCodec<PlanetChunkGenerator> CODEC =
        RecordCodecBuilder.mapCodec(i -> i.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(g -> g.biomeSource),
            Codec.STRING.fieldOf("planet").forGetter(g -> g.planet)
        ).apply(i, i.stable((BiFunction<BiomeSource, String, PlanetChunkGenerator>) PlanetChunkGenerator::new)));
    /**
     * Total generated height; getGenDepth reports it, and buildTerrain caps every surface at
     * HEIGHT - 20 = 364.
     */
    public static final int HEIGHT = 384;
    /**
     * World id that selects the noise set, landmark list, sea level and block palettes; an id
     * absent from NOISE gets a flat height of 64 from raw() and seed 0 in buildTerrain.
     */
    private final String planet;

    public PlanetChunkGenerator(BiomeSource biomeSource, String planet) {
        super(biomeSource);
        this.planet = planet;
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        return CODEC;
    }

    /**
     * Six independent simplex fields plus the seed that the hash-based features use. All six are
     * drawn in order from one random source, so reordering them reassigns every field and changes
     * all terrain.
     */
    record Noise(SimplexNoise base, SimplexNoise ridge, SimplexNoise detail,
                 SimplexNoise flow, SimplexNoise alpha, SimplexNoise beta, long seed) {
        static Noise of(String id) {
            // The seed depends only on the id's hashCode, so a given world id always produces the
            // same terrain whatever the level seed is.
            final long seed = 12638850298974L + id.hashCode();
            var r = new LegacyRandomSource(seed);
            return new Noise(new SimplexNoise(r), new SimplexNoise(r), new SimplexNoise(r),
                new SimplexNoise(r), new SimplexNoise(r), new SimplexNoise(r), seed);
        }
    }

    /**
     * Filled only in the static block below; lookups for ids not put there return null.
     */
    private static final Map<String, Noise> NOISE = new HashMap<>();

    /** Landmarks per world: {x, z, flat radius}. */
    static final Map<String, int[][]> SITES;

    static {
        for (String id : List.of("moon", "mercury", "venus", "mars", "titan", "pluto")) {
            NOISE.put(id, Noise.of(id));
        }
        for (Homeworld h : Homeworld.values()) {
            NOISE.put(h.id, Noise.of(h.id));
        }

        // Each entry is {x, z, flat radius}. Map.of is immutable, so it is copied into a HashMap
        // because the loops below add and extend entries.
        SITES = new HashMap<>(Map.of(
            "mars", new int[][]{{0, 0, 62}, {760, 420, 34}, {-940, 310, 34},
                {380, -1150, 34}, {-620, -860, 34}, {1500, -260, 34}},
            "venus", new int[][]{{0, 0, 42}},
            "titan", new int[][]{{0, 0, 24}}));
        // Each homeworld gets a central 72-block plateau, replacing any earlier entry for the same
        // id; the "oa" and "qward" puts that follow replace whatever was there for those ids.
        for (Homeworld h : Homeworld.values()) {
            SITES.put(h.id, new int[][]{{0, 0, 72}});
        }
        SITES.put("oa", new int[][]{{0, 0, 40}, {0, -66, 30}, {0, 88, 34}, {66, 0, 22}, {26, -36, 10}, {-26, -36, 10}});
        SITES.put("qward", new int[][]{{0, 0, 72}, {0, 170, 46}});
        // Appends each extra site by copying the world's array into one a slot longer. A world
        // with no entry starts from an empty array. This must run after the puts above, or those
        // puts would discard the appended sites.
        for (HomeworldSites.Site site : HomeworldSites.ALL) {
            int[][] old = SITES.getOrDefault(site.world(), new int[0][]);
            int[][] more = Arrays.copyOf(old, old.length + 1);
            more[old.length] = new int[]{site.x(), site.z(), site.flat()};
            SITES.put(site.world(), more);
        }
        // Probe sites are appended the same way, always with a 10-block flat radius.
        for (Planets.Probe probe : Planets.PROBES) {
            int[][] old = SITES.getOrDefault(probe.world(), new int[0][]);
            int[][] more = Arrays.copyOf(old, old.length + 1);
            more[old.length] = new int[]{probe.x(), probe.z(), 10};
            SITES.put(probe.world(), more);
        }
    }

    /** The nearest volcano, as found by {@link HomeworldTerrain}. */
    public static int[] nearestVolcano() {
        return HomeworldTerrain.nearestVolcano();
    }

    /**
     * The id must be in NOISE; otherwise get returns null and seed() throws NullPointerException.
     */
    static long seed(String id) {
        return NOISE.get(id).seed();
    }

    /** Surface of Umbrax at (x,z), or -1 where there's no island. */
    static int umbraxTop(int x, int z) {
        // island() returns null where there is no island; otherwise index 1 is the island's top
        // block, as buildTerrain also reads it.
        int[] isl = HomeworldTerrain.island(NOISE.get("umbrax"), x, z);
        return isl == null ? -1 : isl[1];
    }

    /**
     * Sums octaves, doubling the frequency and halving the amplitude each time, and shifts each
     * octave by i*31.7 and -i*17.3 so the octaves don't share an origin. Dividing by the summed
     * amplitudes keeps the result in the single-octave range: with 2 octaves, norm is 1.5. With 0
     * octaves both sums stay 0, and 0/0 gives NaN.
     */
    static double fbm(SimplexNoise n, double x, double z, int octaves) {
        double sum = 0, amp = 1, norm = 0, f = 1;
        for (int i = 0; i < octaves; i++) {
            sum += n.get(x * f + i * 31.7, z * f - i * 17.3) * amp;
            norm += amp;
            amp *= 0.5;
            f *= 2.0;
        }
        return sum / norm;
    }

    /**
     * Hermite smoothstep, 3t² - 2t³: 0 at e0 and 1 at e1. Passing e0 > e1 gives a falling ramp,
     * which raw and top use. Example: smooth(0.16, 0.24, 0.2) gives t = 0.5, and the result is
     * 0.5.
     */
    static double smooth(double e0, double e1, double v) {
        double t = Math.clamp((v - e0) / (e1 - e0), 0.0, 1.0);
        return t * t * (3.0 - 2.0 * t);
    }

    /**
     * One per-block pseudo-random value; callers offset the seed (+1, +2, +3, +5, +7…) to get
     * separate streams for separate decisions.
     */
    private static double hash(long seed, int x, int y, int z) {
        return SpaceChunkGenerator.hash(seed, x, y, z);
    }

    /** Crater bowls on a jittered per-cell grid; cells sometimes have none. */
    static double craters(long seed, double x, double z, int cell, double minR, double maxR, double chance) {
        // Scans the point's own cell and its eight neighbours, because a crater influences points
        // up to 1.6 radii from its jittered centre, which can lie in the next cell.
        int gx0 = Math.floorDiv((int) Math.floor(x), cell), gz0 = Math.floorDiv((int) Math.floor(z), cell);
        double out = 0;
        for (int gx = gx0 - 1; gx <= gx0 + 1; gx++) {
            for (int gz = gz0 - 1; gz <= gz0 + 1; gz++) {
                if (hash(seed, gx, 0, gz) > chance) continue;
                // Raising the hash to the 2.5 power skews radii toward minR, so small craters far
                // outnumber large ones.
                double r = minR + Math.pow(hash(seed + 1, gx, 0, gz), 2.5) * (maxR - minR);
                double px = (gx + hash(seed + 2, gx, 0, gz)) * cell;
                double pz = (gz + hash(seed + 3, gx, 0, gz)) * cell;
                double d = Math.hypot(x - px, z - pz) / r;
                if (d >= 1.6) continue;
                // Inside the bowl, a parabola climbs from -depth at the centre to +rim at d = 1;
                // outside, the rim decays to 0 at d = 1.6. Example with r = 20: depth is 6 and rim
                // is 1.68, giving -6 at the centre, 1.68 at d = 1 and 0.42 at d = 1.3. Overlapping
                // craters add.
                double depth = r * 0.3, rim = depth * 0.28;
                out += d < 1 ? -depth + (depth + rim) * d * d
                    : rim * Math.pow(1 - (d - 1) / 0.6, 2);
            }
        }
        return out;
    }

    /** Cones on a jittered per-cell grid, each with a caldera at the top. */
    private static double volcanoes(long seed, double x, double z, int cell, double minR, double maxR, double chance, double steep) {
        // Cone centres are jittered within the middle 60% of each cell (0.2 to 0.8), and
        // overlapping cones combine by max, not by sum.
        int gx0 = Math.floorDiv((int) Math.floor(x), cell), gz0 = Math.floorDiv((int) Math.floor(z), cell);
        double out = 0;
        for (int gx = gx0 - 1; gx <= gx0 + 1; gx++) {
            for (int gz = gz0 - 1; gz <= gz0 + 1; gz++) {
                if (hash(seed + 7, gx, 0, gz) > chance) continue;
                double r = minR + hash(seed + 8, gx, 0, gz) * (maxR - minR);
                double px = (gx + 0.2 + 0.6 * hash(seed + 9, gx, 0, gz)) * cell;
                double pz = (gz + 0.2 + 0.6 * hash(seed + 10, gx, 0, gz)) * cell;
                double d = Math.hypot(x - px, z - pz) / r;
                if (d >= 1) continue;
                double top = r * steep;
                // Height is held constant inside d = 0.13, and then a caldera of up to 22% of the
                // peak is cut into that area. Example with r = 200 and steep = 0.42: top = 84, the
                // rim reaches about 66.3, the centre drops to about 47.8, and d = 0.5 gives about
                // 25.9.
                double h = top * Math.pow(1 - Math.max(d, 0.13), 1.7);
                if (d < 0.13) h -= (0.13 - d) / 0.13 * top * 0.22; // caldera
                out = Math.max(out, h);
            }
        }
        return out;
    }

    /** The fluid level of a world. */
    public static int sea(String id) {
        // Only venus and titan have fixed levels here; every other id gets its level from
        // HomeworldTerrain.
        return switch (id) {
            case "venus" -> 63;
            case "titan" -> 64;
            default -> HomeworldTerrain.sea(id);
        };
    }

    /** Inside or hugging an authored site (terrain is flattened there). */
    static boolean nearSite(String id, double x, double z) {
        int[][] sites = SITES.get(id);
        if (sites == null) return false;
        for (int[] s : sites) {
            // Adds a 30-block margin beyond the flat radius; worlds with no sites are never near
            // one.
            if (Math.hypot(x - s[0], z - s[1]) < s[2] + 30) return true;
        }
        return false;
    }

    /** Surface height including site flattening. */
    public static double height(String id, double x, double z) {
        // For each site within radius + 48, the height blends toward the site level: fully flat
        // inside the radius and unchanged beyond radius + 48. Example: radius 34 at distance 58
        // gives smooth = 0.5, halfway between the level and the raw height. Sites apply in array
        // order, so a later overlapping site blends the already-flattened value.
        double h = raw(id, x, z);
        int[][] sites = SITES.get(id);
        if (sites == null) return h;
        for (int[] s : sites) {
            double d = Math.hypot(x - s[0], z - s[1]);
            if (d > s[2] + 48) continue;
            // The level is raw terrain at the site centre, clamped to at least sea + 5 and at most
            // 120, so a plateau never sits under fluid.
            double level = Math.clamp(raw(id, s[0], s[1]), sea(id) + 5, 120);
            h = level + (h - level) * smooth(s[2], s[2] + 48, d);
        }
        return h;
    }

    private static double raw(String id, double x, double z) {
        Noise n = NOISE.get(id);
        if (n == null) return 64;
        long seed = n.seed;
        switch (id) {
            case "moon" -> {
                // Highlands vary by about ±24 around 80. The slow mare mask blends them toward
                // flat plains near 66. Three crater scales are added, and the mid-size craters
                // weaken by up to 60% on the mare.
                double base = 80 + fbm(n.base, x / 520, z / 520, 5) * 24;
                double mare = smooth(0.08, 0.3, fbm(n.ridge, x / 1700, z / 1700, 2));
                double h = base + (66 + fbm(n.detail, x / 140, z / 140, 2) * 2 - base) * mare;
                h += craters(seed, x, z, 170, 16, 100, 0.45);
                h += craters(seed + 20, x, z, 50, 3, 28, 0.5) * (1 - mare * 0.6);
                h += craters(seed + 40, x, z, 15, 1.5, 8, 0.3);
                return h;
            }
            case "mercury" -> {
                double h = 80 + fbm(n.base, x / 400, z / 400, 5) * 18;
                // The narrow 0 to 0.05 ramp turns the ridge field into near-vertical steps about
                // 12 blocks high.
                h += smooth(0, 0.05, n.ridge.get(x / 950, z / 950)) * 12;
                h += craters(seed, x, z, 140, 14, 84, 0.6);
                h += craters(seed + 20, x, z, 40, 3, 22, 0.6);
                h += craters(seed + 40, x, z, 13, 1.5, 7, 0.35);
                return h;
            }
            case "venus" -> {
                double h = 70 + fbm(n.base, x / 620, z / 620, 5) * 13;
                // (1 - |noise|)³ peaks where the ridge field crosses zero, giving sharp
                // ridgelines; the slow detail mask confines them to some regions.
                h += Math.pow(1 - Math.abs(n.ridge.get(x / 140, z / 140)), 3) * 20
                    * smooth(0.15, 0.45, n.detail.get(x / 1500, z / 1500));
                h += volcanoes(seed, x, z, 460, 90, 190, 0.55, 0.42);
                return h;
            }
            case "mars" -> {
                double h = 76 + fbm(n.base, x / 720, z / 720, 5) * 20;
                double m = fbm(n.ridge, x / 330, z / 330, 4);
                double mesa = smooth(0.16, 0.24, m);
                // The mesa mask ramps steeply between 0.16 and 0.24, giving flat-topped uplands;
                // the floored detail term shifts their tops in 4-block terraces.
                h += mesa * (26 + Math.floor(fbm(n.detail, x / 90, z / 90, 2) * 3) * 4);
                // Channels come from flow noise stretched along z. They are suppressed on mesas
                // and fade out as m rises past 0.25.
                h += Math.pow(1 - Math.abs(n.flow.get(x / 40, z / 120)), 3) * 6 * (1 - mesa)
                    * smooth(0.25, -0.1, m);
                double c = Math.abs(n.alpha.get(x / 1200, z / 1200));
                // Carves canyons up to 54 deep where |alpha| < 0.07: c = 0 cuts 54, and c = 0.035
                // cuts about 35.6.
                if (c < 0.07) h -= Math.pow(1 - c / 0.07, 0.6) * 54;
                h += volcanoes(seed, x, z, 1500, 190, 320, 0.4, 0.4);
                h += craters(seed + 20, x, z, 110, 4, 44, 0.35) * 0.7;
                // Raises the ground 5 blocks toward the poles between |z| 2600 and 3000, the same
                // ramp that top() uses for polar snow.
                h += smooth(2600, 3000, Math.abs(z)) * 5;
                return h;
            }
            case "titan" -> {
                double h = 70 + fbm(n.base, x / 430, z / 430, 5) * 13;
                h += Math.pow(1 - Math.abs(n.ridge.get(x / 190, z / 190)), 4) * 36
                    * smooth(0.2, 0.45, n.detail.get(x / 1300, z / 1300));
                // Surface channels are gated by smooth(64, 70, h), so they fade out on ground near
                // titan's sea level of 64.
                h += Math.pow(1 - Math.abs(n.flow.get(x / 26, z / 240)), 3) * 6 * smooth(64, 70, h);
                return h;
            }
            case "pluto" -> {
                double h = 86 + fbm(n.base, x / 460, z / 460, 5) * 15;
                h += craters(seed, x, z, 150, 10, 70, 0.4);
                double heartValue = heart(x, z);
                // Inside the heart the value is negative, so plain rises toward 1 and the ground
                // flattens toward about 72.
                double plain = smooth(0, 0.25, -heartValue);
                h += (72 + fbm(n.detail, x / 200, z / 200, 2) * 1.5 - h) * plain;
                // Ridged mountains peak where the heart value is near 0.2, and are suppressed
                // wherever the plain applies.
                double edge = smooth(0.7, 0.05, Math.abs(heartValue - 0.2)) * (1 - plain);
                h += Math.pow(1 - Math.abs(n.ridge.get(x / 70, z / 70)), 3) * 64 * edge;
                return h;
            }
            default -> { }
        }
        return HomeworldTerrain.has(id) ? HomeworldTerrain.raw(id, n, x, z) : 64;
    }

    // The homeworlds' terrain is in HomeworldTerrain.

    /** Negative inside a heart-shaped curve; positive everywhere else. */
    static double heart(double x, double z) {
        // The curve (u² + v² - 1)³ - u²v³ scaled to 720 blocks, with z negated and v shifted by
        // 0.25. At the origin, u = 0 and v = 0.25 give about -0.82, so the origin lies inside the
        // heart.
        double u = x / 720, v = -z / 720 + 0.25;
        return Math.pow(u * u + v * v - 1, 3) - u * u * v * v * v;
    }

    private static BlockState stateOf(Block b) {
        return b.defaultBlockState();
    }

    private BlockState deep(int x, int y, int z, long seed) {
        // One hash per block. The thresholds are tested in ascending order, so each block kind's
        // band is the gap from the previous threshold; on the moon, for example, gold occupies
        // 0.0015 to 0.007.
        double h = hash(seed + 3, x, y, z);
        switch (planet) {
            case "moon" -> {
                if (h < 0.0015) return stateOf(Blocks.DIAMOND_ORE);
                if (h < 0.007) return stateOf(Blocks.GOLD_ORE);
                if (h < 0.025) return stateOf(Blocks.IRON_ORE);
                return h < 0.93 ? stateOf(FenteVo.MOON_ROCK) : stateOf(Blocks.SMOOTH_BASALT);
            }
            case "mercury" -> {
                // Below y = 30, mercury's deep layer is only raw iron blocks and iron ore, split
                // evenly by the hash.
                if (y < 30) return h < 0.5 ? stateOf(Blocks.RAW_IRON_BLOCK) : stateOf(Blocks.IRON_ORE);
                if (h < 0.04) return stateOf(Blocks.IRON_ORE);
                if (h < 0.046) return stateOf(Blocks.GOLD_ORE);
                return h < 0.9 ? stateOf(FenteVo.MERCURY_ROCK) : stateOf(Blocks.BASALT);
            }
            case "venus" -> {
                if (h < 0.012) return stateOf(Blocks.GOLD_ORE);
                if (h < 0.016) return stateOf(Blocks.MAGMA_BLOCK);
                return h < 0.75 ? stateOf(FenteVo.VENUS_ROCK) : stateOf(Blocks.BLACKSTONE);
            }
            case "mars" -> {
                if (h < 0.012) return stateOf(Blocks.REDSTONE_ORE);
                if (h < 0.03) return stateOf(Blocks.IRON_ORE);
                if (h < 0.034) return stateOf(Blocks.GOLD_ORE);
                if (h < 0.0352) return stateOf(FenteVo.MARTIAN_CRYSTAL);
                return marsStrata(y, x, z);
            }
            case "titan" -> {
                if (h < 0.03) return stateOf(Blocks.COAL_ORE);
                return h < 0.6 ? stateOf(Blocks.PACKED_ICE) : stateOf(FenteVo.TITAN_CRUST);
            }
            case "pluto" -> {
                if (h < 0.004) return stateOf(Blocks.DIAMOND_ORE);
                if (h < 0.02) return stateOf(Blocks.LAPIS_ORE);
                return h < 0.7 ? stateOf(Blocks.PACKED_ICE) : stateOf(Blocks.STONE);
            }
            default -> { }
        }
        return HomeworldTerrain.deep(planet, x, y, z, h);
    }

    /** Banded sedimentary rock: stripes with ragged edges every 11 blocks. */
    private BlockState marsStrata(int y, int x, int z) {
        // The band index is (y + jitter) mod 11, where the jitter is noise times 3 truncated
        // toward zero. Example: y = 25 with noise 0.5 gives jitter 1, and 26 mod 11 = 4 selects
        // orange terracotta.
        int band = Math.floorMod(y + (int) (NOISE.get("mars").beta.get(x / 60.0, z / 60.0) * 3), 11);
        return switch (band) {
            case 0, 1 -> stateOf(Blocks.RED_SANDSTONE);
            case 4 -> stateOf(Blocks.DYED_TERRACOTTA.orange());
            case 7 -> stateOf(Blocks.DYED_TERRACOTTA.brown());
            case 8 -> stateOf(Blocks.TERRACOTTA);
            default -> stateOf(FenteVo.MARS_ROCK);
        };
    }

    private BlockState top(int x, int y, int z, int depth, double slope, long seed) {
        Noise n = NOISE.get(planet);
        // Uses seed + 5, so surface variation is independent of deep()'s seed + 3 ore hash.
        double h = hash(seed + 5, x, y, z);
        switch (planet) {
            case "moon" -> {
                // Same field and scale as raw's mare mask, which ramps from 0.08 to 0.3. The 0.16
                // cut places mare blocks partway up that blend.
                boolean mare = fbm(n.ridge, x / 1700.0, z / 1700.0, 2) > 0.16;
                return mare ? stateOf(FenteVo.MOON_MARE)
                    : slope > 2.5 && depth == 0 ? stateOf(FenteVo.MOON_ROCK)
                    : stateOf(FenteVo.MOON_REGOLITH);
            }
            case "mercury" -> {
                return slope > 2.5 ? stateOf(Blocks.BASALT)
                    : h < 0.08 ? stateOf(Blocks.TUFF) : stateOf(FenteVo.MERCURY_ROCK);
            }
            case "venus" -> {
                double flow = n.flow.get(x / 70.0, z / 260.0);
                // The thin band |flow| < 0.05 is magma only on the exposed block (depth 0); a
                // wider band up to 0.16 is basalt at all surface depths.
                if (depth == 0 && Math.abs(flow) < 0.05) return stateOf(Blocks.MAGMA_BLOCK); // fresh lava
                if (Math.abs(flow) < 0.16) return stateOf(Blocks.BASALT);
                return slope > 3 ? stateOf(Blocks.BLACKSTONE) : stateOf(FenteVo.VENUS_ROCK);
            }
            case "mars" -> {
                // Reuses raw's polar ramp, with per-block hash jitter spreading the cut between
                // 0.4 and 0.6 to make a ragged ice edge.
                if (smooth(2600, 3000, Math.abs(z)) > 0.4 + h * 0.2)
                    return depth < 2 ? stateOf(Blocks.SNOW_BLOCK) : stateOf(Blocks.PACKED_ICE);
                if (slope > 2.2) return marsStrata(y, x, z);
                return depth < 3 ? stateOf(FenteVo.MARS_SAND) : stateOf(FenteVo.MARS_ROCK);
            }
            case "titan" ->
                    // Basalt at the shores, crust on gentle low ground, ice on steep or high ground.
                    {
                        // Shore band up to sea + 1, which is y ≤ 65 for titan.
                        if (y <= sea(planet) + 1) return stateOf(Blocks.SMOOTH_BASALT);
                        if (slope > 2.5 || y > 96) return h < 0.7 ? stateOf(Blocks.PACKED_ICE) : stateOf(Blocks.SNOW_BLOCK);
                        return stateOf(FenteVo.TITAN_CRUST);
                    }
            case "pluto" -> {
                if (heart(x, z) < 0) return h < 0.9 ? stateOf(Blocks.SNOW_BLOCK) : stateOf(Blocks.PACKED_ICE);
                if (slope > 3) return stateOf(Blocks.PACKED_ICE);
                double tholin = n.alpha.get(x / 500.0, z / 500.0); // red tar streaks
                return tholin > 0.3 ? stateOf(Blocks.DYED_TERRACOTTA.brown()) : tholin > 0.1 ? stateOf(Blocks.TERRACOTTA) : stateOf(Blocks.SNOW_BLOCK);
            }
            default -> { }
        }
        return HomeworldTerrain.top(planet, n, x, y, z, depth, slope, h);
    }

    /** Tunnels where two noise fields are both near zero. */
    private static boolean cave(Noise n, int x, int y, int z) {
        // A tunnel needs both fields inside a thin zero band, so the intersection forms winding
        // tubes. y is scaled by 30 instead of 46, which stretches the tubes less vertically.
        return Math.abs(n.alpha.get(x / 46.0, y / 30.0, z / 46.0)) < 0.075
            && Math.abs(n.beta.get(x / 46.0, y / 30.0, z / 46.0)) < 0.075;
    }

    @Override
    public CompletableFuture<ChunkAccess> buildTerrain(ChunkAccess chunk, Blender blender, RandomState randomState, StructureManager structureManager, BiomeManager biomeManager, @Nullable WorldGenRegion carverBiomeRegion, Set<Holder<Biome>> possibleBiomes) {
        final int x0 = chunk.getPos().getMinBlockX(), z0 = chunk.getPos().getMinBlockZ();
        Noise n = NOISE.get(planet);
        long seed = n == null ? 0 : n.seed;

        // Heights for the chunk plus a ring, so slopes and cliffs can peek.
        double[][] heights = new double[18][18];
        for (int i = 0; i < 18; i++) for (int k = 0; k < 18; k++)
            heights[i][k] = height(planet, x0 + i - 1, z0 + k - 1);

        final int sea = sea(planet);
        // Lava on venus, a per-world fluid for homeworlds, and water otherwise; it fills every
        // column up to sea().
        final BlockState fluid = planet.equals("venus") ? stateOf(Blocks.LAVA)
            : HomeworldTerrain.has(planet) ? HomeworldTerrain.fluid(planet) : stateOf(Blocks.WATER);
        var w = new SpaceChunkGenerator.Writer(chunk);

        // Umbrax is only floating islands: nothing below them.
        if (planet.equals("umbrax") && n != null) {
            // Each island column is filled from max(1, bottom) to its top, with the top two blocks
            // as island rock. The rest of the chunk stays unwritten and no sea fill runs.
            for (int i = 0; i < 16; i++) for (int k = 0; k < 16; k++) {
                int x = x0 + i, z = z0 + k;
                int[] isl = HomeworldTerrain.island(n, x, z);
                if (isl == null) continue;
                for (int y = Math.max(1, isl[0]); y <= isl[1]; y++) {
                    w.set(x, y, z, isl[1] - y < 2 ? stateOf(FenteVo.UMBRAX_ROCK) : deep(x, y, z, seed));
                }
            }
            SpaceStructures.place(w, planet);
            return CompletableFuture.completedFuture(chunk);
        }

        for (int i = 0; i < 16; i++) {
            for (int k = 0; k < 16; k++) {
                int x = x0 + i, z = z0 + k;
                // Truncates the blended height and caps it at HEIGHT - 20.
                int h = Math.min(HEIGHT - 20, (int) Math.floor(heights[i + 1][k + 1]));
                // The larger central difference across the ring on either axis, halved. Example:
                // neighbours differing by 6 give slope 3, which passes every "> 2.5" cliff test.
                double slope = Math.max(
                    Math.abs(heights[i + 2][k + 1] - heights[i][k + 1]),
                    Math.abs(heights[i + 1][k + 2] - heights[i + 1][k])) / 2;
                // Runs to max(h, sea) so columns below sea level get fluid above their ground.
                for (int y = 0; y <= Math.max(h, sea); y++) {
                    BlockState st;
                    if (y > h) {
                        st = fluid;
                    } else if (y == 0 || (y < 3 && hash(seed, x, y, z) < 0.5)) {
                        st = stateOf(Blocks.BEDROCK);
                    } else {
                        // Caves only between y = 5 and h - 7, so they never cut the bedrock floor
                        // or the surface layer. Cave blocks are skipped, not written.
                        if (n != null && y > 4 && y < h - 6 && cave(n, x, y, z)) {
                            continue;
                        }
                        // The top SURFACE_DEPTH blocks get top() with depth = h - y, from 0 at the
                        // surface to 3; everything lower uses deep().
                        st = h - y < SURFACE_DEPTH ? top(x, y, z, h - y, slope, seed) : deep(x, y, z, seed);
                    }
                    w.set(x, y, z, st);
                }
            }
        }
        // Runs after the terrain fill so decoration, cities and features land on finished ground;
        // SpaceStructures is placed last on both paths.
        if (HomeworldTerrain.has(planet)) {
            HomeworldTerrain.decorate(w, planet, x0, z0, seed);
            HomeworldCities.place(w, planet, x0, z0, seed);
        } else {
            HomeworldTerrain.features(w, planet, x0, z0, seed);
        }
        SpaceStructures.place(w, planet);
        return CompletableFuture.completedFuture(chunk);
    }

    private static final int SURFACE_DEPTH = 4;

    @Override
    public void spawnOriginalMobs(WorldGenRegion region) {
        if (!HomeworldTerrain.has(planet)) return; // only homeworlds get mobs
        var pos = region.getCenter();
        // setDecorationSeed re-seeds from the level seed and the chunk's minimum corner, so spawns
        // follow that position.
        var random = new WorldgenRandom(new LegacyRandomSource(RandomSupport.generateUniqueSeed()));
        random.setDecorationSeed(region.getSeed(), pos.getMinBlockX(), pos.getMinBlockZ());
        NaturalSpawner.spawnMobsForChunkGeneration(region, pos.getWorldPosition().atY(region.getMaxY()), pos, random);
    }

    @Override
    public int getGenDepth() {
        return HEIGHT;
    }

    @Override
    public int getSeaLevel() {
        return sea(planet);
    }

    @Override
    public int getMinY() {
        return 0;
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor heightAccessor, RandomState randomState) {
        // One above the higher of the surface and the fluid level; the heightmap type is ignored,
        // and site flattening is included.
        return Math.max((int) Math.floor(height(planet, x, z)), sea(planet)) + 1;
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor heightAccessor, RandomState randomState) {
        // A stone-below, air-above approximation of the filled column, with no fluid, caves or
        // surface blocks; indices are shifted by the accessor's minimum y.
        BlockState[] column = new BlockState[heightAccessor.getHeight()];
        int h = (int) Math.floor(height(planet, x, z));
        for (int y = 0; y < column.length; y++) {
            column[y] = y + heightAccessor.getMinY() <= h ? stateOf(Blocks.STONE) : Blocks.AIR.defaultBlockState();
        }
        return new NoiseColumn(heightAccessor.getMinY(), column);
    }

    /**
     * Adds no lines to the debug screen.
     */
    @Override
    public void addDebugScreenInfo(List<String> result, RandomState randomState, BlockPos feetPos, SamplerContext samplerContext) {
    }
}
