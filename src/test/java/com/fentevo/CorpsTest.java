package com.fentevo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Recharging, trials and the wardrobe, emotion hosting and Krona, corps passives, charms and relics. */
class CorpsTest {
    /** Dev ringless, unhosted, without trials or effects, at full health, in that world at X Y Z; no Green central battery. */
    private static ServerPlayer goTo(ResourceKey<Level> world, double x, double y, double z) {
        ServerPlayer p = Host.main().player();
        CentralBatteries.get(Host.main().server()).clear(Corps.GREEN);
        p.removeAttached(FenteVo.RING);
        p.removeAttached(FenteVo.RING2);
        p.removeAttached(FenteVo.TRIALS);
        EntityHost.release(p);
        p.removeAllEffects();
        p.setHealth(p.getMaxHealth());
        p.teleport(new TeleportTransition(Host.main().server().getLevel(world), new Vec3(x, y, z), Vec3.ZERO, 0, 0,
                TeleportTransition.DO_NOTHING));
        Host.run("tp " + x + " " + y + " " + z);
        return p;
    }

    /** Dev as {@link #goTo} leaves it in the overworld, then wearing a fresh ring of that id holding that charge. */
    private static ServerPlayer wearing(String ring, int charge, int x, int z) {
        goTo(Level.OVERWORLD, x, 301, z);
        return putOn(ring, charge);
    }

    /** Dev wearing a fresh ring of that id, holding that charge, in place of the one it wore. */
    private static ServerPlayer putOn(String ring, int charge) {
        ServerPlayer p = Host.main().player();
        p.removeAttached(FenteVo.RING);
        Host.run("give " + ring);
        p.getMainHandItem().set(FenteVo.CHARGE, charge);
        Host.run("use");
        return p;
    }

    private static int charge(ServerPlayer p) {
        return PowerRingItem.charge(LanternPowers.ring(p));
    }

    private static <T extends Entity> List<T> near(Class<T> type, double r) {
        ServerPlayer p = Host.main().player();
        return p.level().getEntitiesOfClass(type, p.getBoundingBox().inflate(r), e -> !e.isRemoved());
    }

    /** The last entity the host spawned (it stands nearest Dev). */
    private static LivingEntity spawned(String id) {
        Host.run("spawn " + id);
        return near(LivingEntity.class, 3).stream().filter(e -> e != Host.main().player()).findFirst().orElseThrow();
    }

    @AfterAll
    static void backHome() {
        CentralBatteries.get(Host.main().server()).clear(Corps.GREEN);
        for (ServerLevel level : List.of(Host.main().server().overworld(), Host.main().server().getLevel(Homeworld.OA.key())))
            level.getEntitiesOfClass(LivingEntity.class, new AABB(-1e5, -1e3, -1e5, 1e5, 1e3, 1e5),
                    e -> e instanceof EmotionEntity || e instanceof KronaEntity).forEach(Entity::discard);
        goTo(Level.OVERWORLD, 50000, 320, 50000);
        Host.run("tick 3600");   // the reserve's, the staff's and the ring's warning cooldowns run out
        Host.fresh(0, 0);
    }

    // Job 12: recharging — a corps' central battery feeds the rings of that corps near it.
    @Test
    void job12_anActiveCentralBatteryFeedsNearbyRingsOfItsCorps() {
        CentralBatteries data = CentralBatteries.get(Host.main().server());
        ServerPlayer p = wearing("fentevo:power_ring", 100, 50000, 50000);
        String out = Host.run("give fentevo:central_power_battery", "useon 50004 300 50000", "tick 40");
        assertTrue(data.isActiveAt(Corps.GREEN, GlobalPos.of(Level.OVERWORLD, new BlockPos(50004, 300, 50000))), out);
        // 10 a second within reach, and 1 more every third second
        assertTrue(charge(p) >= 120 && charge(p) <= 121, out + charge(p));
        assertTrue(p.hasEffect(MobEffects.STRENGTH) && p.hasEffect(MobEffects.RESISTANCE), out);
    }

    @Test
    void aCorpsKeepsOneCentralBatteryAndAStrangerBreakingItLeavesItFallen() {
        CentralBatteries data = CentralBatteries.get(Host.main().server());
        ServerPlayer p = wearing("fentevo:yellow_power_ring", 100, 50100, 50000);
        String out = Host.run("give fentevo:central_power_battery", "useon 50104 300 50000",
                "give fentevo:central_power_battery", "useon 50110 300 50000");
        assertTrue(out.contains("message.fentevo.central_exists"), out);
        assertTrue(p.level().getBlockState(new BlockPos(50110, 300, 50000)).isAir(), out);
        BlockPos at = new BlockPos(50104, 300, 50000);
        BlockState battery = p.level().getBlockState(at);
        battery.getBlock().playerWillDestroy(p.level(), at, battery, p);   // a Yellow breaks the Green battery
        assertEquals(CentralBatteries.State.FALLEN, data.state(Corps.GREEN));
        p = putOn("fentevo:power_ring", 100);
        out = Host.run("give fentevo:power_battery", "useon 50101 300 50000", "useon 50101 300 50000", "tick 65");
        assertTrue(out.contains("message.fentevo.battery_dead") && charge(p) == 100, out);
        // a fallen battery can be built again
        out = Host.run("give fentevo:central_power_battery", "useon 50110 300 50000");
        assertEquals(CentralBatteries.State.ACTIVE, data.state(Corps.GREEN), out);
    }

    @Test
    void anOathAtTheCorpsBatteryFillsTheRingOnceThenFadesAfterTenMinutes() {
        ServerPlayer p = wearing("fentevo:power_ring", 100, 50200, 50000);
        Host.run("tick " + Oaths.TIME);   // an oath sworn by an earlier test has faded
        String out = Host.run("give fentevo:central_power_battery", "useon 50211 300 50000", "chat In brightest day");
        assertTrue(!Oaths.bound(p) && charge(p) == 100, out);   // 11 blocks off: out of reach
        Host.run("tp 50202 301 50000", "chat All will be well");
        assertFalse(Oaths.bound(p));   // another corps' words
        Host.run("chat In brightest day, in blackest night");
        assertTrue(Oaths.bound(p) && charge(p) == FenteVo.MAX_CHARGE);
        var ring = LanternPowers.ring(p).copy();
        ring.set(FenteVo.CHARGE, 100);
        LanternPowers.saveRing(p, ring);
        Host.run("chat brightest day");
        assertEquals(100, charge(p));   // bound already
        out = Host.run("tick " + Oaths.TIME);
        assertTrue(out.contains("voice.fentevo.oath_fades") && !Oaths.bound(p), out);
    }

    @Test
    void greensMeditationFlowsFromTheThirdStillSecondAndStopsWhenTheyMove() {
        ServerPlayer p = wearing("fentevo:power_ring", 100, 50300, 50000);
        Host.run("give fentevo:qward_rock 2", "useon 50300 300 50000", "useon 50302 300 50000",
                "tp 50300.5 301 50000.5", "key key.sneak 400", "tick 20", "tick 40");
        assertEquals(100, charge(p));   // a second to mark the spot (the sneak reaches the server after it), two still
        Host.run("tick 20");
        assertEquals(106, charge(p));
        Host.run("tp 50302.5 301 50000.5", "tick 20");
        assertEquals(106, charge(p));
    }

    /** Talks to the nearest NPC until its trial starts (talk counts are kept per player for the whole run). */
    private static String talkUntilTrial(ServerPlayer p) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 8 && !Trials.running(p); i++) out.append(Host.run("interact"));
        return out.toString();
    }

    // Job 15: trials and wardrobe rewards — Saint Walker's trial on Odym unlocks his suit.
    @Test
    void job15_odymsTrialPassedUnlocksSaintWalkersSuitAndMask() {
        ServerPlayer p = goTo(Homeworld.ODYM.key(), 54000, 120, 54000);
        Host.run("/lantern reset Dev", "give fentevo:blue_power_ring", "use");
        ClientPlayNetworking.send(new RingActionPayload(15, "suit:saint_walker"));
        assertEquals(Wardrobe.STANDARD, Wardrobe.suit(p, Corps.BLUE));   // locked before the trial
        Host.run("spawn fentevo:saint_walker");
        String out = talkUntilTrial(p);
        assertTrue(out.contains("trial.fentevo.odym.start"), out);
        List<LivingEntity> pilgrims = p.level().getEntitiesOfClass(LivingEntity.class, new AABB(-30, -64, -30, 30, 320, 30),
                e -> e.entityTags().contains(Trials.TRAINING_TAG));   // on a ring of 20 round Odym's middle
        assertEquals(4, pilgrims.size(), out);
        for (LivingEntity m : pilgrims) out += Host.run("tp " + (m.getX() + 1) + " " + m.getY() + " " + m.getZ(), "tick 61");
        assertTrue(out.contains("trial.fentevo.odym.pass") && Wardrobe.trialDone(p, "odym"), out);
        ClientPlayNetworking.send(new RingActionPayload(15, "suit:saint_walker"));
        assertEquals("saint_walker", Wardrobe.suit(p, Corps.BLUE));
        assertEquals("hood", Wardrobe.mask(p, Corps.BLUE));
    }

    @Test
    void aTrialIsOfferedOnlyToItsCorpsAndFailsWhenItsWorldIsLeft() {
        ServerPlayer p = goTo(Homeworld.ODYM.key(), 54100, 120, 54000);
        Host.run("give fentevo:power_ring", "use", "spawn fentevo:saint_walker");
        String out = talkUntilTrial(p);
        assertFalse(Trials.running(p) || out.contains("odym.start") || out.contains("odym.offer"), out);
        assertTrue(out.contains("npc.fentevo.saint_walker.other"), out);
        Trials.start(p, Trials.Kind.ODYM);   // the trial itself turns a non-member away
        assertFalse(Trials.running(p));
        putOn("fentevo:blue_power_ring", 1000);
        out = talkUntilTrial(p);
        assertTrue(Trials.running(p), out);
        p.teleport(new TeleportTransition(Host.main().server().overworld(), new Vec3(50300, 301, 50000), Vec3.ZERO, 0, 0,
                TeleportTransition.DO_NOTHING));
        out = Host.run("tick");
        assertTrue(out.contains("trial.fentevo.odym.fail") && !Trials.running(p) && !Wardrobe.trialDone(p, "odym"), out);
    }

    @Test
    void wardrobePicksAreCheckedAgainstTheWornRing() {
        ServerPlayer p = wearing("fentevo:yellow_power_ring", 100, 50400, 50000);
        Host.run("/lantern reset Dev");
        Wardrobe.completeTrial(p, "odym");
        for (String pick : List.of("suit:saint_walker", "suit:sinestro", "mask:tiara", "mask:full", "masky:-9"))
            ClientPlayNetworking.send(new RingActionPayload(15, pick));
        assertEquals(Wardrobe.STANDARD, Wardrobe.suit(p, Corps.YELLOW));   // another corps' suit; a locked one
        assertEquals("domino", Wardrobe.mask(p, Corps.YELLOW));   // Violet's tiara; full is level 22
        assertEquals(-Wardrobe.MASK_RANGE, Wardrobe.maskHeight(p));
        Wardrobe.completeTrial(p, "fear_chamber");
        ClientPlayNetworking.send(new RingActionPayload(15, "suit:sinestro"));
        assertEquals("sinestro", Wardrobe.suit(p, Corps.YELLOW));
        p.removeAttached(FenteVo.RING);
        ClientPlayNetworking.send(new RingActionPayload(15, "masky:2"));   // no ring: no pick
        assertEquals(-Wardrobe.MASK_RANGE, Wardrobe.maskHeight(p));
    }

    // Job 16: emotion hosting — Adara merges with a Blue who has passed Odym's trial.
    @Test
    void job16_adaraMergesWithABlueWhoPassedOdymsTrial() {
        ServerPlayer p = wearing("fentevo:blue_power_ring", 100, 51000, 51000);
        Wardrobe.completeTrial(p, "odym");
        String out = Host.run("spawn fentevo:adara", "interact", "tick");
        assertEquals(EmotionEntity.Kind.ADARA, EntityHost.of(p), out);
        assertTrue(out.contains("emotion.fentevo.adara.merge") && Wardrobe.trialDone(p, "host_adara"), out);
        assertEquals(FenteVo.MAX_CHARGE, charge(p));
        assertEquals(0x8000, LanternPowers.state(p) & 0x8000);
    }

    @Test
    void anEmotionTurnsAwayOtherCorpsTheUnworthyAndItsHostUntilRested() {
        wearing("fentevo:power_ring", 100, 51100, 51000);
        String out = Host.run("spawn fentevo:adara", "interact");
        assertTrue(out.contains("emotion.fentevo.adara.other"), out);
        ServerPlayer p = wearing("fentevo:blue_power_ring", 100, 51100, 51000);
        out = Host.run("spawn fentevo:adara", "interact");
        assertTrue(out.contains("emotion.fentevo.adara.unworthy") && EntityHost.of(p) == null, out);
        Wardrobe.completeTrial(p, "odym");
        out = Host.run("interact", "tick " + EntityHost.TIME, "spawn fentevo:adara", "interact");
        assertTrue(out.contains("adara.leave") && out.contains("adara.rest"), out);
        assertNull(EntityHost.of(p));
        out = Host.run("tick " + EntityHost.REST, "spawn fentevo:adara", "interact");
        assertEquals(EmotionEntity.Kind.ADARA, EntityHost.of(p), out);
    }

    // Job 16: Krona is summoned on Oa by a player who has hosted three emotions.
    @Test
    void kronaComesToAHostOfThreeEmotionsNotTwo() {
        ServerPlayer p = goTo(Homeworld.OA.key(), 0.5, 150, 30.5);
        Wardrobe.completeTrial(p, "host_ion");
        Wardrobe.completeTrial(p, "host_butcher");
        Host.run("tick 40");
        assertTrue(near(KronaEntity.class, 200).isEmpty());
        Wardrobe.completeTrial(p, "host_adara");
        String out = "";
        for (int i = 0; i < 40 && near(KronaEntity.class, 200).isEmpty(); i++) out += Host.run("tick");
        List<KronaEntity> krona = near(KronaEntity.class, 200);
        assertEquals(1, krona.size(), out);
        assertEquals(10.5, krona.getFirst().getX(), 1e-6);
        assertTrue(out.contains("krona.fentevo.intro"), out);
        krona.forEach(Entity::discard);
    }

    // Job 17: corps passives — the ring worn scales its wearer's blows (what DamageMixin puts into hurtServer).
    @Test
    void job17_theRingWornScalesTheWearersBlows() {
        ServerPlayer p = wearing("fentevo:red_power_ring", 500, 52000, 52000);
        LivingEntity zombie = spawned("minecraft:zombie");
        assertEquals(4.6f, CorpsPowers.modifyDamage(zombie, p.damageSources().playerAttack(p), 4f), 1e-4);
        p = wearing("fentevo:indigo_power_ring", 500, 52000, 52000);
        assertEquals(3.4f, CorpsPowers.modifyDamage(zombie, p.damageSources().playerAttack(p), 4f), 1e-4);
    }

    @Test
    void greenHitsHarderWhenHurtAndPaysForYellowUntilTheFearTrial() {
        ServerPlayer p = wearing("fentevo:power_ring", 500, 52100, 52000);
        LivingEntity husk = spawned("minecraft:husk");
        var blow = p.damageSources().playerAttack(p);
        assertEquals(2f, CorpsPowers.modifyDamage(husk, blow, 4f), 1e-4);
        Wardrobe.completeTrial(p, "fear");
        assertEquals(5f, CorpsPowers.modifyDamage(husk, blow, 4f), 1e-4);
        p.setHealth(5f);
        assertEquals(6.875f, CorpsPowers.modifyDamage(husk, blow, 4f), 1e-4);
    }

    @Test
    void redHardLightBurnsUpToThreeStacksThatLapseAfterFiveSeconds() {
        ServerPlayer p = wearing("fentevo:red_power_ring", 500, 52400, 52000);
        LivingEntity zombie = spawned("minecraft:zombie");
        zombie.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH).setBaseValue(200);
        zombie.setHealth(200f);
        int[] stacks = new int[4];
        for (int i = 0; i < 4; i++) {
            zombie.hurtServer(p.level(), CorpsLight.light(p), 4f);   // as a construct's blow lands, above a burn's bite
            stacks[i] = CorpsLight.burnStacks(zombie);
            Host.run("tick 11");
        }
        assertArrayEquals(new int[] {1, 2, 3, 3}, stacks);
        float before = zombie.getHealth();
        Host.run("tick 20");
        assertEquals(before - CorpsLight.BURN_MAX, zombie.getHealth(), 1e-4);   // the burn bites its stacks once a second
        Host.run("tick " + CorpsLight.BURN_SECONDS * 20);
        assertEquals(0, CorpsLight.burnStacks(zombie));
    }

    @Test
    void aRingsReserveCheatsDeathOnceInThreeMinutesAndNeverAGenericKill() {
        ServerPlayer p = wearing("fentevo:indigo_power_ring", 500, 52200, 52000);
        Host.run("tick 3600");   // a reserve spent by an earlier test has rested
        var hit = p.damageSources().generic();
        p.hurtServer(p.level(), hit, 1000f);
        assertTrue(p.isAlive() && p.getHealth() == 2f && charge(p) == 400);
        // ServerLivingEntityEvents.ALLOW_DEATH asks this before the host lets a player die
        assertTrue(CorpsPowers.allowDeath(p, hit, 1000f));
        Host.run("tick 3600");
        assertTrue(CorpsPowers.allowDeath(p, p.damageSources().genericKill(), 1000f));
        assertFalse(CorpsPowers.allowDeath(p, hit, 1000f));
        assertEquals(300, charge(p));
    }

    @Test
    void blackFeedsOnTheKillsOfItsWearer() {
        ServerPlayer p = wearing("fentevo:black_power_ring", 100, 52300, 52000);
        p.setHealth(10f);
        LivingEntity zombie = spawned("minecraft:zombie");
        zombie.setHealth(1f);
        String out = Host.run("attack");
        assertFalse(zombie.isAlive(), out);
        assertEquals(132, charge(p), out);   // 20 for the kill, 12 for a death nearby
        assertEquals(12.25f, p.getHealth(), 1e-4);   // 2 for the kill, a quarter of the 1 dealt
    }

    // Job 18: items — a will cell pours charge into the worn ring and is used up.
    @Test
    void job18_aWillCellPoursChargeIntoTheWornRing() {
        ServerPlayer p = wearing("fentevo:power_ring", 100, 53000, 53000);
        String out = Host.run("tick 20", "give fentevo:will_cell 3", "use");
        assertEquals(500, charge(p), out);
        assertEquals(2, p.getMainHandItem().getCount());
    }

    @Test
    void aWillCellNeedsARingAndRestsTwentyTicks() {
        ServerPlayer p = goTo(Level.OVERWORLD, 53100, 301, 53000);
        String out = Host.run("tick 20", "give fentevo:will_cell 3", "use");
        assertTrue(out.contains("charm.fentevo.no_ring") && p.getMainHandItem().getCount() == 3, out);
        assertFalse(p.getCooldowns().isOnCooldown(p.getMainHandItem()));
        p = wearing("fentevo:power_ring", 100, 53100, 53000);
        Host.run("give fentevo:will_cell 3", "use", "tick 19", "use");
        assertEquals(500, charge(p));
        Host.run("tick", "use");
        assertEquals(900, charge(p));
        // The last cell of a stack starts the rest too, so a new cell waits.
        Host.run("tick 20", "use", "give fentevo:will_cell");
        assertTrue(p.getCooldowns().isOnCooldown(p.getMainHandItem()));
    }

    /** A Qwa bolt rests 12 ticks after a throw, the last of a stack too. */
    @Test
    void theLastQwaBoltOfAStackStillRests() {
        ServerPlayer p = goTo(Level.OVERWORLD, 53300, 301, 53000);
        Host.run("give fentevo:qwa_bolt", "use", "give fentevo:qwa_bolt");
        assertTrue(p.getCooldowns().isOnCooldown(p.getMainHandItem()));
    }

    @Test
    void theIndigoStaffServesOnlyIndigoAndRestsTwoMinutesAfterARecharge() {
        ServerPlayer p = wearing("fentevo:power_ring", 100, 53200, 53000);
        String out = Host.run("give fentevo:indigo_staff", "use");
        assertTrue(out.contains("message.fentevo.staff_needs_indigo"), out);
        assertFalse(p.getCooldowns().isOnCooldown(p.getMainHandItem()));
        p = wearing("fentevo:indigo_power_ring", 100, 53200, 53000);
        Host.run("give fentevo:indigo_staff", "key key.sneak 2", "tick", "use");
        assertEquals(FenteVo.MAX_CHARGE, charge(p));
        Host.run("tick 2399", "use");
        assertEquals(53000, p.getZ(), 1e-6);   // still resting
        Host.run("tick", "use");
        assertEquals(53000 + 24 - 0.6, p.getZ(), 1e-6);   // the staff's reach, short of the end
        assertTrue(charge(p) < FenteVo.MAX_CHARGE);
    }

    @Test
    void aColdGunFreezesTheMobItIsAimedAtThenRestsASecond() {
        goTo(Level.OVERWORLD, 53300.5, 301, 53000.5);
        LivingEntity zombie = spawned("minecraft:zombie");
        zombie.setPos(53300.5, 301, 53005.5);   // five blocks ahead, in Dev's sight
        String out = Host.run("tick 20", "give fentevo:cold_gun", "use", "tick 19", "use");
        assertEquals(16f, zombie.getHealth(), 1e-4, out);
        assertTrue(zombie.getTicksFrozen() > 200 && zombie.hasEffect(MobEffects.SLOWNESS), out);
        Host.run("tick", "use");
        assertEquals(12f, zombie.getHealth(), 1e-4);
    }
}
