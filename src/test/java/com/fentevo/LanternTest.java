/*
 * Tests the lantern ring end to end through the shared Host console. It covers the /lantern
 * commands and their bounds, putting rings on and pairing a second, being chosen by a corps and
 * the white merge, xp from kills and spending points, ring keys and flight, the ring's chat
 * answers and translation, and patrols. Most tests start with Host.fresh at their own coordinates
 * and give a ring with wear. They then send console lines, key presses or RingActionPayloads as
 * the client would, and check the printed translation keys or the LanternData that data reads.
 */
package com.fentevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The lantern: /lantern, wearing rings, being chosen, progression, ring actions, the ring's voice, patrols. */
class LanternTest {
    /** Puts on a ring of that item id holding that charge; returns what was printed. */
    private static String wear(String ring, int charge) {
        // give puts the ring in Dev's main hand, so the charge is set there before use puts it on.
        Host.run("give " + ring);
        Host.main().player().getMainHandItem().set(FenteVo.CHARGE, charge);
        return Host.run("use");
    }

    /** Spawns a zombie beside Dev, brings it to 1 health and hits it; returns what was printed. */
    private static String killZombie() {
        ServerPlayer dev = Host.main().player();
        Host.run("spawn minecraft:zombie");
        // Only living zombies within 3 blocks count, so a body from an earlier kill is not picked.
        LivingEntity zombie = dev.level().getEntitiesOfClass(LivingEntity.class, dev.getBoundingBox().inflate(3),
                e -> e.getType() == EntityTypes.ZOMBIE && e.isAlive()).getFirst();
        // At 1 health one attack kills it, so the kill handlers run with Dev as the killer.
        zombie.setHealth(1);
        String out = Host.run("attack");
        assertTrue(zombie.isDeadOrDying(), out);
        // Removes the body, so later searches near Dev skip it.
        zombie.discard();
        return out;
    }

    private static LanternData data() {
        return Progression.data(Host.main().player());
    }

    @AfterAll
    static void backHome() {
        Host.fresh(0, 0);
    }

    // Job 3: /lantern xp, points, maxskills and reset (Progression.registerCommands)
    @Test
    void job3LanternCommandsSetXpPointsAndSkills() {
        Host.fresh(10000, 10000);
        // Level 2 gives 2 points, and the 3 added make the 5 printed.
        String out = Host.run("/lantern xp Dev 300", "/lantern points Dev 3");
        assertTrue(out.contains("Lantern level 2") && out.contains("Lantern skill points: 5"), out);
        assertEquals(160, data().xp());   // 140 paid level 2; 160 is short of the 180 for level 3
        Host.run("/lantern maxskills Dev");
        // maxskills lifts Dev to the top level, 30, with MASTERY at 3.
        assertEquals(30, data().level());
        assertEquals(3, data().skill(Skill.MASTERY));
        Host.run("/lantern reset Dev");
        // reset must give back exactly LanternData.NEW, skills included.
        assertEquals(LanternData.NEW, data());
    }

    /** A corps name must match exactly; points never go below zero; xp past level 30 is dropped. */
    @Test
    void lanternCommandsRefuseAWrongCorpsAndKeepTheirBounds() {
        Host.fresh(10000, 10100);
        // Corps names are matched exactly, so "Green" is refused and no ring is sent out.
        String out = Host.run("/lantern choose Dev Green");
        assertTrue(out.contains("Unknown corps: Green"), out);
        assertTrue(Host.looseRings().isEmpty());
        Host.run("/lantern points Dev -1000", "/lantern xp Dev 1000000");
        // LanternData reads xp, level, points, skills. Points clamp at 0 after the -1000, and xp 0
        // at level 30 shows the excess past the top was dropped.
        assertEquals(new LanternData(0, 30, 29, LanternData.NEW.skills()), data());
    }

    // Job 6: a ring goes on with use, keeping its charge; a second ring of another corps forms a pair
    @Test
    void job6WearingARingAndASecondOfAnotherCorps() {
        ServerPlayer dev = Host.fresh(10200, 10000);
        // The 345 set in hand is kept when the ring goes on, and the hand is left empty.
        wear("fentevo:power_ring", 345);
        assertEquals(345, PowerRingItem.charge(LanternPowers.ring(dev)));
        assertTrue(dev.getMainHandItem().isEmpty());
        // A second ring needs a skill, so maxskills comes before it.
        Host.run("/lantern maxskills Dev");
        // Blue beside green becomes the second ring and prints the hope and will pair.
        String out = wear("fentevo:blue_power_ring", 500);
        assertEquals(Corps.BLUE, DualRings.second(dev));
        assertTrue(out.contains("pair.fentevo.hope_will"), out);
    }

    /** A speedster wears no ring; a second ring is refused for the same corps, without the skill, or with both fingers full. */
    @Test
    void aRingIsRefusedToSpeedstersAndASecondRingWhereItCannotGo() {
        ServerPlayer dev = Host.fresh(10200, 10100);
        // As a speedster Dev is refused the ring; the Speed Force is reset at once, so the rest
        // runs as a plain player.
        Host.run("/speedforce become scarlet");
        String out = wear("fentevo:power_ring", 1000);
        Host.run("/speedforce reset");
        assertTrue(out.contains("message.fentevo.speedster_no_ring") && DualRings.first(dev) == null, out);
        // The refused ring is still in hand, so use now puts it on as green.
        Host.run("use");
        // Another green ring is refused as the same corps.
        out = wear("fentevo:power_ring", 1000);
        assertTrue(out.contains("message.fentevo.dual_same"), out);
        out = wear("fentevo:blue_power_ring", 1000);
        // Without the skill the ring's voice explains how to wear two, naming green.
        assertTrue(out.contains("voice.fentevo.dual_how_skill[corps.fentevo.green]"), out);
        assertNull(DualRings.second(dev));
        // maxskills, then use puts the blue ring still in hand on as the second.
        Host.run("/lantern maxskills Dev", "use");
        // With green and blue worn, red is refused as both fingers are full and stays in Dev's
        // hand.
        out = wear("fentevo:red_power_ring", 1000);
        assertTrue(out.contains("message.fentevo.dual_full"), out);
        assertEquals(Corps.BLUE, DualRings.second(dev));
        assertEquals(FenteVo.RINGS.get(Corps.RED), dev.getMainHandItem().getItem());
    }

    /** Action 14: ring slot 1 takes the ring on the cursor with no ring worn, and gives it back; slot 2 stays locked. */
    @Test
    void theRingSlotTakesARingFromTheCursorWithNoRingWorn() {
        ServerPlayer dev = Host.fresh(10200, 10200);
        // The blue ring sits on the cursor, as if picked up in a menu.
        dev.containerMenu.setCarried(new ItemStack(FenteVo.RINGS.get(Corps.BLUE)));
        // 317 149 is ring slot 1 and 317 130 ring slot 2 on the 640 x 360 GUI's inventory screen
        String out = Host.run("key key.fentevo.menu", "tick", "screen", "click 317 130");
        assertTrue(out.contains("screen: InventoryScreen") && out.contains("message.fentevo.dual_locked"), out);
        // Slot 1 takes the ring off the cursor and wears it.
        Host.run("click 317 149");
        assertEquals(Corps.BLUE, DualRings.first(dev));
        assertTrue(dev.containerMenu.getCarried().isEmpty());
        // A second click on slot 1 puts the ring back on the cursor.
        Host.run("click 317 149", "close");
        assertTrue(LanternPowers.ring(dev).isEmpty());
        assertEquals(FenteVo.RINGS.get(Corps.BLUE), dev.containerMenu.getCarried().getItem());
    }

    /** A Red ring comes off a creative wearer through the ring slot at the first try, with no warning. */
    @Test
    void aRedRingComesOffACreativeWearer() {
        ServerPlayer dev = Host.fresh(10200, 10300);
        Host.run("/gamemode creative");
        // The red ring goes on while Dev is in creative.
        wear("fentevo:red_power_ring", 1000);
        // what the lantern menu's ring slot sends
        ClientPlayNetworking.send(new RingActionPayload(14, "1"));
        String out = Host.run("/gamemode survival");
        // One send takes the ring off, and Dev is still alive.
        assertTrue(LanternPowers.ring(dev).isEmpty() && dev.isAlive(), out);
        assertEquals(FenteVo.RINGS.get(Corps.RED), dev.containerMenu.getCarried().getItem());
    }

    // Job 7: a corps chooses Dev; its ring flies in, settles before Dev and is taken with a click
    @Test
    void job7AChosenRingFliesInAndIsTaken() {
        ServerPlayer dev = Host.fresh(11000, 11000);
        Host.run("/lantern choose Dev orange");
        RingEntity ring = Host.looseRings().getFirst();
        assertEquals(Corps.ORANGE, ring.corps());
        // The ring starts more than 70 blocks away.
        assertTrue(ring.distanceTo(dev) > 70);
        // Up to 60 batches of 10 ticks, 600 in all, stopping as soon as the ring reports it has
        // arrived.
        for (int i = 0; i < 60 && !ring.arrived(); i++) Host.run("tick 10");
        assertTrue(ring.arrived() && ring.distanceTo(dev) < 4, ring.position().toString());
        String out = Host.run("interact");
        // Interacting removes the loose ring and records Dev as chosen by orange; a ring item
        // lands in the inventory.
        assertTrue(ring.isRemoved() && Attention.chosen(dev, Corps.ORANGE), out);
        assertTrue(out.contains("chosen.fentevo.orange[Dev]") && out.contains("voice.fentevo.ring_collected"), out);
        assertTrue(dev.getInventory().contains(new ItemStack(FenteVo.RINGS.get(Corps.ORANGE))));
    }

    // Job 7 (the white merge, from Attention.tick): white needs all nine other corps; with eight, nothing;
    // with the ninth, a 60-tick merge turns the worn rings white.
    @Test
    void theNinthCorpsStartsTheWhiteMerge() {
        ServerPlayer dev = Host.fresh(11000, 11200);
        wear("fentevo:power_ring", 1000);
        // Every corps but white and blue is marked: eight of the nine white needs.
        for (Corps c : Corps.values()) if (c != Corps.WHITE && c != Corps.BLUE) Attention.markChosen(dev, c);
        // 100 ticks with only eight marked must start no merge.
        String out = Host.run("tick 100");
        assertFalse(out.contains("voice.fentevo.merge_begin"), out);
        Attention.markChosen(dev, Corps.BLUE);
        out = "";
        // Ticks one at a time, up to 100, until the merge line shows, so the counts below start at
        // the merge's first tick.
        for (int i = 0; i < 100 && !out.contains("voice.fentevo.merge_begin"); i++) out = Host.run("tick");
        assertTrue(out.contains("voice.fentevo.merge_begin"), out);
        // 59 ticks into the merge the ring is still green; the 60th tick turns it white.
        Host.run("tick 59");
        assertEquals(Corps.GREEN, DualRings.first(dev));
        out = Host.run("tick");
        assertEquals(Corps.WHITE, DualRings.first(dev));
        assertTrue(Attention.chosen(dev, Corps.WHITE) && out.contains("chosen.fentevo.white[Dev]"), out);
        // state must list the white lantern advancement.
        assertTrue(Host.run("state").contains("advancement fentevo:white_lantern"));
    }

    /** Green notices monsters killed at low health: one below half health, two below a quarter, none above. */
    @Test
    void greenCountsKillsAtLowHealthDoubleBelowAQuarter() {
        ServerPlayer dev = Host.fresh(11000, 11400);
        // At full health the kill does not count for green.
        killZombie();
        assertEquals(0, Attention.progress(dev, Corps.GREEN));
        // 9 of 20 is below half: one count.
        dev.setHealth(9);
        killZombie();
        assertEquals(1, Attention.progress(dev, Corps.GREEN));
        // 4 of 20 is below a quarter: two more, 3 in all.
        dev.setHealth(4);
        killZombie();
        assertEquals(3, Attention.progress(dev, Corps.GREEN));
    }

    // Job 8: a kill with a ring on earns 2 + max health / 8 xp; the powers screen spends a point (action 7)
    @Test
    void job8KillsEarnXpAndThePowersScreenUnlocksASkill() {
        Host.fresh(12000, 12000);
        wear("fentevo:power_ring", 1000);
        killZombie();
        // A zombie's 20 max health gives 2 + 20 / 8 = 4 xp once the fraction is dropped.
        assertEquals(4, data().xp());
        // 4 + 136 = 140, exactly level 2, which gives 2 points.
        Host.run("/lantern xp Dev 136");
        assertEquals(2, data().points());
        // 210 155 is the Soar node of the powers screen on the 640 x 360 GUI
        Host.run("key key.fentevo.powers", "tick", "screen", "click 210 155", "close");
        assertEquals(1, data().skill(Skill.SOAR));
        assertEquals(1, data().points());
    }

    /** Action 7 spends nothing on a skill with a missing parent, above Dev's level, at its top, unknown, or dearer than the points held. */
    @Test
    void unlockRefusesLockedSkillsAndTooFewPoints() {
        Host.fresh(12000, 12100);
        Host.run("/lantern xp Dev 140");   // level 2, 2 points
        LanternData before = data();
        // Four unlocks that must each be refused; comparing the whole record catches any point or
        // level spent.
        for (String id : new String[] {"speed", "signature", "flight", "nope"}) {
            ClientPlayNetworking.send(new RingActionPayload(7, id));
        }
        assertEquals(before, data());
        // Taking away 2 leaves 0 points, so Soar can't be paid for.
        Host.run("/lantern points Dev -2");
        ClientPlayNetworking.send(new RingActionPayload(7, "soar"));
        assertEquals(0, data().skill(Skill.SOAR));
        // One point buys Soar's first level and leaves 0.
        Host.run("/lantern points Dev 1");
        ClientPlayNetworking.send(new RingActionPayload(7, "soar"));
        assertEquals(1, data().skill(Skill.SOAR));
        assertEquals(0, data().points());
    }

    /** Kills pay xp only to a ring wearer; the ring names a rank only when the level crosses into a new tier. */
    @Test
    void killXpNeedsARingAndARankIsNamedOnlyOnANewTier() {
        Host.fresh(12000, 12200);
        killZombie();
        // Without a ring the kill leaves the record at NEW.
        assertEquals(LanternData.NEW, data());
        wear("fentevo:power_ring", 1000);
        Host.run("/lantern xp Dev 316");   // level 2, 176 of 180
        // The kill's 4 xp reaches 180, level 3, but 3 shares a tier with 2, so no rank is named.
        String out = killZombie();
        assertEquals(3, data().level());
        assertFalse(out.contains("voice.fentevo.rank_up"), out);
        Host.run("/lantern xp Dev 476");   // level 4, 256 of 260
        // 256 + 4 = 260 gives level 5, which opens a new tier, so the ring names green's rank 1.
        out = killZombie();
        assertEquals(5, data().level());
        assertTrue(out.contains("voice.fentevo.rank_up[rank.fentevo.green.1]"), out);
    }

    // Job 11: the suit and aura keys toggle their powers through LanternPowers.handle; the suit adds armour by skill
    @Test
    void job11SuitAndAuraKeysToggleThePowers() {
        ServerPlayer dev = Host.fresh(13000, 13000);
        wear("fentevo:power_ring", 1000);
        // maxskills before the keys so both skills are learned; each key needs a tick to be
        // handled.
        Host.run("/lantern maxskills Dev", "key key.fentevo.suit", "tick", "key key.fentevo.aura", "tick");
        assertTrue(LanternPowers.has(dev, LanternPowers.SUIT) && LanternPowers.has(dev, LanternPowers.AURA));
        assertEquals(13, dev.getAttributeValue(Attributes.ARMOR), 1e-6);   // 4 + 3 for each of 3 Armor levels
        // Pressing suit again turns it off, and the suit's armour is gone.
        Host.run("key key.fentevo.suit", "tick", "tick");
        assertFalse(LanternPowers.has(dev, LanternPowers.SUIT));
        assertEquals(0, dev.getAttributeValue(Attributes.ARMOR), 1e-6);
    }

    /** A ring key without a ring asks for one; with a ring, a power whose skill is not learned stays off. */
    @Test
    void ringActionsNeedARingAndTheirSkill() {
        ServerPlayer dev = Host.fresh(13000, 13100);
        // With no ring worn the suit key is refused.
        String out = Host.run("key key.fentevo.suit", "tick");
        assertTrue(out.contains("message.fentevo.need_ring"), out);
        wear("fentevo:power_ring", 1000);
        // A ring with no skills leaves aura locked.
        out = Host.run("key key.fentevo.aura", "tick");
        assertTrue(out.contains("message.fentevo.locked[skill.fentevo.aura]"), out);
        assertFalse(LanternPowers.has(dev, LanternPowers.AURA));
    }

    /** Flying with charge reads as hovering; soaring needs its skill; an empty ring takes flight away. */
    @Test
    void flightHoversWithoutTheSoarSkillAndEndsWhenTheRingRunsDry() {
        ServerPlayer dev = Host.fresh(13000, 13200);
        wear("fentevo:power_ring", 1000);
        // One tick with a charged ring grants mayfly.
        Host.run("tick");
        assertTrue(dev.getAbilities().mayfly);
        dev.getAbilities().flying = true;
        Host.run("tick");   // the client sees the flight and reports it
        // The mask keeps only the HOVER and SOAR bits; without the Soar skill flying reads HOVER.
        assertEquals(LanternPowers.HOVER, LanternPowers.state(dev) & (LanternPowers.HOVER | LanternPowers.SOAR));
        // Action 5 asking for soar changes nothing while Soar is unlearned.
        ClientPlayNetworking.send(new RingActionPayload(5, "soar"));
        assertEquals(LanternPowers.HOVER, LanternPowers.state(dev) & (LanternPowers.HOVER | LanternPowers.SOAR));
        Host.run("/lantern maxskills Dev");
        // After maxskills the same request switches the bit to SOAR.
        ClientPlayNetworking.send(new RingActionPayload(5, "soar"));
        assertEquals(LanternPowers.SOAR, LanternPowers.state(dev) & (LanternPowers.HOVER | LanternPowers.SOAR));
        // A worn ring at 0 charge: after one tick flight and mayfly are gone and neither bit is
        // set.
        LanternPowers.ring(dev).set(FenteVo.CHARGE, 0);
        Host.run("tick");
        assertFalse(dev.getAbilities().flying || dev.getAbilities().mayfly);
        assertEquals(0, LanternPowers.state(dev) & (LanternPowers.HOVER | LanternPowers.SOAR));
    }

    /** Soars Dev: flying, then the soar request, then a tick. */
    private static void soar() {
        Host.main().player().getAbilities().flying = true;
        // The tick lets the client report flying before the soar request is sent.
        Host.run("tick");
        ClientPlayNetworking.send(new RingActionPayload(5, "soar"));
        Host.run("tick");
    }

    /** A landing hurts what stands near only within 10 ticks of a soar; a sonic boom only while soaring. */
    @Test
    void aLandingNeedsARecentSoarAndASonicBoomASoar() {
        ServerPlayer dev = Host.fresh(13000, 13500);
        wear("fentevo:power_ring", 1000);
        Host.run("/lantern maxskills Dev", "spawn minecraft:zombie 13000 64 13503");
        LivingEntity zombie = dev.level().getEntitiesOfClass(LivingEntity.class,
                dev.getBoundingBox().inflate(4), e -> e.getType() == EntityTypes.ZOMBIE).getFirst();
        // Action 8 before any soar does no harm, as the 20 checked below shows.
        ClientPlayNetworking.send(new RingActionPayload(8));
        soar();
        dev.getAbilities().flying = false;
        // Eleven ticks after the soar is one past the window, so the landing leaves the zombie at
        // 20.
        Host.run("tick 11");
        ClientPlayNetworking.send(new RingActionPayload(6));
        assertEquals(20, zombie.getHealth());
        soar();
        dev.getAbilities().flying = false;
        // Ten ticks is within the window, so the landing takes 4: 20 to 16.
        Host.run("tick 10");
        ClientPlayNetworking.send(new RingActionPayload(6));
        assertEquals(16, zombie.getHealth());
        assertTrue(Host.run("state").contains("advancement fentevo:superhero_landing"));
        zombie.teleportTo(13000, 64, 13503);   // back from where the landing threw it
        zombie.setDeltaMovement(Vec3.ZERO);
        soar();
        Host.run("tick 20");
        // While soaring the boom takes 6: 16 to 10.
        ClientPlayNetworking.send(new RingActionPayload(8));
        assertEquals(10, zombie.getHealth());
        zombie.discard();
    }

    /** The construct wheel's hint names the key it is bound to. */
    @Test
    void theWheelHintNamesItsKey() {
        Host.fresh(13000, 13300);
        wear("fentevo:power_ring", 1000);
        // The wheel key opens the wheel, screen prints its hint, and pressing again closes it; Y
        // is the bound key shown.
        String out = Host.run("key key.fentevo.wheel", "tick", "screen", "key key.fentevo.wheel", "tick");
        assertTrue(out.contains("screen.fentevo.wheel_hint[Y]"), out);
    }

    // Job 13: the ring answers from its charge in chat and to the ask key, and translates a villager near its wearer
    @Test
    void job13TheRingAnswersAndTranslates() {
        Host.fresh(14000, 14000);
        // A charge of 735 is reported as 73.
        wear("fentevo:power_ring", 735);
        String out = Host.run("chat ring how much charge", "chat ring how do I recharge");
        assertTrue(out.contains("voice.fentevo.charge[73]"), out);
        assertTrue(out.contains("voice.fentevo.how_recharge[emotion.fentevo.green.how]"), out);
        assertTrue(Host.run("key key.fentevo.ask", "tick").contains("voice.fentevo.charge[73]"));
        Host.run("spawn minecraft:villager 14003 64 14000");
        String heard = "";
        // Up to 150 batches of 20 ticks while waiting for the villager's words to be translated.
        for (int i = 0; i < 150 && !heard.contains("translate.fentevo.ring"); i++) heard = Host.run("tick 20");
        assertTrue(heard.contains("translate.fentevo.villager."), heard);
        // Job 13's translator then keeps quiet for 45 seconds
        assertFalse(Host.run("tick 880").contains("translate.fentevo.ring"));
    }

    /** Only a line starting with the word "ring" is asked, and only while a ring is worn; others go to chat. */
    @Test
    void theRingHearsOnlyItsNameAndOnlyWhenWorn() {
        Host.fresh(14000, 14100);
        // With no ring worn the line goes to chat as Dev's message and the ring says nothing.
        String out = Host.run("chat ring how much charge");
        assertTrue(out.contains("<Dev> ring how much charge") && !out.contains("voice.fentevo"), out);
        wear("fentevo:power_ring", 1000);
        // "rings" is not the word "ring", so even with a ring worn it goes to chat.
        out = Host.run("chat rings how much charge");
        assertTrue(out.contains("<Dev> rings how much charge") && !out.contains("voice.fentevo"), out);
    }

    /** Ends a patrol by removing its mobs and its ward. */
    private static void endPatrol(Patrols.Patrol pt) {
        pt.mobs.forEach(Entity::discard);
        if (pt.ward != null) pt.ward.discard();
        // The tick lets Patrols see the patrol is over and drop it.
        Host.run("tick");
        assertNull(Patrols.of(Host.main().player()));
    }

    // Job 14: asking the ring for a patrol gives a mission with its bearing; reaching it brings its mobs
    @Test
    void job14APatrolIsGivenAndItsSiteReached() {
        ServerPlayer dev = Host.fresh(15000, 15000);
        wear("fentevo:power_ring", 1000);
        // Asking by chat starts a patrol of a kind the code picks; its kind and distance are then
        // read back from the patrol.
        String out = Host.run("chat ring patrol");
        Patrols.Patrol pt = Patrols.of(dev);
        assertNotNull(pt);
        String kind = pt.kind.name().toLowerCase(java.util.Locale.ROOT);
        // Horizontal distance from Dev to the centre of the site, truncated like the first number
        // in the printed bearing.
        int far = (int) Vec3.atCenterOf(pt.at).subtract(dev.position()).horizontalDistance();
        assertTrue(out.contains("patrol.fentevo.start." + kind) && out.contains("patrol.fentevo.where[" + far + ", "), out);
        // Teleporting onto the site and one tick trigger the arrival.
        out = Host.run("tp " + pt.at.getX() + " 64 " + pt.at.getZ(), "tick");
        assertTrue(out.contains("patrol.fentevo.arrive." + kind), out);
        // Arrival brings a ward or mobs, depending on the kind.
        assertTrue(pt.ward != null || !pt.mobs.isEmpty());
        endPatrol(pt);
    }

    /** Asking mid-mission repeats the bearing; a fugitive is captured only below 30% health, for the full 220 xp. */
    @Test
    void aFugitiveBelowAThirdOfItsHealthIsCapturedForTheFullReward() {
        ServerPlayer dev = Host.fresh(15000, 15200);
        wear("fentevo:power_ring", 1000);
        // Starts a fugitive patrol directly, so its kind is fixed.
        Patrols.Patrol pt = Patrols.start(dev, Patrols.Kind.FUGITIVE);
        String out = Host.run("chat ring patrol");
        // Asking mid-mission gives only the bearing, not a new start.
        assertTrue(!out.contains("patrol.fentevo.start") && out.contains("patrol.fentevo.where["), out);
        Host.run("tp " + pt.at.getX() + " 64 " + pt.at.getZ(), "tick");
        // For a fugitive the ward is the fugitive itself.
        Mob fugitive = pt.ward;
        // Exactly 30 % is not below the line, so the patrol stays the same one.
        fugitive.setHealth(fugitive.getMaxHealth() * 0.3f);
        Host.run("tick");
        assertSame(pt, Patrols.of(dev));
        // Half a point under 30 % captures it on the next tick.
        fugitive.setHealth(fugitive.getMaxHealth() * 0.3f - 0.5f);
        out = Host.run("tick");
        assertTrue(out.contains("patrol.fentevo.end.captured") && fugitive.isRemoved(), out);
        assertNull(Patrols.of(dev));
        assertEquals(new LanternData(80, 2, 2, LanternData.NEW.skills()), data());   // 220 = 140 for level 2 + 80
    }

    /** A rescue whose civilian dies fails: the patrol ends lost, its zombies are cleared and nothing is paid. */
    @Test
    void aLostCivilianFailsThePatrolAndClearsItsMobs() {
        ServerPlayer dev = Host.fresh(15000, 15400);
        wear("fentevo:power_ring", 1000);
        // A rescue patrol: arriving brings four zombies and a civilian ward.
        Patrols.Patrol pt = Patrols.start(dev, Patrols.Kind.RESCUE);
        Host.run("tp " + pt.at.getX() + " 64 " + pt.at.getZ(), "tick");
        // A copy taken now, so the check after the patrol ends does not depend on its own list.
        List<Mob> zombies = List.copyOf(pt.mobs);
        assertEquals(4, zombies.size());
        // 1000 generic damage kills the civilian outright.
        pt.ward.hurtServer(dev.level(), dev.damageSources().generic(), 1000f);
        String out = Host.run("tick");
        assertTrue(out.contains("patrol.fentevo.end.lost"), out);
        assertTrue(zombies.stream().allMatch(Entity::isRemoved));
        assertNull(Patrols.of(dev));
        // A lost patrol pays nothing, so the record is still NEW.
        assertEquals(LanternData.NEW, data());
    }
}
