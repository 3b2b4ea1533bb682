/*
 * Drives the speedster features end to end through the Host harness. Each test calls fresh to
 * reset Dev at its own coordinate, unstrained and in survival, then issues commands, key presses,
 * client action packets and ticks. It checks the server's SpeedData, dimension, tick rate,
 * entities and the chat text that Host.run returns. Client packets go through send, and the local
 * run is driven by calling SpeedRun.travel directly. Foes are found with near or hunters and
 * killed through killedByDev so that rewards go to Dev. backHome runs once after every test,
 * removing all rivals, rogues and time hunters and resetting Dev.
 */
package com.fentevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentevo.client.SpeedRun;
import com.fentevo.speed.Chronicle;
import com.fentevo.speed.GroddBoss;
import com.fentevo.speed.Legacy;
import com.fentevo.speed.Rogue;
import com.fentevo.speed.SpeedActionPayload;
import com.fentevo.speed.SpeedData;
import com.fentevo.speed.SpeedRealm;
import com.fentevo.speed.SpeedRival;
import com.fentevo.speed.SpeedSkill;
import com.fentevo.speed.Speedster;
import com.fentevo.speed.Strain;
import com.fentevo.speed.TimeHunter;
import com.fentevo.speed.TimePortal;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The speedster part: the command, becoming, techniques, running, time, the realm, foes and Velocity 9. */
class SpeedTest {
    private static ServerPlayer dev() {
        return Host.main().player();
    }

    /**
     * Read anew on each call. A SpeedData built with withCharge, withEverySkill and the like
     * changes nothing until it is passed to Speedster.save, which is why the tests always save
     * before they act.
     */
    private static SpeedData data() {
        return Speedster.data(dev());
    }

    /** Dev as Host.fresh leaves it, also unstrained and in survival, at x 64 x; then runs the lines. */
    private static String fresh(int x, String... lines) {
        // Host.fresh returns the player it reset, so that player's strain is cleared first. The
        // extra tick lets the gamemode change take hold, and only the output of the test's own
        // lines is returned.
        Strain.set(Host.fresh(x, x), 0);
        Host.run("/gamemode survival", "tick");
        return Host.run(lines);
    }

    /** What the client sends for the speedster's actions (keys, screens, the run). */
    private static void send(int action, String arg) {
        // Tests assert on the server's SpeedData straight after a send, with no tick between, so a
        // payload's effect is visible as soon as this returns.
        ClientPlayNetworking.send(new SpeedActionPayload(action, arg));
    }

    /** The living entities of one type near Dev, for foes that came for it. */
    private static <T extends Entity> List<T> near(Class<T> type, double range) {
        // The search box is Dev's bounding box grown by range on every side. Entity::isAlive drops
        // dead and discarded entities, so a foe already killed or removed no longer counts.
        return dev().level().getEntitiesOfClass(type, dev().getBoundingBox().inflate(range), Entity::isAlive);
    }

    /** The fatal end of a hit by Dev (without the hit's own damage xp, which counts on even ticks only). */
    private static void killedByDev(LivingEntity e) {
        // Health is set to 0 before die so the entity is already dead when die runs. The
        // playerAttack source names Dev as the killer, which is what credits the xp, points and
        // unlocks checked in the rival and rogue tests.
        e.setHealth(0);
        e.die(e.level().damageSources().playerAttack(dev()));
    }

    /** Leaves Dev as the other tests expect it, with no foe of this class hunting it. */
    @AfterAll
    static void backHome() {
        // Every level is swept, not just Dev's current one, because foes may have been spawned in
        // a dimension Dev has since left.
        for (ServerLevel level : Host.main().server().getAllLevels())
            for (Entity e : level.getAllEntities())
                if (e instanceof SpeedRival || e instanceof Rogue || e instanceof TimeHunter) e.discard();
        // Zeroing the strain of the player Host.fresh returns at 0 0 keeps hunters from being
        // summoned later. With the drain of 0.12 a tick, the ten zero-input travel calls that
        // follow remove up to 1.2 of client momentum.
        Strain.set(Host.fresh(0, 0), 0);
        // the client's run winds down for a player who no longer runs
        for (int i = 0; i < 10; i++) SpeedRun.travel(Minecraft.getInstance().player, Vec3.ZERO);
    }

    // Job 5: /speedforce become, level, points, maxskills, reset
    @Test
    void speedforceCommandSetsLegacyLevelPointsAndSkills() {
        // Each test works at its own x (20000, 20100 and so on), so foes and blocks from one test
        // do not reach the next.
        String out = fresh(20000, "/speedforce become golden", "/speedforce level 12", "/speedforce points 3");
        assertEquals("golden", data().legacy());
        assertEquals(12, data().level());
        // 1 to start, 1 a level from 2 to 12 and 1 more at 5 and 10, then 3
        assertTrue(out.contains("[chat] Speed Force skill points: 17"), out);
        // As the asserts show, maxskills raises every skill to its maxLevel, and also the level to
        // 30 and the charge to SpeedData.MAX_CHARGE.
        Host.run("/speedforce maxskills");
        for (SpeedSkill s : SpeedSkill.values()) assertEquals(s.maxLevel, data().skill(s), s.id);
        assertEquals(30, data().level());
        assertEquals(SpeedData.MAX_CHARGE, data().charge());
        // After reset, Speedster.is is false and the state reads 0.
        Host.run("/speedforce reset");
        assertFalse(Speedster.is(dev()));
        assertEquals(0, Speedster.state(dev()));
    }

    @Test
    void speedforceCommandRefusesUnknownNamesAndNonSpeedsters() {
        // The unknown legacy is refused, so every later subcommand comes from a non-speedster.
        // None of them may change the data, move Dev to the realm or spawn a rival within 40
        // blocks.
        String out = fresh(20100, "/speedforce become nobody", "/speedforce level 5", "/speedforce points 4",
                "/speedforce maxskills", "/speedforce realm", "/speedforce rival nobody");
        assertFalse(Speedster.is(dev()), out);
        assertEquals(Level.OVERWORLD, dev().level().dimension());
        assertTrue(near(SpeedRival.class, 40).isEmpty());
        // Already a speedster: become switches the legacy and unlocks it, keeping the level.
        Host.run("/speedforce become scarlet", "/speedforce level 4", "/speedforce become zen");
        assertEquals("zen", data().legacy());
        assertEquals(4, data().level());
        // Each legacy taken is recorded in the unlocked set as legacy:<id>.
        assertTrue(data().unlocked().containsAll(List.of("legacy:scarlet", "legacy:zen")));
    }

    // Job 19: becoming a speedster by the formula, which then switches the power on and off
    @Test
    void sayingTheFormulaWithItInHandMakesAFormulaSpeedster() {
        // Saying the words without the formula item in hand leaves Dev an ordinary player.
        String out = fresh(20200, "chat 3x2 (9yz) 4a", "tick");
        assertFalse(Speedster.is(dev()), out);
        // With fentevo:speed_formula in hand, the same words make a formula speedster, and the
        // origin message key shows in the output. The power still starts off.
        out = Host.run("give fentevo:speed_formula", "chat 3x2 (9yz) 4a", "tick");
        assertEquals("formula", data().legacy(), out);
        assertTrue(out.contains("speed.fentevo.origin.formula"), out);
        assertFalse(Speedster.has(dev(), Speedster.FORMULA_ON));
        // Upper case and no spaces still match, and now that Dev is already a formula speedster,
        // the words switch FORMULA_ON on. The other string switches it off again.
        Host.run("chat 3X2(9YZ)4A", "tick");
        assertTrue(Speedster.has(dev(), Speedster.FORMULA_ON));
        Host.run("chat Z25Y(2AB)6", "tick");
        assertFalse(Speedster.has(dev(), Speedster.FORMULA_ON));
    }

    @Test
    void lanternsAreNeverMadeSpeedstersAndLightningOnChemicalsGivesTheLegacyOfTheHand() {
        // The power ring makes Dev a lantern first. The formula and the become command are then
        // both refused.
        fresh(20300, "give fentevo:power_ring", "use", "give fentevo:speed_formula", "chat 3x2(9yz)4a",
                "tick", "/speedforce become scarlet");
        assertFalse(Speedster.is(dev()));
        // A bolt beside a player holding chemicals strikes them; a clock in the other hand turns it reverse.
        fresh(20400, "give fentevo:chemicals 3");
        dev().setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.CLOCK));
        // The bolt is spawned one block from Dev in x. Holding the clock in the off-hand makes Dev
        // a reverse speedster, uses one of the three chemicals and leaves slowness.
        String out = Host.run("spawn minecraft:lightning_bolt 20401 64 20400", "tick");
        assertEquals("reverse", data().legacy(), out);
        assertEquals(2, dev().getMainHandItem().getCount());
        assertTrue(dev().hasEffect(MobEffects.SLOWNESS));
    }

    // Job 20: a skill learned on the Speed Force screen, then a technique cast with the cast key
    @Test
    void aSkillClickedOnTheScreenIsLearnedAndTheCastKeyPunches() {
        fresh(20500, "/speedforce become scarlet", "/speedforce level 3");
        // Level 3 gives 3 points: 1 to start and 1 each at levels 2 and 3, by the same rule as the
        // first test.
        assertEquals(3, data().points());
        // The 640 x 360 GUI centres the 380 x 250 panel at 130 55; perception's node is at 156 148.
        String out = Host.run("key key.fentevo.powers", "tick", "screen", "click 160 152");
        assertTrue(out.contains("screen: SpeedForceScreen"), out);
        assertEquals(1, data().skill(SpeedSkill.PERCEPTION), out);
        assertEquals(2, data().points());
        Host.run("close");
        // The zombie is spawned 2 blocks from Dev in z, within the 4-block search below and within
        // reach of the cast.
        Host.run("spawn minecraft:zombie 20500 64 20502");
        LivingEntity zombie = near(LivingEntity.class, 4).stream()
                .filter(e -> e.getType() == EntityTypes.ZOMBIE).findFirst().orElseThrow();
        float before = zombie.getHealth();
        Host.run("key key.fentevo.cast", "tick");
        assertEquals(500 - 30, data().charge());
        // punches at skill 1: 1.6 x (5 + 2)
        assertEquals(before - 11.2f, zombie.getHealth(), 1e-3);
        zombie.discard();
    }

    @Test
    void skillsLegaciesAndLooksAreRefusedUntilEarned() {
        fresh(20600, "/speedforce become scarlet");
        send(SpeedActionPayload.UNLOCK, "perception");   // needs level 3
        send(SpeedActionPayload.UNLOCK, "blur");         // needs perception
        send(SpeedActionPayload.UNLOCK, "nothing");
        assertEquals(0, data().skill(SpeedSkill.PERCEPTION));
        assertEquals(0, data().skill(SpeedSkill.BLUR));
        // Taking away the three points that level 3 brought meets the level requirement but leaves
        // nothing to spend.
        Host.run("/speedforce level 3", "/speedforce points -3");
        send(SpeedActionPayload.UNLOCK, "perception");   // no points
        assertEquals(0, data().skill(SpeedSkill.PERCEPTION));
        // While zen is not unlocked, its legacy and its bolt and suit looks are all refused, and
        // the data keeps scarlet's.
        send(SpeedActionPayload.LEGACY, "zen");
        send(SpeedActionPayload.LOOK, "bolt:zen");
        send(SpeedActionPayload.LOOK, "suit:zen");
        assertEquals("scarlet", data().legacy());
        assertEquals(Legacy.SCARLET.lightning, data().lightning());
        assertEquals("scarlet", data().suitLook());
        // Becoming zen unlocks it, and becoming scarlet again keeps that unlock. Zen's bolt look
        // is then accepted while the legacy stays scarlet.
        Host.run("/speedforce become zen", "/speedforce become scarlet");
        send(SpeedActionPayload.LOOK, "bolt:zen");
        assertEquals(Legacy.ZEN.lightning, data().lightning());
    }

    @Test
    void aCastWithTooLittleChargeDoesNothingAndASlowImpIsRefunded() {
        fresh(20700, "/speedforce become scarlet", "spawn minecraft:zombie 20700 64 20702");
        LivingEntity zombie = near(LivingEntity.class, 4).stream()
                .filter(e -> e.getType() == EntityTypes.ZOMBIE).findFirst().orElseThrow();
        // 29 charge is one short of the 30 a punch costs, so the cast is refused with no_charge,
        // and neither the charge nor the zombie's health changes.
        Speedster.save(dev(), data().withCharge(29));
        String out = Host.run("key key.fentevo.cast", "tick");
        assertTrue(out.contains("speed.fentevo.no_charge"), out);
        assertEquals(29, data().charge());
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        // Every skill and 300 charge make the imp castable. Dev is not running, so the cast is
        // refused with imp_need_speed, and the charge still reads 300 afterwards.
        Speedster.save(dev(), data().withEverySkill().withCharge(300));
        send(SpeedActionPayload.SELECT, "imp");
        out = Host.run("key key.fentevo.cast", "tick");
        assertTrue(out.contains("speed.fentevo.imp_need_speed"), out);
        assertEquals(300, data().charge());
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        zombie.discard();
    }

    // Job 21: running, as LocalTravelMixin hands the local player's travel to SpeedRun
    @Test
    void holdingForwardAndSprintBuildsMomentumThatReachesTheServer() {
        // Forward and sprint are held for 40 ticks so the local player's input counts as a sprint
        // during the direct travel calls below.
        fresh(20800, "/speedforce become scarlet", "key key.forward 40", "key key.sprint 40", "tick");
        LocalPlayer local = Minecraft.getInstance().player;
        Vec3 input = new Vec3(0, 0, 1);
        // travel returns true while SpeedRun takes over the local player's movement. Ten calls
        // must build momentum above 0.4 but still under 1.
        for (int i = 0; i < 10; i++) assertTrue(SpeedRun.travel(local, input));
        float m = SpeedRun.momentum();
        assertTrue(m > 0.4f && m < 1f, "momentum " + m);
        // the client reports momentum in 255ths, and the server keeps it
        assertEquals(Math.round(m * 255) / 255f, Speedster.momentum(dev()), 7 / 255f);
        // The held keys are cut to a single tick, and two ticks release them before the next test.
        Host.run("key key.forward 1", "key key.sprint 1", "tick 2");
    }

    @Test
    void noRunWithoutTheForceAndNoFormulaRunWithoutThePowerOn() {
        fresh(20900, "key key.forward 40", "key key.sprint 40", "tick");
        LocalPlayer local = Minecraft.getInstance().player;
        Vec3 input = new Vec3(0, 0, 1);
        // Dev is no speedster here, so travel declines to take over the movement.
        assertFalse(SpeedRun.travel(local, input));
        // The first chat line makes Dev a formula speedster with the power off. The second line is
        // said while the power is already off.
        Host.run("give fentevo:speed_formula", "chat 3x2(9yz)4a", "tick", "chat Z25Y(2AB)6", "tick");
        assertEquals("formula", data().legacy());
        // without the power on, whatever momentum was left drains (0.12 a tick) and none builds
        for (int i = 0; i < 10; i++) SpeedRun.travel(local, input);
        // Ten calls at 0.12 a tick drain up to 1.2, so any momentum left over must now be exactly
        // 0.
        assertEquals(0f, SpeedRun.momentum());
        Host.run("key key.forward 1", "key key.sprint 1", "tick 2");
    }

    // Job 22: Flash Time slows the world by the perception rank while it is held
    @Test
    void flashTimeSlowsTheServerByThePerceptionFactorUntilReleased() {
        fresh(21000, "/speedforce become scarlet");
        Speedster.save(dev(), data().withEverySkill());
        // The key toggles. One press and two ticks start Flash Time with PERCEPTION set, and the
        // next press ends it.
        Host.run("key key.fentevo.flash_time", "tick", "tick");
        var rate = Host.main().server().tickRateManager();
        assertTrue(Speedster.has(dev(), Speedster.PERCEPTION));
        assertEquals(1f, rate.tickrate());      // perception 3: twenty times slower
        Host.run("key key.fentevo.flash_time", "tick");
        assertFalse(Speedster.has(dev(), Speedster.PERCEPTION));
        // Once Flash Time ends, the server runs at the normal 20 ticks a second again.
        assertEquals(20f, rate.tickrate());
    }

    @Test
    void flashTimeNeedsPerceptionAndChargeAndEndsWhenTheChargeRunsDry() {
        // Without the perception skill, the key gives only the flash_time_need message.
        String out = fresh(21100, "/speedforce become scarlet", "key key.fentevo.flash_time", "tick");
        assertTrue(out.contains("speed.fentevo.flash_time_need"), out);
        assertFalse(Speedster.has(dev(), Speedster.PERCEPTION));
        // 19 is one short of the 20 charge needed to start.
        Speedster.save(dev(), data().withEverySkill().withCharge(19));
        out = Host.run("key key.fentevo.flash_time", "tick");
        assertTrue(out.contains("speed.fentevo.no_charge"), out);
        assertFalse(Speedster.has(dev(), Speedster.PERCEPTION));
        // 20 is enough to start; 60 a fourth tick at factor 20 is not enough to keep it
        Speedster.save(dev(), data().withCharge(20));
        Host.run("key key.fentevo.flash_time", "tick");
        assertTrue(Speedster.has(dev(), Speedster.PERCEPTION));
        // Five more ticks run the 20 charge dry, so Flash Time ends on its own and the tick rate
        // goes back to 20.
        Host.run("tick 5");
        assertFalse(Speedster.has(dev(), Speedster.PERCEPTION));
        assertEquals(20f, Host.main().server().tickRateManager().tickrate());
    }

    // Job 23: time travel: the rewind opens a portal, its stream rewinds the world, and time rolls on again
    @Test
    void aRewindThroughThePortalVisitsThePastAndTheWorldReturnsToThePresent() {
        // every skill at level 1 (a speedster of level 10 and up would meet a rival in the stream)
        fresh(21200, "/speedforce become scarlet");
        Speedster.save(dev(), data().withEverySkill());
        Host.run("/speedforce realm", "tick 25");
        ServerLevel realm = dev().level();
        assertEquals(SpeedRealm.KEY, realm.dimension());
        // Rewind is selected, and a momentum of 255, which is 1.0, is reported so the run counts
        // as full.
        send(SpeedActionPayload.SELECT, "rewind");
        send(SpeedActionPayload.MOMENTUM, "255");
        // the rewind is cast by holding the cast key for 30 ticks
        String out = Host.run("key key.fentevo.cast 31", "tick 31");
        assertTrue(out.contains("speed.fentevo.portal_open") && TimePortal.pending(dev()), out);
        // the doorway stands 28 blocks ahead (the realm faces Dev north, -z)
        send(SpeedActionPayload.MOMENTUM, "255");
        // Momentum is reported at full again before Dev walks in. The tp puts Dev in the doorway,
        // and one tick moves Dev into the stream while the realm starts rewinding.
        out = Host.run("tp 43.5 101 -27.5", "tick");
        assertTrue(out.contains("speed.fentevo.rewind_start"), out);
        assertEquals(TimePortal.STREAM, dev().level().dimension());
        assertEquals(Chronicle.Mode.REWIND, Chronicle.mode(realm));
        Host.run("tick 8");
        // After 8 ticks of rewind, the realm must be some ticks behind its present.
        long behind = Chronicle.behind(realm);
        assertTrue(behind > 0, "behind " + behind);
        // A cast in the stream steps out into the past. The realm switches to PAST, Dev is back in
        // the realm, and first_past is unlocked.
        send(SpeedActionPayload.CAST, "");
        assertEquals(Chronicle.Mode.PAST, Chronicle.mode(realm));
        assertEquals(SpeedRealm.KEY, dev().level().dimension());
        assertTrue(data().unlocked().contains("first_past"));
        // Running behind ticks and two more lets the realm catch up and return to LIVE.
        Host.run("tick " + (behind + 2));
        assertEquals(Chronicle.Mode.LIVE, Chronicle.mode(realm));
        // A second realm command takes Dev back out of the realm.
        Host.run("/speedforce realm");
    }

    @Test
    void strainBelowTheWraithLineSummonsNothingAndPastTheBlackFlashLineTheBlackFlash() {
        // Strain 110 is under the line at which hunters come, so 200 ticks, one full summoning
        // cycle, bring none.
        String out = fresh(21300, "/speedforce become scarlet", "/speedforce strain 110", "tick 200");
        assertTrue(hunters().isEmpty(), out);
        // the summons come on every 200th tick; stop at it, before the Black Flash's first blows
        out = Host.run("/speedforce strain 1000", "tick " + (200 - dev().tickCount % 200));
        assertTrue(out.contains("speed.fentevo.black_flash_comes"), out);
        List<TimeHunter> flash = hunters();
        assertEquals(1, flash.size(), out);
        assertEquals(FenteVo.BLACK_FLASH, flash.getFirst().getType());
        flash.getFirst().discard();
        // Strain is zeroed so no more hunters come for Dev.
        Strain.set(dev(), 0);
    }

    /** The time hunters after Dev (the Black Flash lands on the ground, far below in this empty world). */
    private static List<TimeHunter> hunters() {
        // The whole level is searched rather than a box around Dev, so distance does not matter.
        // Only living hunters whose hunting(dev) holds are kept.
        List<TimeHunter> out = new java.util.ArrayList<>();
        dev().level().getAllEntities().forEach(e -> {
            if (e instanceof TimeHunter h && h.hunting(dev()) && h.isAlive()) out.add(h);
        });
        return out;
    }

    @Test
    void aRewindNeedsAFullRunAndItsPortalClosesWhenTheRunSlows() {
        fresh(22100, "/speedforce become scarlet", "tick 25");
        Speedster.save(dev(), data().withEverySkill());
        send(SpeedActionPayload.SELECT, "rewind");
        // 216 falls short and 217 opens the portal, so the opening line lies between 216/255 and
        // 217/255, that is, between 0.847 and 0.851.
        send(SpeedActionPayload.MOMENTUM, "216");   // 0.847
        String out = Host.run("tick");
        send(SpeedActionPayload.CAST, "");          // what the held cast key sends
        assertFalse(TimePortal.pending(dev()), out);
        send(SpeedActionPayload.MOMENTUM, "217");   // 0.851
        send(SpeedActionPayload.CAST, "");
        assertTrue(TimePortal.pending(dev()));
        // Once the portal is open it needs less. It stays open at 115/255 and closes on the first
        // tick after 114/255 (0.447), with a portal_closed message.
        send(SpeedActionPayload.MOMENTUM, "115");   // 0.451 keeps it open
        Host.run("tick");
        assertTrue(TimePortal.pending(dev()));
        send(SpeedActionPayload.MOMENTUM, "114");
        out = Host.run("tick");
        assertTrue(out.contains("speed.fentevo.portal_closed") && !TimePortal.pending(dev()), out);
    }

    // Job 24: the Speed Force realm: in and out, and Max Mercury's lessons there
    @Test
    void theRealmTakesASpeedsterInAndMaxMercuryTeachesThere() {
        String out = fresh(21400, "/speedforce become scarlet", "/speedforce realm");
        assertEquals(SpeedRealm.KEY, dev().level().dimension());
        // Any message key that begins with realm_ is accepted, and entering adds realm to the
        // unlocked set.
        assertTrue(out.contains("speed.fentevo.realm_") && data().unlocked().contains("realm"), out);
        // The tp places Dev beside Max Mercury for the interact. The introduction pays 150 xp.
        out = Host.run("tp -1.5 101 0.5", "interact");
        assertTrue(out.contains("[entity.fentevo.max_mercury] mentor.fentevo.max.intro"), out);
        assertEquals(150, data().xp());
        out = Host.run("interact");
        // Under level 12, asking again gets zen_need with 12 as its argument. At level 12, the
        // lesson unlocks zen.
        assertTrue(out.contains("mentor.fentevo.max.zen_need[12]"), out);
        out = Host.run("/speedforce level 12", "interact");
        assertTrue(out.contains("mentor.fentevo.max.zen") && data().unlocked().contains("legacy:zen"), out);
        out = Host.run("/speedforce realm");
        assertEquals(Level.OVERWORLD, dev().level().dimension());
        // Leaving returns Dev to the overworld at the x it entered from.
        assertEquals(21400, dev().getX(), 1e-6);
    }

    @Test
    void breakingIntoTheRealmNeedsNinetyPercentMomentumAndAFallPutsYouBack() {
        fresh(21500, "/speedforce become scarlet");
        // 229/255 is 0.898, under the 90 percent line, so Dev stays in the overworld. 230/255 is
        // 0.902 and breaks in.
        send(SpeedActionPayload.MOMENTUM, "229");   // 0.898
        send(SpeedActionPayload.REALM, "");
        assertEquals(Level.OVERWORLD, dev().level().dimension());
        send(SpeedActionPayload.MOMENTUM, "230");
        send(SpeedActionPayload.REALM, "");
        assertEquals(SpeedRealm.KEY, dev().level().dimension());
        // A drop to y 70 inside the realm is caught on the next tick, which puts Dev back at y
        // 101, z 4.5.
        Host.run("tp 20 70 20", "tick");
        assertEquals(101, dev().getY(), 1e-6);
        assertEquals(4.5, dev().getZ(), 1e-6);
        send(SpeedActionPayload.MOMENTUM, "255");
        send(SpeedActionPayload.REALM, "");
        // Leaving at full momentum returns Dev to the x it entered from.
        assertEquals(21500, dev().getX(), 1e-6);
    }

    // Job 25: a rival challenged and beaten teaches its legacy; a beaten rogue drops its gadget
    @Test
    void aBeatenRivalTeachesItsLegacyAndABeatenRogueDropsItsGadget() {
        String out = fresh(21600, "/speedforce become scarlet", "/speedforce rival zoom");
        assertTrue(out.contains("speed.fentevo.rival.zoom"), out);
        // Only a rival whose hunting(dev) holds is taken, and it must be of kind ZOOM.
        SpeedRival zoom = near(SpeedRival.class, 30).stream().filter(r -> r.hunting(dev())).findFirst().orElseThrow();
        assertEquals(SpeedRival.Kind.ZOOM, zoom.kind);
        killedByDev(zoom);
        assertTrue(data().unlocked().containsAll(List.of("boss:zoom", "legacy:zoom")));
        // 1 to start and 1 for Zoom; its 1200 xp (and 14 for the kill) reach level 5, which brings 5 more
        assertEquals(5, data().level());
        // Going from level 1 to level 5 passes levels 2 to 5 for 4 points plus 1 extra at 5.
        // Adding the starting point and Zoom's gives 7.
        assertEquals(7, data().points());
        Host.run("/speedforce rogue heat_wave");
        // The first rogue within 30 blocks is taken to be the one just spawned. Killing it must
        // unlock rogue:heat_wave and drop the gadget that GADGETS maps to HEAT.
        Rogue heat = near(Rogue.class, 30).getFirst();
        killedByDev(heat);
        assertTrue(data().unlocked().contains("rogue:heat_wave"));
        assertTrue(near(ItemEntity.class, 30).stream()
                .anyMatch(i -> i.getItem().is(FenteVo.GADGETS.get(Rogue.Kind.HEAT))));
    }

    @Test
    void aRivalComesForASpeedsterOfItsLevelOnly() {
        // (a rival comes at most once a day: no other test lets a speedster of level 10 tick outside the realm)
        String out = fresh(21650, "/speedforce become scarlet", "/speedforce level 9", "tick 100");
        assertTrue(near(SpeedRival.class, 40).isEmpty(), out);
        // the check runs on every hundredth tick; stop at it, before the rival's first blows
        out = Host.run("/speedforce level 10", "tick " + (100 - dev().tickCount % 100));
        assertTrue(out.contains("speed.fentevo.rival.inertia"), out);
        SpeedRival inertia = near(SpeedRival.class, 40).getFirst();
        assertTrue(inertia.hunting(dev()));
        inertia.discard();
    }

    @Test
    void aRogueBeatenAgainPaysLessAndFoesBeatenByANonSpeedsterPayNothing() {
        fresh(21700, "/speedforce become scarlet", "/speedforce rogue captain_cold");
        killedByDev(near(Rogue.class, 30).getFirst());
        // the first win: a point and 400 xp (and 14 for the kill), which reach level 3 (+2 points)
        assertEquals(3, data().level());
        // 400 xp plus 14 is 414, and 39 left after two levels means those levels took 375.
        assertEquals(39, data().xp());
        assertEquals(4, data().points());
        Host.run("/speedforce rogue captain_cold");
        killedByDev(near(Rogue.class, 30).getFirst());
        // The repeat win pays 120 xp and the kill 14. The points stay at 4, so the win brings no
        // point and no level.
        assertEquals(39 + 14 + 120, data().xp());
        assertEquals(4, data().points());
        // a rival beaten by a non-speedster teaches nothing
        Host.run("/speedforce rival inertia", "/speedforce reset");
        killedByDev(near(SpeedRival.class, 30).getFirst());
        assertFalse(Speedster.is(dev()));
        assertTrue(data().unlocked().isEmpty());
    }

    // Job 26: Grodd sleeps on his throne until a survival player comes close, and drops his crown when beaten
    @Test
    void groddWakesForASurvivalPlayerNearHisThroneAndDropsHisCrown() {
        fresh(21800, "/speedforce become scarlet");
        // Grodds already in the world are recorded, so the one the gorillacity command adds can be
        // picked out by filtering them away.
        List<GroddBoss> before = List.copyOf(near(GroddBoss.class, 30000));
        Host.run("/speedforce gorillacity");
        GroddBoss grodd = near(GroddBoss.class, 200).stream().filter(g -> !before.contains(g)).findFirst().orElseThrow();
        // Three ticks right after the spawn bring no wake message.
        String out = Host.run("tick 3");
        assertFalse(out.contains("grodd_wakes"), out);
        // Standing 5 blocks north of Grodd in creative does not wake him. Switching to survival at
        // the same spot does, on the next tick.
        out = Host.run("/gamemode creative", "tp " + grodd.getX() + " " + grodd.getY() + " " + (grodd.getZ() - 5), "tick");
        assertFalse(out.contains("grodd_wakes"), out);
        out = Host.run("/gamemode survival", "tick");
        assertTrue(out.contains("speed.fentevo.grodd_wakes"), out);
        // beaten by no player (a player's win would grant the grodd advancement, which DataTest expects unheld)
        grodd.setHealth(0);
        grodd.die(grodd.level().damageSources().generic());
        // The crown must drop within 8 blocks of Dev. Since no player dealt the blow, boss:grodd
        // stays locked.
        assertTrue(near(ItemEntity.class, 8).stream().anyMatch(i -> i.getItem().is(FenteVo.PSIONIC_CROWN)));
        assertFalse(data().unlocked().contains("boss:grodd"));
    }

    // Job 27: Velocity 9 runs a non-speedster, who crashes when it wears off
    @Test
    void velocityNineRunsANonSpeedsterWhoCrashesWhenItEnds() {
        fresh(21900, "give fentevo:velocity_9", "use", "tick");
        // Using Velocity 9 makes a non-speedster run with the V9 flag, while Speedster.is stays
        // false.
        assertTrue(Speedster.runs(dev()) && Speedster.has(dev(), Speedster.V9));
        assertFalse(Speedster.is(dev()));
        // With the effect removed, the next tick ends the run with the v9_crash message, slowness
        // and nausea.
        dev().removeEffect(FenteVo.VELOCITY_9_EFFECT);
        String out = Host.run("tick");
        assertTrue(out.contains("speed.fentevo.v9_crash"), out);
        assertFalse(Speedster.runs(dev()));
        assertTrue(dev().hasEffect(MobEffects.SLOWNESS) && dev().hasEffect(MobEffects.NAUSEA));
    }

    @Test
    void aSpeedsterLosingVelocityNineDoesNotCrash() {
        fresh(22000, "/speedforce become scarlet", "give fentevo:velocity_9", "use", "tick");
        assertTrue(Speedster.has(dev(), Speedster.V9));
        dev().removeEffect(FenteVo.VELOCITY_9_EFFECT);
        Host.run("tick");
        // For a speedster, losing the effect clears V9 but brings no slowness.
        assertFalse(Speedster.has(dev(), Speedster.V9));
        assertFalse(dev().hasEffect(MobEffects.SLOWNESS));
    }
}
