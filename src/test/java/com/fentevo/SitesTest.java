/*
 * Checks fixed destinations in the mod's dimensions by reading the generated blocks: each site
 * needs air at feet and head over a non-air floor, and structure blocks must turn up in the
 * columns the generators name. level() resolves a mod dimension id to its ServerLevel, and
 * standable, roomAround and column are the block probes the tests share. One test runs the warp
 * gate and ring charging flow end to end, which moves the player and adds rings, so the cleanup
 * resets the player and runs one tick afterwards.
 */
package com.fentevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The fixed sites the code sends players and NPCs to, read from the generated blocks. */
class SitesTest {
    private static ServerLevel level(String id) {
        return Host.main().server().getLevel(ResourceKey.create(Registries.DIMENSION, FenteVo.id(id)));
    }

    /** Feet and head at pos are air, the block below is not. */
    private static void standable(ServerLevel level, BlockPos pos) {
        // The supplier builds the failure message only when the assertion fails.
        assertTrue(level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir(), pos::toString);
        assertFalse(level.getBlockState(pos.below()).isAir(), () -> "floor under " + pos);
    }

    /** A room around c + 1: the player at its middle and the waves six out stand on a floor. */
    private static void roomAround(ServerLevel level, BlockPos c) {
        // Checks a 13 by 13 square one block above c, so c is the floor level; every one of its
        // 169 spots must be standable.
        for (int dx = -6; dx <= 6; dx++)
            for (int dz = -6; dz <= 6; dz++) standable(level, c.offset(dx, 1, dz));
    }

    /** Whether the column at (x, z) holds the block anywhere. */
    private static boolean column(ServerLevel level, int x, int z, Block block) {
        // Scans every y from the level's minimum to its maximum, so the block is found at any
        // height without knowing the surface; the first hit returns.
        for (int y = level.getMinY(); y <= level.getMaxY(); y++)
            if (level.getBlockState(new BlockPos(x, y, z)).is(block)) return true;
        return false;
    }

    private static void ringless() {
        // Both ring attachments are cleared, so no ring from an earlier test changes what the gate
        // and the later ring do.
        Host.main().player().removeAttached(FenteVo.RING);
        Host.main().player().removeAttached(FenteVo.RING2);
    }

    /** Leaves Dev as the other tests expect it: ringless, unaffected, in the overworld, no ritual running. */
    @AfterAll
    static void backHome() {
        Host.fresh(0, 0);
        Host.run("tick");
    }

    @Test
    void theFearChamberAndTheTrialHallsAreAirRoomsWithFloors() {
        roomAround(level("oa"), Oa.fearChamber());
        for (Homeworld h : new Homeworld[]{Homeworld.QWARD, Homeworld.NOK, Homeworld.OKAARA})
            roomAround(level(h.id), HomeworldPeople.hall(h));
    }

    @Test
    void theArrestCellHasWallsAroundThePrisoner() {
        ServerLevel oa = level("oa");
        // The cell is a Vec3; containing floors it to the block the prisoner stands in.
        BlockPos cell = BlockPos.containing(AlphaLanternEntity.cell());
        standable(oa, cell);
        // Walls are checked two blocks out on each of the four sides, at foot and head height.
        for (int[] d : new int[][]{{2, 0}, {-2, 0}, {0, 2}, {0, -2}})
            for (int dy = 0; dy < 2; dy++) assertFalse(oa.getBlockState(cell.offset(d[0], dy, d[1])).isAir());
    }

    @Test
    void theGateMapsHomeButtonLandsDevOnTheOutpostWhoseGreenBatteryCharges() {
        ringless();
        // 320 340 is the home button at the foot of the 640 x 360 GUI.
        String out = Host.run("tp 6200 301 6000", "give fentevo:warp_gate", "useon 6201 300 6000",
                "useon 6201 300 6000", "click 320 340");
        ServerLevel space = level("space");
        assertEquals(space, Host.main().player().level(), out);
        standable(space, Host.main().player().blockPosition());
        BlockPos battery = new BlockPos(SolarSystem.OUTPOST_X, SolarSystem.OUTPOST_Y, SolarSystem.OUTPOST_Z);
        // The green corps' battery block must sit exactly at the outpost's fixed coordinates, with
        // standable ground three blocks south of it.
        assertEquals(FenteVo.BATTERIES.get(Corps.GREEN), space.getBlockState(battery).getBlock());
        standable(space, battery.south(3));
        // With a fresh ring on, the player stands 3.5 blocks south of the block at 260 150 -220
        // and uses the ring on it; the charging message is the proof.
        out = Host.run("give fentevo:power_ring", "use", "tp 260.5 150 -216.5", "useon 260 150 -220");
        assertTrue(out.contains("message.fentevo.charging"), out);
    }

    @Test
    void columnsThroughTheMarsTitanAndSpaceSitesMeetTheirBlocks() {
        for (int i = 0; i < 6; i++) {
            // Only the first six mars sites are checked; each entry gives x at index 0 and z at
            // index 1.
            int[] s = PlanetChunkGenerator.SITES.get("mars")[i];
            assertTrue(column(level("mars"), s[0], s[1], FenteVo.MARTIAN_BRICKS), s[0] + " " + s[1]);
        }
        assertTrue(column(level("titan"), 0, 0, FenteVo.SATURNIAN_BRICKS));
        int[] a = null;
        // asteroid gives null where no asteroid is placed, so g walks the diagonal (0, 0), (1, 1)
        // and on until one exists; its array holds x at index 0 and z at index 2.
        for (int g = 0; a == null; g++) a = SpaceStructures.asteroid(g, g);
        assertTrue(column(level("space"), a[0], a[2], FenteVo.ASTEROID_ROCK));
    }
}
