/*
 * Grodd is a persistent boss monster that sleeps until a player comes near, then fights with a
 * melee goal plus three timed abilities driven from tick. Each server tick runs in order: fix a
 * home position, possibly wake, pick a target, update the purple boss bar, pull him back toward
 * home, then count down the blast, grip and call timers against the current player target. The
 * boss bar is shared state: tick adds and removes players by distance, while die, remove and
 * stopSeenByPlayer clear it. On death he drops the Psionic Crown and rewards a killing player.
 */
package com.fentevo.speed;

import com.fentevo.FenteVo;
import com.fentevo.Progression;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Grodd, the boss of Gorilla City. He stays asleep until a player comes close, then fights with
 * psionic blasts, a levitating grip and calls to the gorilla soldiers around him. Drops the
 * Psionic Crown.
 */
public class GroddBoss extends Monster {

    /**
     * Null on the client; every use is either after a server-level check in tick and die, or
     * guarded by a null check.
     */
    private final ServerBossEvent bar;
    private BlockPos home;
    /**
     * These countdowns only move after tick has confirmed a live player target, so none of them
     * runs down while he is asleep or fighting a non-player.
     */
    private int blast = 60;       // ticks until the next psionic blast
    private int grip = 140;       // ticks until the next levitating grip
    private int call = 200;       // ticks until the soldiers are called
    /**
     * Nothing here sets this back to false, so once woken he stays awake.
     */
    private boolean awake;        // asleep until a player comes close or he has a target

    public GroddBoss(EntityType<? extends GroddBoss> type, Level level) {
        super(type, level);
        setPersistenceRequired();
        this.bar = level.isClientSide() ? null
                : new ServerBossEvent(getUUID(), Component.translatable("entity.fentevo.grodd"),
                BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_10);
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 500.0)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.ARMOR, 12.0);
    }

    void setHome(BlockPos at) { this.home = at; }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.1, true));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level) || !isAlive() || isNoAi()) return;
        // Without an explicit home, the block he stands on at his first server tick becomes home.
        if (home == null) home = blockPosition();

        Player near = level.getNearestPlayer(this, 12);
        // && binds tighter than ||, so he wakes either for a nearby player in survival or
        // adventure mode, or for any target at all, such as an attacker set by HurtByTargetGoal.
        if (!awake && (near != null && !near.isCreative() && !near.isSpectator() || getTarget() != null)) {
            awake = true;
            if (near instanceof ServerPlayer sn)
                SpeedVoice.say(sn, Component.translatable("speed.fentevo.grodd_wakes"));
            level.playSound(null, blockPosition(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 2F, 0.6F);
        }
        if (!awake) return;                                  // asleep: no bar, no abilities

        if (getTarget() == null && near != null && !near.isCreative()) setTarget(near);

        // 64 * 64 is 4096, so only players within 64 blocks see the bar; the list is rebuilt every
        // tick.
        for (ServerPlayer p : level.players()) {
            if (p.distanceToSqr(this) < 64 * 64) bar.addPlayer(p); else bar.removePlayer(p);
        }
        bar.setProgress(getHealth() / getMaxHealth());

        // won't wander off the plinth
        if (home != null && blockPosition().distSqr(home) > 20 * 20)
            getNavigation().moveTo(home.getX(), home.getY(), home.getZ(), 1.2);

        // Abilities need a live ServerPlayer target; a mob target still gets melee from the goal,
        // but no blast, grip or call.
        if (!(getTarget() instanceof ServerPlayer p) || !p.isAlive()) return;
        double dist = distanceTo(p);

        // The counter drops even while the player is out of range, so it goes negative and the
        // blast fires on the first tick the player is within 24 blocks; it then resets to 50 to 79
        // ticks.
        if (--blast <= 0 && dist < 24) {
            // psionic blast: damage and knockback
            SpeedFx.arc(level, getEyePosition(), p.position().add(0, 1, 0), 0xC070FF, 1.2F, 8);
            p.hurtServer(level, level.damageSources().indirectMagic(this, this), 8F);
            // The push is horizontal only, scaled to 1.4, plus a fixed 0.4 upward; needsSync makes
            // the server send the new motion to the client.
            Vec3 away = p.position().subtract(position()).normalize().scale(1.4);
            p.push(away.x, 0.4, away.z);
            p.needsSync = true;
            level.playSound(null, blockPosition(), SoundEvents.EVOKER_CAST_SPELL, SoundSource.HOSTILE, 1.4F, 0.6F);
            blast = 50 + getRandom().nextInt(30);
        }
        if (--grip <= 0 && dist < 18) {
            // Amplifier 2 means Levitation III, lasting 30 ticks, which is a second and a half at
            // the normal rate.
            p.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 30, 2));
            // a mark over the lifted target
            SpeedEffect.spawn(level, SpeedEffect.RING, p.position().add(0, 1, 0),
                    new Vec3(0, 1, 0), 2.5F, 0xC070FF, 30, 0, null);
            level.playSound(null, p.blockPosition(), SoundEvents.ILLUSIONER_PREPARE_MIRROR, SoundSource.HOSTILE, 1.4F, 0.5F);
            grip = 140 + getRandom().nextInt(60);
        }
        // Unlike the other two, the call ignores distance and repeats every 300 ticks, reaching
        // only soldier gorillas within 48 blocks of his bounding box.
        if (--call <= 0) {
            // gorilla soldiers nearby join the fight
            for (GorillaEntity g : level.getEntitiesOfClass(GorillaEntity.class,
                    getBoundingBox().inflate(48), g -> g.soldier)) {
                g.setTarget(p);
                g.getNavigation().moveTo(p, 1.3);
            }
            SpeedVoice.say(p, Component.translatable("speed.fentevo.grodd_calls"));
            call = 300;
        }
        // This runs off his age in ticks rather than a countdown, so below half health it hits
        // every 100th tick of his life.
        if (getHealth() < getMaxHealth() * 0.5F && tickCount % 100 == 0) {
            // below half health he also confuses and slows the target
            p.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 120, 0));
            p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1));
            level.sendParticles(ParticleTypes.WITCH, p.getX(), p.getY() + 2, p.getZ(),
                    20, 0.4, 0.4, 0.4, 0.05);
        }
        // particles around his head
        if (tickCount % 4 == 0)
            level.sendParticles(ParticleTypes.WITCH, getX(), getEyeY() + 0.6,
                    getZ(), 1, 0.2, 0.1, 0.2, 0);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!(level() instanceof ServerLevel level)) return;
        bar.removeAllPlayers();
        spawnAtLocation(level, new ItemStack(FenteVo.PSIONIC_CROWN));
        if (source.getEntity() instanceof ServerPlayer p) {
            if (com.fentevo.speed.Speedster.is(p)) {
                // Only speedsters get the unlock, 3 points and 2500 XP; any killing player still
                // hears the line and gets the progression award.
                Speedster.save(p, Speedster.data(p).withUnlock("boss:grodd").withPoints(3));
                Speedster.addXp(p, 2500);
            }
            SpeedVoice.say(p, Component.translatable("speed.fentevo.grodd_beaten"));
            Progression.award(p, "grodd");
        }
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        if (bar != null) bar.removeAllPlayers();
        super.remove(reason);
    }

    /** A player who stops seeing him, by leaving his level or the game, loses the bar. */
    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        if (bar != null) bar.removePlayer(player);
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        // Keeps the boss from despawning however far away players go.
        return false;
    }
}
