package com.fentevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The people of the homeworlds, the Alpha Lanterns' law, and the bosses and creatures. */
class HomeworldTest {
    /** The entity of that class nearest Dev in Dev's level. */
    private static <T extends Entity> T nearest(Class<T> type) {
        ServerPlayer dev = Host.main().player();
        return dev.level().getEntitiesOfClass(type, dev.getBoundingBox().inflate(64)).stream()
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(dev))).orElseThrow();
    }

    /** The mob as a reload gives it back: saved, taken out and loaded anew, with the health it had. */
    @SuppressWarnings("unchecked")
    private static <T extends LivingEntity> T reloaded(T mob) {
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, mob.registryAccess());
        mob.save(out);
        mob.discard();
        T back = (T) EntityType.loadEntityRecursive(TagValueInput.create(ProblemReporter.DISCARDING,
                mob.registryAccess(), out.buildResult()), mob.level(), EntitySpawnReason.LOAD, e -> e);
        back.setHealth(mob.getHealth());
        mob.level().addFreshEntity(back);
        return back;
    }

    /** Dev ring-warped from space over (x, z) to Oa's arrival point. */
    private static ServerPlayer onOa(int x, int z) {
        ServerPlayer p = SpaceTest.ringedInSpace(x, z);
        Host.run("chat ring oa");
        assertEquals(Homeworld.OA.key(), p.level().dimension());
        return p;
    }

    @AfterAll
    static void backHome() {
        SpaceTest.backHome();
    }

    // Job 30: homeworld life: Oa's NPCs, its corps members and what they say to whom
    @Test
    void oaIsPeopledAndItsCorpsMembersAnswerByTheRingYouWear() {
        ServerPlayer p = onOa(34000, 34000);
        Host.run("tick 100");
        ServerLevel oa = p.level();
        assertEquals(3, oa.getEntitiesOfClass(AlphaLanternEntity.class, new AABB(0, 0, 0, 0, 0, 0).inflate(90)).size());
        var members = oa.getEntitiesOfClass(CorpsMemberEntity.class, new AABB(0, 0, 0, 0, 0, 0).inflate(80));
        assertFalse(members.isEmpty());
        assertEquals(Corps.GREEN, members.getFirst().corps());
        // A member of Oa at Dev's side: a fellow green hears a numbered line, a yellow "other", the ringless theirs.
        Host.run("tp 3000 200 3000", "spawn fentevo:corps_member");
        nearest(CorpsMemberEntity.class).setup(Corps.GREEN, 2);
        assertTrue(Host.run("interact").matches("(?s).*corps_member\\.fentevo\\.green\\.[0-5]\\[corps\\.fentevo\\.green].*"));
        LanternPowers.saveRing(p, new ItemStack(FenteVo.RINGS.get(Corps.YELLOW)));
        assertTrue(Host.run("interact").contains("corps_member.fentevo.green.other[corps.fentevo.yellow]"));
        p.removeAttached(FenteVo.RING);
        assertTrue(Host.run("interact").contains("corps_member.fentevo.green.ringless"));
    }

    /** Hurting a corps member on Oa makes you wanted; the Alpha's beam takes 6 a shot until the
     *  next would leave 40 % health or less, then sentences you to the cell for 600 ticks. */
    @Test
    void anAssailantOnOaIsBeamedThenHeldInTheCellUntilTheSentenceIsServed() {
        ServerPlayer p = onOa(34200, 34000);
        String out = Host.run("tp 3100 200 3100", "spawn fentevo:corps_member", "attack");
        assertTrue(AlphaLanternEntity.wanted(p), out);
        Host.run("spawn fentevo:alpha_lantern 3100 200 3090", "tick");
        assertEquals(14, p.getHealth(), 1e-6);
        assertFalse(AlphaLanternEntity.sentenced(p));
        out = Host.run("tick 21");
        assertTrue(out.contains("alpha.fentevo.sentence") && AlphaLanternEntity.sentenced(p), out);
        assertFalse(AlphaLanternEntity.wanted(p));
        assertEquals(AlphaLanternEntity.cell(), p.position());
        assertEquals(14, p.getHealth(), 1e-6);
        Host.run("tp " + (AlphaLanternEntity.CELL_X + 3.5) + " " + p.getY() + " 9.5", "tick");
        assertEquals(AlphaLanternEntity.cell(), p.position());
        out = Host.run("tick " + AlphaLanternEntity.SENTENCE);
        assertFalse(AlphaLanternEntity.sentenced(p), out);
        assertEquals(new Vec3(0.5, Oa.floorY(0, 24) + 1, 24.5), p.position());
    }

    /** Hurting a corps member off Oa, or on Oa in creative mode, is no crime. */
    @Test
    void hurtingACorpsMemberOffOaOrInCreativeIsNoCrime() {
        ServerPlayer p = SpaceTest.fresh(34400, 34000);
        Host.run("spawn fentevo:corps_member", "attack");
        assertFalse(AlphaLanternEntity.wanted(p));
        onOa(34400, 34000);
        Host.run("tp 3200 200 3200", "spawn fentevo:corps_member", "/gamemode creative", "attack", "/gamemode survival");
        assertFalse(AlphaLanternEntity.wanted(p));
    }

    // Job 31: bosses: Krona wields the corps of the sixth of her health she has lost
    @Test
    void kronaTurnsToTheNextCorpsAsHerHealthFalls() {
        ServerPlayer p = SpaceTest.fresh(34600, 34000);
        Host.run("spawn fentevo:krona 34600 70 34010");
        KronaEntity krona = nearest(KronaEntity.class);
        String out = Host.run("tick");
        assertTrue(out.contains("krona.fentevo.phase.ion"), out);
        krona.hurtServer(p.level(), p.damageSources().magic(), 500);
        out = Host.run("tick");
        assertTrue(out.contains("krona.fentevo.phase.predator"), out);
        assertEquals(EmotionEntity.Kind.PREDATOR, krona.wielding());
        krona.discard();
    }

    /** In his last phase (15 % health or less) Nekron takes 1.8 times a White's blow, 0.35 anyone else's. */
    @Test
    void nekronInHisLastPhaseFearsOnlyTheWhite() {
        ServerPlayer p = SpaceTest.fresh(34800, 34000);
        Host.run("spawn fentevo:nekron 34800 64 34020");
        NekronEntity nekron = nearest(NekronEntity.class);
        nekron.setHealth(nekron.getMaxHealth() * 0.16f);
        Host.run("tick");
        assertEquals(NekronEntity.P_HEART, nekron.phase());
        nekron.setHealth(100);
        Host.run("tick");
        assertEquals(NekronEntity.P_LAST, nekron.phase());
        nekron.hurtServer(p.level(), p.damageSources().playerAttack(p), 20);
        assertEquals(93, nekron.getHealth(), 1e-4);
        Host.run("give fentevo:white_power_ring", "use", "tick 25");
        nekron.hurtServer(p.level(), p.damageSources().playerAttack(p), 20);
        assertEquals(57, nekron.getHealth(), 1e-4);
        nekron.discard();
    }

    /** Parallax enters frenzy once his anchors fall, and stays in it over a reload, with no new anchors. */
    @Test
    void parallaxStaysInFrenzyOverAReload() {
        SpaceTest.fresh(35400, 34000);
        Host.run("spawn fentevo:parallax 35400 70 34020");
        ParallaxEntity px = nearest(ParallaxEntity.class);
        px.setHealth(px.getMaxHealth() * 0.2f);
        Host.run("tick");
        assertEquals(ParallaxEntity.P_ANCHORED, px.phase());
        px.anchors().forEach(Entity::discard);
        Host.run("tick");
        assertEquals(ParallaxEntity.P_FRENZY, px.phase());
        px = reloaded(px);
        Host.run("tick");
        assertEquals(ParallaxEntity.P_FRENZY, px.phase());
        assertTrue(px.anchors().isEmpty());
        px.discard();
    }

    /** Mister Mind grows giant under two thirds of his health and cocoons under one third; the cocoon takes no harm
     *  and outlasts a reload. */
    @Test
    void misterMindsCocoonTakesNoHarm() {
        ServerPlayer p = SpaceTest.fresh(35000, 34000);
        Host.run("spawn fentevo:mister_mind 35000 70 34020", "tick");
        MisterMindEntity mind = nearest(MisterMindEntity.class);
        assertEquals(MisterMindEntity.WORM, mind.form());
        mind.setHealth(mind.getMaxHealth() * 0.65f);
        Host.run("tick");
        assertEquals(MisterMindEntity.GIANT, mind.form());
        mind.setHealth(mind.getMaxHealth() * 0.32f);
        Host.run("tick");
        assertEquals(MisterMindEntity.COCOON, mind.form());
        float h = mind.getHealth();
        assertFalse(mind.hurtServer(p.level(), p.damageSources().playerAttack(p), 20));
        assertEquals(h, mind.getHealth());
        mind = reloaded(mind);
        Host.run("tick");
        assertEquals(MisterMindEntity.COCOON, mind.form());
        mind.discard();
    }

    /** Mister Mind's worm casts again once his cooldown runs out, though nothing ends the cast. */
    @Test
    void misterMindCastsAgainAfterHisFirstCast() {
        ServerPlayer p = SpaceTest.fresh(35000, 34100);
        AABB lair = new AABB(34950, 0, 34050, 35050, 200, 34150);
        Host.run("spawn fentevo:mister_mind 35000 70 34120", "tick 61");
        MisterMindEntity mind = p.level().getEntitiesOfClass(MisterMindEntity.class, lair, m -> !m.illusion()).getFirst();
        assertEquals(MisterMindEntity.A_CAST, mind.action());
        Host.run("tick 100");
        assertTrue(mind.actionTime(0) < 100, "cast " + mind.actionTime(0) + " ticks ago");
        p.level().getEntitiesOfClass(MisterMindEntity.class, lair).forEach(Entity::discard);
    }

    /** A manhunter's landed blow drains 15 from the ring of a wearer it hits. */
    @Test
    void aManhuntersBlowDrainsTheRing() {
        ServerPlayer p = SpaceTest.fresh(35200, 34000);
        Host.run("give fentevo:power_ring", "use", "spawn fentevo:manhunter");
        int before = SpaceTest.charge(p);
        ManhunterEntity m = nearest(ManhunterEntity.class);
        assertTrue(m.doHurtTarget(p.level(), p));
        assertEquals(before - ManhunterEntity.DRAIN, SpaceTest.charge(p));
        m.discard();
    }

    /** Walking creatures spawn only on a solid block; fliers anywhere. */
    @Test
    void walkingCreaturesNeedGroundToSpawnOnAndFliersDoNot() {
        ServerLevel level = Host.main().server().overworld();
        BlockPos at = new BlockPos(35400, 80, 34000);
        var random = level.getRandom();
        var stag = FenteVo.CREATURES.get(CreatureEntity.Kind.MOGO_STAG);
        var moth = FenteVo.CREATURES.get(CreatureEntity.Kind.HOPE_MOTH);
        assertFalse(CreatureEntity.canSpawn(stag, level, EntitySpawnReason.EVENT, at, random));
        assertTrue(CreatureEntity.canSpawn(moth, level, EntitySpawnReason.EVENT, at, random));
        level.setBlockAndUpdate(at.below(), Blocks.STONE.defaultBlockState());
        assertTrue(CreatureEntity.canSpawn(stag, level, EntitySpawnReason.EVENT, at, random));
    }
}
