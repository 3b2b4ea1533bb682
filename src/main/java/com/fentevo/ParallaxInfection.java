/*
 * Tracks which players carry the Fear and since when, in a private map from player UUID to the
 * game tick the infection began, so the stage is always worked out from elapsed time rather than
 * stored. infect records the start and applies the mob effect. tick, run per player, refreshes
 * that effect, sends stage messages, hits nearby players, and at stage 3 passes the infection on
 * through infect. cure and the death branch of tick remove the entry. show copies the current
 * stage into two bits of the player's attached state so other code can read it.
 */
package com.fentevo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

/** Parallax "Fear" as a disease: it grows through three stages over time,
 *  spreads to nearby players at stage 3, and is cured by a trial or by
 *  defeating Parallax. */
public final class ParallaxInfection {
    private ParallaxInfection() {}

    public static final int STAGE_2 = 2_400;   // two minutes untreated
    /**
     * Elapsed ticks at which stage 3 begins; 6,000 ticks is five minutes at 20 ticks per second.
     */
    public static final int STAGE_3 = 6_000;
    /**
     * Damage multiplier used by damage for attackers at stage 2 or higher.
     */
    public static final float FEAR_MIGHT = 1.25f;
    public static final float SEIZE_CHANCE = 0.35f;
    public static final float BOLT_CHANCE = 0.08f;
    /**
     * Chance each nearby player catches the infection on every stage-3 spread pulse.
     */
    public static final float SPREAD_CHANCE = 0.15f;

    public static class Effect extends MobEffect {
        public Effect() { super(MobEffectCategory.HARMFUL, 0xFFD21F); }
    }

    /**
     * The value is the level's game time when the infection started; since can move it earlier.
     */
    private static final Map<UUID, Long> INFECTED = new HashMap<>();

    public static boolean infected(Player p) { return INFECTED.containsKey(p.getUUID()); }

    /**
     * Returns 0 when not infected. Example: infected at tick 1,000 and checked at 3,400 gives t =
     * 2,400, which is stage 2.
     */
    public static int stage(Player p) {
        Long since = INFECTED.get(p.getUUID());
        if (since == null) return 0;
        long t = p.level().getGameTime() - since;
        return t >= STAGE_3 ? 3 : t >= STAGE_2 ? 2 : 1;
    }

    /** Fearless players and those who finished the parallax trial cannot catch it. */
    public static boolean immune(Player p) {
        return ParallaxEntity.fearless(p) || Wardrobe.trialDone(p, "parallax");
    }

    /**
     * The roll comes first, so infect(p) runs only on a successful roll; true means the roll
     * passed and the infection took.
     */
    public static boolean infect(ServerPlayer p, float chance) {
        return p.getRandom().nextFloat() < chance && infect(p);
    }

    public static boolean infect(ServerPlayer p) {
        // Refusing already-infected players keeps their start time from being reset by repeat
        // exposure.
        if (infected(p) || immune(p) || !p.isAlive()) return false;
        INFECTED.put(p.getUUID(), p.level().getGameTime());
        show(p, 1);
        // Duration 600 with amplifier 0 matches stage 1; tick keeps re-applying it with the
        // current stage.
        p.addEffect(new MobEffectInstance(FenteVo.PARALLAX_INFECTION, 600, 0, false, true, true));
        whisper(p, "infect");
        p.level().playSound(null, p.blockPosition(), SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, 1.4f, 1.4f);
        p.level().sendParticles(ParallaxEntity.FEAR, p.getX(), p.getY() + 1, p.getZ(), 40, 0.4, 0.8, 0.4, 0.05);
        return true;
    }

    /** The trial and the defeat both walk Fear out of people. */
    public static void cure(ServerPlayer p, String how) {
        // remove returns null for a player who is not infected, so the call does nothing; freeAll
        // relies on this to pass every player.
        if (INFECTED.remove(p.getUUID()) == null) return;
        show(p, 0);
        p.removeEffect(FenteVo.PARALLAX_INFECTION);
        RingVoice.say(p, Component.translatable("voice.fentevo.parallax_freed." + how));
        ServerLevel level = p.level();
        level.sendParticles(ParallaxEntity.FEAR, p.getX(), p.getY() + 1, p.getZ(), 80, 0.6, 1, 0.6, 0.25);
        level.sendParticles(LanternParticles.shockwave(0xFFD21F, 5), p.getX(), p.getY() + 0.2, p.getZ(), 1, 0, 0, 0, 0);
        level.playSound(null, p.blockPosition(), SoundEvents.WARDEN_DEATH, SoundSource.PLAYERS, 0.6f, 1.6f);
    }

    /** Defeating The Fear is the disease's death: every infected player walks free. */
    static void freeAll(ServerLevel level) {
        // Covers every player on the server, not only those in this level.
        for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) cure(p, "defeat");
    }

    private static void whisper(ServerPlayer p, String line) {
        // The bracketed name takes the outer colour, and the appended line overrides it with its
        // own lighter colour.
        p.sendSystemMessage(Component.literal("[")
            .append(Component.translatable("entity.fentevo.parallax"))
            .append("] ").withColor(0xFFB000).append(Component.translatable("infection.fentevo." + line)
                .withColor(0xFFE680)));
    }

    /**
     * Must run on every game tick for each player, because the stage and whisper messages fire
     * only when t exactly equals a threshold.
     */
    public static void tick(ServerPlayer p) {
        Long since = INFECTED.get(p.getUUID());
        if (since == null) return;
        if (p.isDeadOrDying()) {
            // Death clears the infection.
            INFECTED.remove(p.getUUID());
            show(p, 0);
            return;
        }
        ServerLevel level = p.level();
        long t = level.getGameTime() - since;
        int stage = stage(p);
        show(p, stage);
        // Re-applies every 100 ticks, or when the effect is missing, so the 600-tick effect never
        // lapses and its amplifier (stage − 1) follows the stage.
        if (p.tickCount % 100 == 0 || !p.hasEffect(FenteVo.PARALLAX_INFECTION))
            p.addEffect(new MobEffectInstance(FenteVo.PARALLAX_INFECTION, 600, stage - 1, false, true, true));
        // The particle interval shrinks with the stage: 11 ticks at stage 1, 8 at stage 2, 5 at
        // stage 3.
        if (p.tickCount % (14 - stage * 3) == 0)
            level.sendParticles(ParallaxEntity.FEAR, p.getX(), p.getY() + 1, p.getZ(), 1, 0.35, 0.7, 0.35, 0);

        if (t == STAGE_2) whisper(p, "stage2");
        if (t == STAGE_3) whisper(p, "stage3");
        // Fires every 1,800 ticks, offset by 900, cycling five lines: t = 900 gives whisper0, t =
        // 2,700 gives whisper1, and t = 9,900 wraps back to whisper0.
        if (t % 1_800 == 900) whisper(p, "whisper" + (t / 1_800 % 5));

        // Stage 2: The Fear makes your quarrel everyone's.
        if (stage >= 2 && t % 600 == 0) {
            // Every 600 ticks, players within 10 blocks who are not fearless get darkness and
            // weakness, with the infected player recorded as the source.
            for (ServerPlayer o : level.getEntitiesOfClass(ServerPlayer.class, p.getBoundingBox().inflate(10),
                    o -> o != p && !ParallaxEntity.fearless(o))) {
                o.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0), p);
                o.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0), p);
            }
            p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 40, 0));
            level.sendParticles(LanternParticles.shockwave(0xFFD21F, 10), p.getX(), p.getY() + 0.2, p.getZ(),
                    1, 0, 0, 0, 0);
            level.playSound(null, p.blockPosition(), SoundEvents.WARDEN_HEARTBEAT,
                SoundSource.HOSTILE, 1.2f, 0.7f);
        }
        // Stage 3: The Fear uses you back, and your rings leak toward it.
        if (stage >= 3) {
            // A 60-tick effect renewed every 40 ticks overlaps itself, so strength stays on.
            if (p.tickCount % 40 == 0) p.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 60, 0, true, false));
            // Green Corps members lose 2 through LanternPowers.spend once per second.
            if (p.tickCount % 20 == 0 && CorpsPowers.corpsOf(p) == Corps.GREEN) LanternPowers.spend(p, 2);
            // The filter does not exclude fearless players, but infect's immune check refuses them
            // and anyone already infected.
            if (t % 600 == 0) {   // the quarrel jumps to players close by
                for (ServerPlayer o : level.getEntitiesOfClass(ServerPlayer.class, p.getBoundingBox().inflate(6),
                        o -> o != p)) infect(o, SPREAD_CHANCE);
            }
        }
    }

    /**
     * Clears bits 0x6000 and sets 0x2000, 0x4000 or 0x6000 for stages 1–3, or nothing for 0. It
     * writes only when the result differs from what LanternPowers.state returned.
     */
    private static void show(ServerPlayer p, int stage) {
        int bits = LanternPowers.state(p);
        int want = (bits & ~0x6000) | (stage == 1 ? 0x2000 : stage == 2 ? 0x4000 : stage >= 3 ? 0x6000 : 0);
        if (want != bits) p.setAttached(FenteVo.STATE, want);
    }

    /** Pretend the quarrel began earlier. */
    public static void since(ServerPlayer p, long ticksAgo) {
        // Only moves the start time of players who are already infected. Setting ticksAgo to 6,000
        // makes stage() report 3, but the exact-tick stage whispers in tick are then skipped.
        if (INFECTED.containsKey(p.getUUID())) INFECTED.put(p.getUUID(), p.level().getGameTime() - ticksAgo);
    }

    /** Stage 2+: the whole quarrel lands harder on the wielder's swings. */
    public static float damage(DamageSource source, float m) {
        // Only a Player damage source counts. For example, 8 damage from a stage-2 attacker
        // becomes 10.
        return source.getEntity() instanceof Player p && stage(p) >= 2 ? m * FEAR_MIGHT : m;
    }
}
