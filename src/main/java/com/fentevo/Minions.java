/*
 * Tracks mobs bound to a player as timed minions, storing each binding as an attached Data record
 * and every live minion in the shared static ACTIVE list. summon and summonAt spawn and bind new
 * mobs, while control binds a mob that already exists; each binding stamps an absolute expiry game
 * tick. tick is called per server level to prune dead entries, expire bindings, pick targets and
 * keep idle minions near their owner. onLoad re-tracks bound mobs after reload, and vanish and
 * vanishBosses discard minions at once.
 */
package com.fentevo;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/** Temporary corps minions: summoned servants or controlled mobs under your command,
 *  bound by attachment and limited in duration. Summoned minions vanish when the
 *  time is up; controlled ones are freed back to the world. */
public final class Minions {
    private Minions() {}

    /**
     * Binding record saved through CODEC as the MINION attachment; expires is an absolute game
     * tick, and summoned decides whether expiry discards the mob or frees it.
     */
    public record Data(UUID owner, String corps, long expires, boolean summoned) {
        public static final Codec<Data> CODEC = RecordCodecBuilder.create(i -> i.group(
                UUIDUtil.CODEC.fieldOf("owner").forGetter(Data::owner),
                Codec.STRING.fieldOf("corps").forGetter(Data::corps),
                Codec.LONG.fieldOf("expires").forGetter(Data::expires),
                Codec.BOOL.fieldOf("summoned").forGetter(Data::summoned)
        ).apply(i, Data::new));

        /**
         * Linear scan of Corps.values() by id; an id matching no corps falls back to GREEN, so
         * stored data always yields a corps.
         */
        public Corps corpsValue() {
            for (Corps c : Corps.values()) {
                if (c.id.equals(corps)) return c;
            }
            return Corps.GREEN;
        }
    }

    /**
     * Shared by all levels, so it can hold mobs from several levels; tick skips those in other
     * levels.
     */
    private static final List<Mob> ACTIVE = new ArrayList<>();

    /** Summon a corps servant near the player. */
    public static Mob summon(ServerPlayer owner, EntityType<?> type, Corps corps, int seconds) {
        ServerLevel level = owner.level();
        // Zeroing y and normalizing leaves a horizontal unit vector along the look direction, then
        // a random yaw in [-π/2, π/2) puts the spawn within 90 degrees either side of where the
        // player faces.
        Vec3 side = owner.getLookAngle().multiply(1, 0, 1).normalize()
                .yRot((float) ((level.getRandom().nextDouble() - 0.5) * Math.PI));
        boolean big = type == EntityTypes.ENDER_DRAGON || type == EntityTypes.WITHER;
        // Dragon and wither spawn 6 blocks out and others 2; height adds 10 for the dragon, 3 for
        // the wither. Example: player at (0,64,0) facing +z with no rotation puts a wither at
        // (0,67,6).
        BlockPos pos = BlockPos.containing(owner.position().add(side.scale(big ? 6 : 2))
                .add(0, type == EntityTypes.ENDER_DRAGON ? 10 : big ? 3 : 0, 0));
        // If spawning yields nothing or a non-Mob, the pattern fails and null is returned.
        if (type.spawn(level, pos, EntitySpawnReason.MOB_SUMMONED) instanceof Mob mob) {
            mob.setPersistenceRequired();
            // seconds * 20 converts to ticks, so 30 seconds gives 600 ticks, matching the binding
            // length.
            mob.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, seconds * 20, 0, false, false));
            // Cosmetic-only helmet that never drops.
            mob.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.LEATHER_HELMET));
            mob.setDropChance(EquipmentSlot.HEAD, 0f);
            bind(mob, owner, corps, seconds, true);
            // No target is passed, so the new dragon starts by circling above the owner.
            if (mob instanceof EnderDragon dragon) steerDragon(dragon, owner, null);
            level.sendParticles(corps.bigDust, mob.getX(), mob.getY() + 1, mob.getZ(),
                    30, 0.4, 0.8, 0.4, 0);
            return mob;
        }
        return null;
    }

    /** Summon a corps servant at a specific position. */
    public static Mob summonAt(ServerPlayer owner, EntityType<?> type, Corps corps,
                               int seconds, BlockPos pos) {
        ServerLevel level = owner.level();
        // Unlike summon, no fire resistance, helmet or dragon steering is applied here.
        if (type.spawn(level, pos, EntitySpawnReason.MOB_SUMMONED) instanceof Mob mob) {
            mob.setPersistenceRequired();
            bind(mob, owner, corps, seconds, true);
            level.sendParticles(corps.bigDust, mob.getX(), mob.getY() + 0.6, mob.getZ(),
                    20, 0.3, 0.4, 0.3, 0);
            return mob;
        }
        return null;
    }

    /** Take control of a wild mob: binds it to you so it hunts enemies. */
    public static void control(ServerPlayer owner, Mob mob, Corps corps, int seconds) {
        // summoned is false, so expiry frees this mob instead of discarding it; clearing the
        // target lets the next tick choose prey.
        bind(mob, owner, corps, seconds, false);
        mob.setTarget(null);
    }

    private static void bind(Mob mob, ServerPlayer owner, Corps corps, int seconds, boolean summoned) {
        // Multiplying by 20L keeps the product in long arithmetic; at game time 1000 with 30
        // seconds the expiry is 1600.
        mob.setAttached(FenteVo.MINION, new Data(owner.getUUID(), corps.id,
                mob.level().getGameTime() + seconds * 20L, summoned));
        ACTIVE.add(mob);
    }

    /**
     * Entities without the attachment are never minions of anyone.
     */
    public static boolean isMinionOf(Entity e, UUID owner) {
        Data d = e.getAttached(FenteVo.MINION);
        return d != null && d.owner().equals(owner);
    }

    public static void tick(ServerLevel level) {
        // Pruning first keeps dead or removed mobs from being processed below.
        ACTIVE.removeIf(m -> m.isRemoved() || !m.isAlive());
        // Iterates a copy because release and remove change ACTIVE during the loop.
        for (Mob mob : List.copyOf(ACTIVE)) {
            if (mob.level() != level) continue;
            Data d = mob.getAttached(FenteVo.MINION);
            if (d == null) {
                ACTIVE.remove(mob);
                continue;
            }
            // Strictly greater, so a minion still acts on its expiry tick and is released the tick
            // after.
            if (level.getGameTime() > d.expires()) {
                release(level, mob, d);
                continue;
            }
            // Null when the owner isn't found in this level; the player-target rule and following
            // below both depend on it.
            Player owner = level.getPlayerByUUID(d.owner());
            LivingEntity target = mob.getTarget();
            // The current target is replaced when missing, dead, the owner, another of the owner's
            // minions, or a non-Enemy player other than the owner.
            boolean bad = target == null || !target.isAlive() || target.getUUID().equals(d.owner())
                    || isMinionOf(target, d.owner())
                    // While the owner is online, other players are not valid targets.
                    || (target instanceof Player p && (owner != null && p != owner && !(target instanceof Enemy)));
            if (bad) {
                // Picks the nearest living Enemy within 16 blocks of the mob's box, excluding
                // itself and fellow minions; with none found, the target becomes null.
                LivingEntity prey = level.getEntitiesOfClass(LivingEntity.class,
                        mob.getBoundingBox().inflate(16),
                        e -> e instanceof Enemy && e != mob && e.isAlive()
                                && !isMinionOf(e, d.owner()))
                    .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
                mob.setTarget(prey);
            }
            // Dragons are steered every tick instead of using navigation.
            if (mob instanceof EnderDragon dragon) {
                steerDragon(dragon, owner, mob.getTarget());
            } else if (owner != null && mob.getTarget() == null && mob.distanceTo(owner) > 8) {
                // Idle minions trail the owner.
                mob.getNavigation().moveTo(owner, 1.2);
            }
        }
    }

    /** Keep a controlled Ender Dragon strafing its target; fly above the owner when idle. */
    private static void steerDragon(EnderDragon dragon, Player owner, LivingEntity target) {
        EnderDragonPhaseManager phases = dragon.getPhaseManager();
        // Leaves a dying dragon alone so its death sequence isn't interrupted.
        if (phases.getCurrentPhase().getPhase() == EnderDragonPhase.DYING) return;
        if (target != null) {
            // The target is handed over only when entering the strafe phase.
            if (phases.getCurrentPhase().getPhase() != EnderDragonPhase.STRAFE_PLAYER) {
                phases.setPhase(EnderDragonPhase.STRAFE_PLAYER);
                phases.getPhase(EnderDragonPhase.STRAFE_PLAYER).setTarget(target);
            }
        } else if (owner != null) {
            // Idle dragons are re-aimed every tick at a point 14 blocks above the owner's current
            // position.
            phases.setPhase(EnderDragonPhase.CHARGING_PLAYER);
            phases.getPhase(EnderDragonPhase.CHARGING_PLAYER)
                    .setTarget(owner.position().add(0, 14, 0));
        }
    }

    /** Vanish only the owner's boss-tier minions. */
    public static void vanishBosses(ServerLevel level, UUID owner) {
        // Copy needed because vanish removes entries from ACTIVE.
        for (Mob mob : List.copyOf(ACTIVE)) {
            if (mob.level() == level && isMinionOf(mob, owner)
                    && CorpsPowers.isBoss(mob.getType())) {
                vanish(mob);
            }
        }
    }

    /** Remove a minion entirely. */
    public static void vanish(Mob mob) {
        Data d = mob.getAttached(FenteVo.MINION);
        // Particles need attached data and a server level; removal happens either way.
        if (mob.level() instanceof ServerLevel level && d != null) {
            level.sendParticles(d.corpsValue().bigDust, mob.getX(), mob.getY() + 1, mob.getZ(),
                    40, 0.6, 1, 0.6, 0);
        }
        ACTIVE.remove(mob);
        mob.discard();
    }

    /**
     * Summoned mobs are discarded; controlled mobs lose the attachment and target and stay in the
     * world.
     */
    private static void release(ServerLevel level, Mob mob, Data d) {
        ACTIVE.remove(mob);
        level.sendParticles(d.corpsValue().bigDust, mob.getX(), mob.getY() + 1, mob.getZ(),
                30, 0.4, 0.8, 0.4, 0);
        if (d.summoned()) {
            mob.discard();
        } else {
            mob.removeAttached(FenteVo.MINION);
            mob.setTarget(null);
        }
    }

    /** Re-track minions after reload, expiring any whose duration lapsed while away. */
    public static void onLoad(Entity e, ServerLevel level) {
        Data d = e.getAttached(FenteVo.MINION);
        // Skips entities with no binding, non-mobs, and mobs already tracked, so a mob never
        // appears twice in ACTIVE.
        if (d == null || !(e instanceof Mob mob) || ACTIVE.contains(mob)) return;
        // Summoned minions are released on every reload whatever time remains; controlled ones are
        // re-tracked only while unexpired.
        if (level.getGameTime() > d.expires() || d.summoned()) {
            release(level, mob, d);
        } else {
            ACTIVE.add(mob);
        }
    }
}
