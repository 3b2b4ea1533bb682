/*
 * Drives in-game tests through Host, a console-like harness that runs commands and ticks for the
 * shared player Dev. Each test works at its own far-off coordinates, so blocks placed by one test
 * do not get in another's way. ringless strips both ring slots first, and backHome resets Dev once
 * the class ends.
 */
package com.fentevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The power battery's ritual, the warp gate's star map and the cosmic treadmill, from the console. */
class BlocksTest {
    /** Dev with no ring on (rings from other tests would change what a ring item does). */
    private static ServerPlayer ringless() {
        ServerPlayer p = Host.main().player();
        // Both ring attachments are removed, since either one would change what a given ring item
        // does.
        p.removeAttached(FenteVo.RING);
        p.removeAttached(FenteVo.RING2);
        return p;
    }

    /** Leaves Dev as the other tests expect it: ringless, unaffected, in the overworld. */
    @AfterAll
    static void backHome() {
        Host.fresh(0, 0);
    }

    private static int charge(ServerPlayer p) {
        // Reads the charge of the ring LanternPowers reports Dev as wearing.
        return PowerRingItem.charge(LanternPowers.ring(p));
    }

    @Test
    void usingAPowerBatteryWhileWearingItsRingFillsTheRingAfterTheRitual() {
        ServerPlayer p = ringless();
        Host.run("tp 5000 301 5000", "give fentevo:blue_power_ring");
        // Starting at 10 makes the refill plain to see.
        p.getMainHandItem().set(FenteVo.CHARGE, 10);
        // use puts the ring on, the first useon places the battery and the second uses it. After
        // 40 ticks the ritual is still running and the ring is not full; 25 more ticks fill it.
        String out = Host.run("use", "give fentevo:blue_power_battery", "useon 5001 300 5000",
                "useon 5001 300 5000", "tick 40");
        assertTrue(out.contains("message.fentevo.charging") && charge(p) < FenteVo.MAX_CHARGE, out);
        out = Host.run("tick 25");
        assertEquals(FenteVo.MAX_CHARGE, charge(p), out);
    }

    @Test
    void anotherCorpsRingAtTheBatteryBreaksTheRitual() {
        ServerPlayer p = ringless();
        Host.run("tp 5100 301 5000", "give fentevo:power_ring");
        p.getMainHandItem().set(FenteVo.CHARGE, 10);
        String out = Host.run("use", "give fentevo:blue_power_battery", "useon 5101 300 5000",
                "useon 5101 300 5000", "tick 65");
        // After the same 65 ticks with a ring of another corps, the ritual is broken and the
        // charge has not risen above 10.
        assertTrue(out.contains("message.fentevo.charge_interrupted") && charge(p) <= 10, out);
    }

    @Test
    void aWorldPickedOnTheGateStarMapWarpsARinglessPlayerOnce() {
        ServerPlayer p = ringless();
        // The first useon places the gate; the second, below, opens its star map.
        Host.run("tp 6000 301 6000", "give fentevo:warp_gate", "useon 6001 300 6000");
        // 320 186 is the centre of the 640 x 360 GUI, where the map draws Oa.
        String out = Host.run("useon 6001 300 6000", "screen", "click 320 186");
        assertTrue(out.contains("screen.fentevo.star_map_gate"), out);
        assertEquals(Homeworld.OA.key(), p.level().dimension(), out);
        // z 24.5 is where the warp to Oa lands Dev.
        assertEquals(24.5, p.getZ(), 1e-6, out);
        // The mark served that pick: the next one, without the gate, leaves a ringless player be.
        Host.run("tp 6000 301 6000");
        // The same pick sent straight from the client, with no gate use before it, leaves the
        // ringless Dev at z 6000.
        ClientPlayNetworking.send(new RingActionPayload(16, "oa"));
        assertEquals(6000, p.getZ(), 1e-6);
    }

    @Test
    void theGateMarkRunsOutAfterAMinute() {
        ServerPlayer p = ringless();
        Host.run("tp 6100 301 6000", "give fentevo:warp_gate", "useon 6101 300 6000");
        // The mark expires 1200 ticks after the use, and the pick comes at least that late, so
        // atGate is false. The map still opens, but no warp follows.
        String out = Host.run("useon 6101 300 6000", "tick 1200", "screen", "click 320 186");
        assertTrue(out.contains("screen: StarMapScreen"), out);
        assertEquals(6000, p.getZ(), 1e-6, out);
    }

    @Test
    void standingOnATreadmillIsSeenOnBothSides() {
        ServerPlayer p = Host.main().player();
        Host.run("tp 7000 301 7000", "give fentevo:cosmic_treadmill", "useon 7001 300 7000");
        // Standing at 7000 is beside the treadmill at 7001, so Dev is not on it.
        assertFalse(CosmicTreadmillBlock.on(p));
        Host.run("tp 7001.5 301 7000.5");
        assertTrue(CosmicTreadmillBlock.on(p));
        // The client's copy of the player must agree with the server's.
        assertTrue(CosmicTreadmillBlock.on(Minecraft.getInstance().player));
    }
}
