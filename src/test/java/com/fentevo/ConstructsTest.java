/*
 * Exercises the construct features through the Host harness, which runs text commands, key presses
 * and ticks as the shared player Dev and returns the output text, so most checks look for message
 * keys in that text. Each test calls fresh with its own x offset from 40000, keeping its blocks
 * and mobs apart from the others. fresh resets Dev with a green ring looking straight down, stone
 * places blocks, and mark teleports and casts to record a blueprint corner. charge and setCharge
 * read and write the worn ring's charge. backHome returns Dev to the origin with a level gaze once
 * all tests are done.
 */
package com.fentevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Constructs: the /construct command, the wheel and the cast, and the rules they check. */
class ConstructsTest {
    /** Dev, fresh from /lantern reset, wearing a new green ring at x 40000+dx, z 41000, looking down. */
    private static ServerPlayer fresh(int dx, boolean skilled) {
        // Dropping the BLUEPRINTS attachment clears any blueprints saved by an earlier test, so
        // list and save counts start from none.
        ServerPlayer dev = Host.fresh(40000 + dx, 41000);
        dev.removeAttached(FenteVo.BLUEPRINTS);
        // The .5 puts Dev on a block centre. The skilled case learns every preset; otherwise only
        // a tick passes, so Dev keeps just the beam, which the wheel shows as 1/1 in the job 9
        // test.
        Host.run("tp " + (40000 + dx) + ".5 70 41000.5",
                "give fentevo:power_ring", "use", skilled ? "/lantern maxskills Dev" : "tick");
        // A pitch of 90 looks straight down, which is what lets mark's cast land on the block
        // under Dev.
        dev.setXRot(90);
        return dev;
    }

    private static void stone(ServerPlayer dev, int x, int y, int z) {
        // Flag 3 is Minecraft's block update plus a send to clients, so the placed stone is seen
        // like a block built in play.
        dev.level().setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
    }

    /** Marks the block under Dev at x 40000+dx, z 41000+dz with the blueprint preset's cast. */
    private static String mark(int dx, int dz) {
        // Each call moves Dev and casts once, so calls alternate between setting a first and a
        // second corner. For example, mark(2, 1) marks x 40002, z 41001, as the corner2 message in
        // the job 4 test shows.
        return Host.run("tp " + (40000 + dx) + ".5 70 " + (41000 + dz) + ".5", "key key.fentevo.cast", "tick");
    }

    private static int charge(ServerPlayer dev) {
        return PowerRingItem.charge(LanternPowers.ring(dev));
    }

    @AfterAll
    static void backHome() {
        // Puts Dev back level at the origin so that later test classes don't inherit the downward
        // gaze.
        Host.fresh(0, 0).setXRot(0);
    }

    // Job 4: /construct save, list, delete
    @Test
    void job4BlueprintSavedBetweenTwoMarkedCornersIsListedThenDeleted() {
        // Skilled, because an unlearned preset is refused, as the hammer test shows.
        ServerPlayer dev = fresh(0, true);
        stone(dev, 40000, 68, 41000);
        stone(dev, 40001, 68, 41000);
        stone(dev, 40002, 68, 41001);
        stone(dev, 40001, 69, 41001);   // above the corners' layer: left out
        // Action 4 selects the named construct preset on the ring, here the blueprint tool, so
        // later casts mark corners.
        ClientPlayNetworking.send(new RingActionPayload(4, Constructs.BLUEPRINT));
        // The corners span x 40000 to 40002, z 41000 to 41001, on layer 68 only. That box holds
        // three of the four stones, giving the count of 3 in the saved message.
        String out = mark(0, 0) + mark(2, 1)
                + Host.run("/construct save tower", "/construct list");
        assertTrue(out.contains("message.fentevo.corner2[40002, 68, 41001]"), out);
        assertTrue(out.contains("message.fentevo.saved[tower, 3]") && out.contains("message.fentevo.list[tower]"), out);
        Map<String, Constructs.Blueprint> saved = dev.getAttached(FenteVo.BLUEPRINTS);
        assertEquals(3, saved.get("tower").blocks().size());
        // A saved blueprint is offered as a construct option under a custom: prefix, and deleting
        // it removes that option again.
        assertTrue(Constructs.options(dev).contains("custom:tower"));
        out = Host.run("/construct delete tower", "/construct list");
        assertTrue(out.contains("message.fentevo.deleted[tower]") && out.contains("message.fentevo.none_saved"), out);
        assertFalse(Constructs.options(dev).contains("custom:tower"));
    }

    // Job 9: constructs: the wheel picks, the cast pays and strikes
    @Test
    void job9BeamPickedOnTheWheelStrikesTheZombieAheadAndCostsCharge() {
        ServerPlayer dev = fresh(1000, false);
        dev.setXRot(0);   // facing south, along +z
        // The zombie stands six blocks ahead of Dev, in the beam's path.
        Host.run("spawn minecraft:zombie 41000.5 70 41006.5");
        LivingEntity zombie = dev.level().getEntitiesOfClass(LivingEntity.class, dev.getBoundingBox().inflate(10),
                e -> e.getType() == EntityTypes.ZOMBIE).getFirst();
        // a held wheel key opens the wheel, its release after eight ticks picks the slot shown
        String wheel = Host.run("key key.fentevo.wheel 10", "tick", "screen", "tick 10");
        // With no skills learned, the wheel holds a single slot, the beam.
        assertTrue(wheel.contains("construct.fentevo.beam") && wheel.contains("1/1"), wheel);
        Host.run("key key.fentevo.cast", "tick");
        assertEquals(1000 - 12, charge(dev));   // 15, a fifth off for green
        // A vanilla zombie starts with 20 health, so 14 means the beam dealt 6.
        assertEquals(14f, zombie.getHealth(), 1e-4);
        // The zombie is removed so it can't wander into a later test's area.
        zombie.discard();
    }
    private static void setCharge(ServerPlayer dev, int charge) {
        // Changes a copy of the ring and writes it back through saveRing, the same route the tests
        // use to change the worn ring.
        var ring = LanternPowers.ring(dev).copy();
        ring.set(FenteVo.CHARGE, charge);
        LanternPowers.saveRing(dev, ring);
    }

    @Test
    void aCastRefusedForTooLittleChargeSpendsNoneAndTheLastChargeEmptiesTheRing() {
        ServerPlayer dev = fresh(3000, false);
        // One short of the beam's cost, so the cast must be refused and nothing spent.
        setCharge(dev, 11);   // a green beam costs 12
        String out = Host.run("key key.fentevo.cast", "tick");
        assertTrue(out.contains("voice.fentevo.insufficient_power"), out);
        assertEquals(11, charge(dev));
        // Exactly the cost: the cast goes through, leaves 0, and the ring reports itself empty.
        setCharge(dev, 12);
        out = Host.run("key key.fentevo.cast", "tick");
        assertEquals(0, charge(dev), out);
        assertTrue(out.contains("voice.fentevo.power_empty"), out);
    }

    @Test
    void aPresetNotLearnedIsNotSelectedAndARingNamingItCastsABeam() {
        ServerPlayer dev = fresh(4000, false);
        // Selecting a preset Dev hasn't learned brings no selected message and leaves the ring's
        // construct unchanged.
        ClientPlayNetworking.send(new RingActionPayload(4, "hammer"));
        String out = Host.run("tick");
        assertFalse(out.contains("message.fentevo.selected"), out);
        assertFalse("hammer".equals(LanternPowers.ring(dev).get(FenteVo.CONSTRUCT)));
        var ring = LanternPowers.ring(dev).copy();
        ring.set(FenteVo.CONSTRUCT, "hammer");   // a ring that still names a preset Dev no longer has
        LanternPowers.saveRing(dev, ring);
        Host.run("key key.fentevo.cast", "tick");
        assertEquals(1000 - 12, charge(dev));    // a beam's cost, not the hammer's 36
    }

    @Test
    void aBlueprintNeedsBothCornersAtMost48BlocksApartAndABlockBetween() {
        // The offset 5000 puts Dev at x 45000. The stones sit at x 45000, 45047 and 45048 on layer
        // 69, under the marked spots.
        ServerPlayer dev = fresh(5000, true);
        ClientPlayNetworking.send(new RingActionPayload(4, Constructs.BLUEPRINT));
        stone(dev, 45000, 69, 41000);
        stone(dev, 45048, 69, 41000);
        stone(dev, 45047, 69, 41000);
        String out = mark(5000, 0) + Host.run("/construct save a");
        // Only one corner has been marked, so there is nothing to save.
        assertTrue(out.contains("message.fentevo.no_selection"), out);
        out = mark(5048, 0) + Host.run("/construct save a");
        // The corners x 45000 and 45048 span 49 blocks, one more than the 48 allowed.
        assertTrue(out.contains("message.fentevo.too_big[48]"), out);
        mark(5000, 0);
        mark(5047, 0);
        // After the corners x 45000 and 45047 are marked, 48 blocks, clearing both stones leaves
        // the box with no block, and save refuses it with bad_count.
        dev.level().setBlock(new BlockPos(45000, 69, 41000), Blocks.AIR.defaultBlockState(), 3);
        dev.level().setBlock(new BlockPos(45047, 69, 41000), Blocks.AIR.defaultBlockState(), 3);
        out = Host.run("/construct save a");
        assertTrue(out.contains("message.fentevo.bad_count[4096]"), out);
        // With one stone back inside the box, save succeeds with a count of 1, while deleting an
        // unknown name is reported.
        stone(dev, 45047, 69, 41000);
        out = Host.run("/construct save a", "/construct delete b");
        assertTrue(out.contains("message.fentevo.saved[a, 1]") && out.contains("message.fentevo.unknown[b]"), out);
    }
}
