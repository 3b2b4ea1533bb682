/*
 * Checks the corps-only constructs that the construct wheel offers once every skill is learned: a
 * jet that carries its pilot, a beacon that makes nearby foes take more damage, and a black ring's
 * rebirth prop. castFromWheel puts on a fresh ring, opens the wheel, steps back through its slots
 * with the same ConstructWheel calls the client input uses, chooses, and casts. constructs then
 * finds the ConstructEntity of a given kind that Dev owns within 64 blocks. Each test starts from
 * its own x (3000, 4000, 5000), and backHome resets Dev at the origin at the end.
 */
package com.fentevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentevo.client.ConstructWheel;
import java.util.Comparator;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * Every test uses the shared player Dev, so each one begins by emptying both ring slots in
 * castFromWheel.
 */
class CorpsConstructsTest {
    @AfterAll
    static void backHome() {
        Host.fresh(0, 0);
    }

    /**
     * Puts on a fresh ring of the given item id at a spot of its own, learns every skill, opens the
     * wheel, scrolls back {@code back} slots from the preset beam (what the scroll mixin does),
     * chooses that slot (the mixin's click) and casts it. Returns what the wheel showed.
     */
    private static String castFromWheel(String ring, int x, int back) {
        ServerPlayer dev = Host.main().player();
        // Both ring slots are emptied so that the following use puts on the newly given ring, not
        // a leftover one.
        LanternPowers.saveRing(dev, ItemStack.EMPTY);
        LanternPowers.saveRing2(dev, ItemStack.EMPTY);
        // The wheel key opens the wheel after maxskills has unlocked the corps constructs; the
        // tick lets the wheel open before scrolling.
        Host.run("tp " + x + " 64 0", "give " + ring, "use", "/lantern maxskills Dev", "key key.fentevo.wheel", "tick");
        // Each scrolled(1) moves one slot back from the beam. The jet sits three slots back; the
        // beacon and rebirth sit one back on the rings used here.
        for (int i = 0; i < back; i++) ConstructWheel.scrolled(1);
        // The screen text is taken before choose, while the wheel still shows the picked slot.
        String wheel = Host.run("screen");
        ConstructWheel.choose();
        // The tick after choose lets the choice settle before the cast key fires.
        Host.run("tick", "key key.fentevo.cast", "tick");
        return wheel;
    }

    private static List<ConstructEntity> constructs(ConstructEntity.Kind kind) {
        ServerPlayer dev = Host.main().player();
        // Matching ownerId to Dev's id and skipping removed entities keeps props left by other
        // tests, or already spent, out of the count.
        return dev.level().getEntitiesOfClass(ConstructEntity.class, dev.getBoundingBox().inflate(64),
                e -> e.kind() == kind && e.ownerId() == dev.getId() && !e.isRemoved());
    }

    // Job 10: corps constructs: channels, rebirth, exposure, beacons
    @Test
    void aJetFromTheWheelFliesItsPilotUntilTheySneak() {
        String wheel = castFromWheel("fentevo:power_ring", 3000, 3);
        // The wheel_corps label shows that the jet comes from the corps part of the wheel.
        assertTrue(wheel.contains("construct.fentevo.jet") && wheel.contains("screen.fentevo.wheel_corps"), wheel);
        ServerPlayer dev = Host.main().player();
        assertEquals(1, constructs(ConstructEntity.Kind.JET).size());
        // Casting the jet starts a jet channel and sets the PILOT bit in Dev's power state;
        // sneaking later clears both.
        assertTrue(CorpsConstructs.channelling(dev, "jet"));
        assertTrue((LanternPowers.state(dev) & LanternPowers.PILOT) != 0);
        Host.run("key key.sneak 2", "tick 2", "tick");   // the server sees the sneak on the tick after
        assertFalse(CorpsConstructs.channelling(dev, "jet"));
        assertEquals(0, LanternPowers.state(dev) & LanternPowers.PILOT);
        Host.run("tick 8");   // the unpiloted jet fades a few ticks later
        assertTrue(constructs(ConstructEntity.Kind.JET).isEmpty());
    }

    @Test
    void aBeaconExposesFoesNearItToHalfAgainTheDamage() {
        // On a green ring, one slot back from the beam is the beacon.
        String wheel = castFromWheel("fentevo:power_ring", 4000, 1);
        assertTrue(wheel.contains("construct.fentevo.beacon"), wheel);
        ConstructEntity beacon = constructs(ConstructEntity.Kind.PROP).getFirst();
        assertEquals(ConstructEntity.Prop.BEACON, beacon.prop());
        // One zombie stands 4 blocks from the beacon and one 40 blocks away; 40 ticks let both
        // settle before damage is checked.
        Host.run("spawn minecraft:zombie " + beacon.getX() + " 64 " + (beacon.getZ() + 4),
                "spawn minecraft:zombie " + beacon.getX() + " 64 " + (beacon.getZ() + 40), "tick 40");
        ServerPlayer dev = Host.main().player();
        List<LivingEntity> zombies = dev.level().getEntitiesOfClass(LivingEntity.class,
                beacon.getBoundingBox().inflate(48), e -> e.getType() == EntityTypes.ZOMBIE);
        // Sorted nearest first, so index 0 is the zombie at 4 blocks and index 1 the one at 40.
        zombies.sort(Comparator.comparingDouble(z -> z.distanceToSqr(beacon)));
        // CorpsPowers.modifyDamage is what DamageMixin puts into hurtServer (the stand-in applies no mixin)
        var hit = dev.level().damageSources().generic();
        // 4 damage times one and a half gives 6 within the beacon's reach, while the far zombie
        // takes the plain 4.
        assertEquals(6f, CorpsPowers.modifyDamage(zombies.get(0), hit, 4f), 1e-4);
        assertEquals(4f, CorpsPowers.modifyDamage(zombies.get(1), hit, 4f), 1e-4);
    }

    @Test
    void anArmedRebirthSavesTheBlackWearerOnce() {
        // On a black ring, one slot back from the beam is the rebirth construct, which leaves a
        // RING prop.
        String wheel = castFromWheel("fentevo:black_power_ring", 5000, 1);
        assertTrue(wheel.contains("construct.fentevo.rebirth"), wheel);
        ConstructEntity ring = constructs(ConstructEntity.Kind.PROP).getFirst();
        assertEquals(ConstructEntity.Prop.RING, ring.prop());
        ServerPlayer dev = Host.main().player();
        // 1000 damage is lethal; the armed rebirth instead leaves Dev alive on 10 health and uses
        // up its prop.
        dev.hurtServer(dev.level(), dev.level().damageSources().generic(), 1000f);
        assertEquals(10f, dev.getHealth());
        assertTrue(dev.isAlive() && ring.isRemoved());
        // reborn is false afterwards, so the rebirth is not armed a second time.
        assertFalse(CorpsConstructs.reborn(dev));
    }
}
