package com.fentevo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Host: a corps's Emotion merges with a player for {@value TIME} ticks, granting
 * its aura, extra damage and the gift of its kind. Afterwards a cooldown of
 * {@value REST} ticks must pass before hosting again.
 */
public final class EntityHost {
    private EntityHost() {}

    /** ~90 s merged. */
    public static final int TIME = 1800;
    /**
     * The cooldown starts when the merge would expire, not when it began.
     */
    public static final int REST = 12000; // game ticks for cooldown before next emotion
    public static final float MIGHT = 1.75F;

    /**
     * until is the game time at which hosting ends.
     */
    private record Host(EmotionEntity.Kind kind, long until) {}

    private static final Map<UUID, Host> HOSTS = new HashMap<>();
    /**
     * Holds the game time from which the player may host again. With no entry, ready() sees 0 and
     * returns true.
     */
    private static final Map<UUID, Long> RESTED = new HashMap<>();
    public static EmotionEntity.Kind of(Player p) {
        Host h = HOSTS.get(p.getUUID());
        return h == null ? null : h.kind;
    }

    public static boolean ready(ServerPlayer p) {
        return p.level().getGameTime() >= RESTED.getOrDefault(p.getUUID(), 0L);
    }

    /** Bonds the emotion to the player and completes the host_{kind} trial. */
    static void merge(ServerPlayer p, EmotionEntity e) {
        ServerLevel level = p.level();
        long now = level.getGameTime();
        HOSTS.put(p.getUUID(), new Host(e.kind, now + TIME));
        // The bond is the trial's completion: you have let this emotion into you.
        Wardrobe.completeTrial(p, "host_" + e.kind.id());
        // Merging at tick 1000 hosts until 2800, and the player is ready again at 14800. Ending
        // early by death or a corps change leaves this time unchanged; only release() clears it.
        RESTED.put(p.getUUID(), now + TIME + REST);

        String kind = e.kind.id();
        e.speak(p, "emotion.fentevo." + kind + ".merge");
        // Timings are fade-in 10, stay 50 and fade-out 20 ticks, sent before the title text they
        // apply to.
        p.connection.send(new ClientboundSetTitlesAnimationPacket(10, 50, 20));
        p.connection.send(new ClientboundSetTitleTextPacket(
                e.getType().getDescription().copy().withColor(e.kind.corps.color)));
        p.connection.send(new ClientboundSetSubtitleTextPacket(
                Component.translatable("emotion.fentevo.host")
                        .withColor(0xe8f4ff)));
        e.chord(p);
        level.playSound(null, p.blockPosition(), SoundEvents.WITHER_SPAWN,
                SoundSource.PLAYERS, 0.6F, 1.6F);

        // The bond: its color streams into you.
        for (int i = 0; i <= 20; i++) {
            Vec3 pos = e.position().lerp(p.position(), i / 20.0);
            level.sendParticles(e.kind.corps.bigDust, pos.x, pos.y + 1.0, pos.z, 6, 0.4, 0.4, 0.4, 0);
        }
        level.sendParticles(LanternParticles.shockwave(e.kind.corps.color, 8f),
                p.getX(), p.getY() + 0.1, p.getZ(), 1, 0, 0, 0, 0);
        LanternPowers.addCharge(p, 1000);
    }

    /** Ends hosting at once and clears the cooldown. */
    public static void release(ServerPlayer p) {
        HOSTS.remove(p.getUUID());
        RESTED.remove(p.getUUID());
    }

    public static void tick(ServerPlayer p) {
        Host host = HOSTS.get(p.getUUID());
        // The flag is written only when it differs from the desired value, so the attachment is
        // not reset every tick.
        if (host == null) {
            // Not hosting: clear the host flag (0x8000) from the player's state.
            if ((LanternPowers.state(p) & LanternPowers.HOST) != 0)
                p.setAttached(FenteVo.STATE, LanternPowers.state(p) & ~LanternPowers.HOST);
            return;
        }
        // Hosting: set the host flag (0x8000) in the player's state.
        if ((LanternPowers.state(p) & LanternPowers.HOST) == 0)
            p.setAttached(FenteVo.STATE, LanternPowers.state(p) | LanternPowers.HOST);
        ServerLevel level = p.level();
        long now = level.getGameTime();
        Corps corps = host.kind.corps;

        // Death, expiry or a change of corps all end hosting. Only HOSTS is cleared, so the
        // cooldown still runs.
        if (!p.isAlive() || now >= host.until || CorpsPowers.corpsOf(p) != corps) {
            HOSTS.remove(p.getUUID());
            p.sendSystemMessage(Component.translatable(
                    "emotion.fentevo." + host.kind.id() + ".leave")
                    .withColor(corps.color));
            level.playSound(null, p.blockPosition(), SoundEvents.BEACON_DEACTIVATE,
                    SoundSource.PLAYERS, 1.2F, 0.6F);
            return;
        }

        // Aura particles appear every other tick.
        if (p.tickCount % 2 == 0)
            level.sendParticles(corps.dust, p.getX(), p.getY() + 1, p.getZ(), 2, 0.5, 0.8, 0.5, 0);
        // ION keeps the ring topped up every tick
        if (host.kind == EmotionEntity.Kind.ION) LanternPowers.addCharge(p, 1000);

        // Everything below runs once a second. The 60-tick effects overlap these renewals, so they
        // never lapse while hosting.
        if (p.tickCount % 20 != 0) return;
        p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 0, true, false));
        p.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 60, 0, true, false));

        // Each kind carries its own gift, renewed every second.
        switch (host.kind) {
            // Amplifier 1 is Strength II.
            case BUTCHER -> p.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 60, 1, true, false));
            // ADARA regenerates the players around the host.
            case ADARA -> {
                for (Player ally : level.getEntitiesOfClass(Player.class,
                        p.getBoundingBox().inflate(12), a -> a != p && a.isAlive())) {
                    ally.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 1, true, false));
                    level.sendParticles(corps.dust, ally.getX(), ally.getY() + 1.2, ally.getZ(), 6, 0.3, 0.5, 0.3, 0);
                }
            }
            // PROSELYTE makes nearby hostile mobs drop their target and stay pacified.
            case PROSELYTE -> {
                for (Mob hostile : level.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(12),
                        m -> m instanceof Enemy && m.isAlive() && !(m instanceof ParallaxEntity))) {
                    // The target is dropped before pacifying, so the mob stops attacking at once.
                    hostile.setTarget(null);
                    CorpsTraits.pacify(hostile, 60);
                }
            }
            default -> {}
        }
    }

    // --- hooks -----------------------------------------------------------------

    public static float damage(DamageSource src, float amount) {
        // A hosting attacker deals 1.75 times the damage, so 8 becomes 14.
        return src.getEntity() instanceof Player p && of(p) != null ? amount * MIGHT : amount;
    }

    /** PREDATOR slows its target; OPHIDIAN heals and charges from the damage dealt. */
    public static void onHit(LivingEntity target, ServerPlayer attacker, float dealt) {
        EmotionEntity.Kind kind = of(attacker);
        // Hits on oneself trigger no gift.
        if (kind == null || target == attacker) return;
        ServerLevel level = attacker.level();
        switch (kind) {
            case PREDATOR -> {
                // Slowness V for 3 seconds. The attacker is passed as the effect's source.
                target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 4), attacker);
                level.sendParticles(LanternParticles.shard(Corps.VIOLET.color),
                        target.getX(), target.getY() + 1.0, target.getZ(), 8, 0.3, 0.5, 0.3, 0);
            }
            case OPHIDIAN -> {
                // Dealing 7.5 heals 3.75 and adds 7 charge, because the cast truncates.
                attacker.heal(dealt * 0.5F);
                LanternPowers.addCharge(attacker, (int) dealt);
                level.sendParticles(Corps.ORANGE.dust, target.getX(), target.getY() + 1.0, target.getZ(),
                        8, 0.3, 0.5, 0.3, 0);
            }
            default -> {}
        }
    }
}
