/*
 * Checks the generated worlds. Space must be empty around the arrival point from the overworld,
 * and flying into Mars or Oa must land on terrain matching PlanetChunkGenerator.height. Oa's
 * homeworld sites must build the same blocks whichever chunk is generated first, and
 * SpaceChunkGenerator.hash must behave as a uniform, uncorrelated draw. toSpace carries Dev up
 * from the overworld, and assertLandedOnTerrain checks the column under a landing.
 */
package com.fentevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class TerrainTest {
    @AfterAll
    static void backHome() {
        Host.fresh(0, 0);
    }

    /** Sends Dev up out of the overworld at (x, z): Space moves it to space at y 24. */
    private static ServerLevel toSpace(int x, int z) {
        var dev = Host.main().player();
        // Dev is first returned to the overworld at y 64, whatever world it was in. The tp to y
        // 470 and one tick then let Space take Dev up.
        dev.teleport(new TeleportTransition(dev.level().getServer().overworld(), new Vec3(x, 64, z), Vec3.ZERO, 0, 0,
                TeleportTransition.DO_NOTHING));
        Host.run("tp " + x + " 470 " + z, "tick");
        ServerLevel space = Host.main().player().level();
        assertEquals(Space.SPACE, space.dimension());
        return space;
    }

    /** The column under Dev holds terrain up to the generator's surface, then air up to Dev. */
    private static void assertLandedOnTerrain(String world) {
        var dev = Host.main().player();
        ServerLevel level = dev.level();
        assertEquals(ResourceKey.create(Registries.DIMENSION, FenteVo.id(world)), level.dimension());
        // top is the generator's height at Dev's x and z, floored to a block row, and that block
        // must be solid.
        int top = (int) Math.floor(PlanetChunkGenerator.height(world, dev.getX(), dev.getZ()));
        BlockPos at = dev.blockPosition();
        assertFalse(level.getBlockState(at.atY(top)).isAir(), "ground at " + top);
        // The block above the higher of ground and sea level must be air, so water up to sea level
        // over low ground still passes.
        assertTrue(level.getBlockState(at.atY(Math.max(top, level.getSeaLevel()) + 1)).isAir());
        assertTrue(level.getBlockState(at).isAir());
    }

    @Test
    void spaceIsEmptyAroundTheArrivalPoint() {
        ServerLevel space = toSpace(5000, 5000);
        Vec3 at = Host.main().player().position();
        assertEquals(Space.ARRIVE_Y, at.y);
        // The box spans 20 blocks each way sideways, 24 below and 40 above the arrival point. Any
        // block that is not air fails with its position.
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(at).offset(-20, -24, -20),
                BlockPos.containing(at).offset(20, 40, 20)))
            assertTrue(space.getBlockState(p).isAir(), p::toString);
    }

    // Job 29: terrain of planets, homeworlds and space
    @Test
    void flyingIntoMarsLandsOnItsTerrain() {
        toSpace(900, -1900);
        var mars = SolarSystem.MARS;
        // Dev is placed at Mars's x and z, its radius plus 10 above its centre y, and one tick
        // takes Dev into the mars world.
        Host.run("tp " + mars.x() + " " + (mars.y() + mars.r() + 10) + " " + mars.z(), "tick");
        assertLandedOnTerrain("mars");
    }

    @Test
    void reachingOaLandsOnItsTerrainBesideItsSectorHouse() {
        toSpace(0, -13000);
        var oa = SolarSystem.OA;
        // Oa is approached along z, 10 blocks past its radius from its centre.
        Host.run("tp " + oa.x() + " " + oa.y() + " " + (oa.z() + oa.r() + 10), "tick");
        assertLandedOnTerrain("oa");
        HomeworldSites.Site house = oaSite("sector_house");
        // y is one above the floored ground at the house centre. The green battery block must
        // stand 2 blocks north of that centre.
        int y = (int) Math.floor(PlanetChunkGenerator.height("oa", house.x(), house.z())) + 1;
        assertEquals(FenteVo.BATTERIES.get(Corps.GREEN),
                Host.main().player().level().getBlockState(new BlockPos(house.x(), y, house.z() - 2)).getBlock());
    }

    private static HomeworldSites.Site oaSite(String kind) {
        return HomeworldSites.ALL.stream()
                .filter(s -> s.world().equals("oa") && s.kind().equals(kind)).findFirst().orElseThrow();
    }

    @Test
    void sitesAcrossChunkBordersComeOutWholeWhicheverChunkGeneratesFirst() {
        ServerLevel oa = Host.main().server().getLevel(Homeworld.OA.key());
        // The sector house's roof (x +-7, ground + 7) crosses a chunk border: no column of it is lost.
        HomeworldSites.Site house = oaSite("sector_house");
        // roof is 7 above the floored ground at the house centre. All 15 columns from x - 7 to x +
        // 7 must hold OA_ALLOY there.
        int roof = (int) Math.floor(PlanetChunkGenerator.height("oa", house.x(), house.z())) + 7;
        for (int dx = -7; dx <= 7; dx++)
            assertEquals(FenteVo.OA_ALLOY, oa.getBlockState(new BlockPos(house.x() + dx, roof, house.z())).getBlock());
        // A city fragment (random styles, heights and decay) built in two fresh levels, one
        // starting from its north-west chunk and one from its south-east chunk.
        HomeworldSites.Site city = oaSite("city_fragment");
        BlockPos c = new BlockPos(city.x(), (int) Math.floor(PlanetChunkGenerator.height("oa", city.x(), city.z())), city.z());
        ServerLevel[] levels = new ServerLevel[2];
        for (int i = 0; i < 2; i++) {
            // Both fresh levels share Oa's server, dimension, generator and height range, so they
            // differ only in which chunk they load first.
            levels[i] = new ServerLevel(oa.getServer(), oa.dimension(), oa.getGenerator(), oa.getMinY(), oa.getHeight());
            // Level 0 is first touched 20 blocks north-west of the fragment and level 1 20 blocks
            // south-east. The comparison below loads everything else.
            levels[i].getBlockState(c.offset(i == 0 ? -20 : 20, 0, i == 0 ? -20 : 20));
        }
        // Every block in the 41 x 41 x 41 box around the fragment must match between the two
        // levels.
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-20, -10, -20), c.offset(20, 30, 20)))
            assertEquals(levels[0].getBlockState(p), levels[1].getBlockState(p), p::toString);
    }

    @Test
    void hashIsUniformAndUnrelatedToItsNeighbouringArguments() {
        // Callers use seeds one apart as separate streams, and neighbouring blocks as separate draws.
        int n = 20000;
        double mean = 0;
        double[] cov = new double[5];
        for (int i = 0; i < n; i++) {
            // x runs from -60 to 76 and z from -50 to 50, with periods 137 and 101 that share no
            // factor. y rises by one every 137 samples up to 145, so the 20000 samples cover many
            // different triples.
            int x = i % 137 - 60, y = i / 137, z = i % 101 - 50;
            double h = SpaceChunkGenerator.hash(42, x, y, z);
            assertTrue(h >= 0 && h < 1);
            mean += h / n;
            double[] next = {SpaceChunkGenerator.hash(43, x, y, z), SpaceChunkGenerator.hash(42, x + 1, y, z),
                SpaceChunkGenerator.hash(42, x, y + 1, z), SpaceChunkGenerator.hash(42, x, y, z + 1),
                SpaceChunkGenerator.hash(42, z, y, x)};
            // A uniform value on [0,1) has variance 1/12, so scaling the product of the centred
            // values by 12 makes each sum a correlation. The five neighbours are the next seed, x
            // + 1, y + 1, z + 1, and x and z swapped.
            for (int k = 0; k < 5; k++) cov[k] += (h - 0.5) * (next[k] - 0.5) * 12 / n;
        }
        // The mean must be within 0.01 of 0.5, and each of the five correlations within 0.05 of 0.
        assertEquals(0.5, mean, 0.01);
        for (double r : cov) assertEquals(0, r, 0.05);
    }
}
