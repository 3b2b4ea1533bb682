package com.fentevo;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.Vec3;

/**
 * The hard light of the ring: per-corps damage scaling and on-hit effects,
 * plus the red corps' burn stacks and the violet corps' crystal stacks.
 */
public final class CorpsLight {
    private CorpsLight() {
    }

    /**
     * Registry key for the hard-light damage type; the type itself has to be registered under the
     * same id for light() to resolve it.
     */
    public static final ResourceKey<DamageType> HARD_LIGHT = ResourceKey.create(Registries.DAMAGE_TYPE,
        FenteVo.id("hard_light"));

    /** A hard-light damage source attributed to the given wielder. */
    public static DamageSource light(ServerPlayer attacker) {
        return attacker.level().damageSources().source(HARD_LIGHT, attacker);
    }

    /**
     * The ring's war-damage: INDIGO deals 1.5&#215; to the undead; against
     * parallax entities YELLOW deals a quarter and BLUE 1.5&#215;.
     */
    public static float damage(LivingEntity victim, Corps wielded, float damage) {
        // The modifiers multiply independently, so a target that is both undead and a parallax
        // entity can get both.
        if (wielded == Corps.INDIGO && victim.is(EntityTypeTags.UNDEAD)) {
            damage *= 1.5F;
        }
        if (victim instanceof ParallaxEntity) {
            if (wielded == Corps.YELLOW) damage *= 0.25F;
            if (wielded == Corps.BLUE) damage *= 1.5F;
        }
        return damage;
    }

    /**
     * All corps in one switch: each ring strikes its foe in its own way.
     * GREEN shoves the victim away. YELLOW weakens and may make a mob drop its
     * target on the wielder. RED sets the victim burning (stacking up to
     * BURN_MAX) and drains an enemy wielder's charge. BLUE heals the attacker
     * and drains RED, YELLOW and ORANGE wielders. VIOLET stacks slowness and
     * crystallises the victim on the fourth hit, and may pacify enemies.
     * ORANGE heals the attacker. BLACK withers the victim and returns a little
     * charge. WHITE burns and marks the undead. ULTRAVIOLET blinds and may turn
     * a mob against its nearest neighbour.
     */
    public static void onHit(LivingEntity victim, ServerPlayer attacker, float dealt) {
        Corps corps = CorpsPowers.corpsOf(attacker);
        // Self-hits and client-side levels get no effect, and neither does a wielder without a
        // corps.
        if (corps == null || victim == attacker || !(victim.level() instanceof ServerLevel level)) {
            return;
        }
        long time = level.getGameTime();
        switch (corps) {
            case GREEN -> {
                Vec3 away = victim.position().subtract(attacker.position()).multiply(1, 0, 1).normalize().scale(0.55);
                victim.push(away.x, 0.18, away.z);
                victim.needsSync = true;
            }
            case VIOLET -> {
                Crystal crystal = CRYSTAL.get(victim);
                // Hits more than 120 ticks (six seconds) apart restart the count at 1.
                int stacks = (crystal != null && time - crystal.last <= 120L ? crystal.hits : 0) + 1;
                // The fourth hit inside that window crystallises the victim instead of adding more
                // slowness.
                if (stacks >= 4) {
                    victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 50, 6), attacker);
                    victim.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, 50, 3), attacker);
                    level.sendParticles(LanternParticles.shard(Corps.VIOLET.color),
                        victim.getX(), victim.getY() + 1.0, victim.getZ(), 18, 0.3, 0.6, 0.3, 0.0);
                    level.playSound(null, victim.blockPosition(), SoundEvents.AMETHYST_CLUSTER_PLACE, SoundSource.PLAYERS, 1.2F, 1.0F);
                    // Storing 0 means the hit after a crystallise counts as 1 again.
                    stacks = 0;
                } else {
                    // Amplifier tracks the count: hit 1 gives Slowness I, hit 2 Slowness II, hit 3
                    // Slowness III.
                    victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, stacks - 1), attacker);
                }
                CRYSTAL.put(victim, new Crystal(stacks, time));
                // 12% chance, and only for hostile mobs.
                if (victim instanceof Mob mob && mob instanceof Enemy && level.getRandom().nextFloat() < 0.12F) {
                    CorpsTraits.pacify(mob, 200);
                    level.sendParticles(ParticleTypes.HEART, victim.getX(), victim.getY() + victim.getBbHeight() + 0.3, victim.getZ(), 3, 0.2, 0.1, 0.2, 0.0);
                }
            }
            case RED -> {
                victim.igniteForSeconds(4.0F);
                Burn burning = BURNING.get(victim);
                // Stacks carry over only while the previous burn has not expired, then cap at
                // BURN_MAX: hits 1, 2, 3, 4 give 1, 2, 3, 3.
                int stacks = Math.min(BURN_MAX, (burning != null && time <= burning.until ? burning.stacks : 0) + 1);
                // Every hit pushes expiry to now + 100 ticks. Storing the UUID rather than the
                // player lets tick() attribute damage only while the burner is online.
                BURNING.put(victim, new Burn(stacks, time + BURN_SECONDS * 20L, attacker.getUUID()));
                if (victim instanceof ServerPlayer vp && CorpsPowers.corpsOf(vp) != null && vp != attacker) {
                    // The drain is capped at the ring's current charge, so spend() never gets more
                    // than the ring holds.
                    LanternPowers.spend(vp, Math.min(15, PowerRingItem.charge(LanternPowers.ring(vp))));
                }
                level.sendParticles(Corps.RED.bigDust, victim.getX(), victim.getY() + victim.getBbHeight() * 0.6, victim.getZ(),
                    6 + stacks * 3, 0.25, 0.35, 0.25, 0.01);
            }
            case YELLOW -> {
                victim.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 0), attacker);
                if (victim instanceof Mob mob && mob.getTarget() == attacker
                    && level.getRandom().nextFloat() < 0.35F) {
                    mob.setTarget(null);
                    Vec3 away = victim.position().subtract(attacker.position()).multiply(1, 0, 1).normalize().scale(0.4);
                    victim.push(away.x, 0.1, away.z);
                }
            }
            case ULTRAVIOLET -> {
                victim.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0), attacker);
                if (victim instanceof Mob mob && level.getRandom().nextFloat() < 0.12F) {
                    // Picks the nearest other living mob within 10 blocks of the victim's box. If
                    // none is found, nothing happens.
                    level.getEntitiesOfClass(Mob.class, mob.getBoundingBox().inflate(10.0),
                            m -> m != mob && m.isAlive())
                        .stream()
                        .min(Comparator.comparingDouble(m -> m.distanceToSqr(mob)))
                        .ifPresent(target -> {
                            mob.setTarget(target);
                            level.sendParticles(Corps.ULTRAVIOLET.dust, mob.getX(),
                                mob.getY() + mob.getBbHeight() + 0.2, mob.getZ(), 6, 0.2, 0.2, 0.2, 0.0);
                        });
                }
            }
            case BLUE -> {
                // Heals 10% of the damage dealt, at least half a heart point: 20 dealt heals 2, 3
                // dealt heals 0.5.
                attacker.heal(Math.max(0.5F, dealt * 0.1F));
                if (victim instanceof ServerPlayer vp && vp != attacker) {
                    Corps vc = CorpsPowers.corpsOf(vp);
                    if (vc == Corps.RED || vc == Corps.YELLOW || vc == Corps.ORANGE) {
                        LanternPowers.spend(vp, Math.min(20, PowerRingItem.charge(LanternPowers.ring(vp))));
                    }
                }
            }
            case BLACK -> {
                victim.addEffect(new MobEffectInstance(MobEffects.WITHER, 60, 0), attacker);
                LanternPowers.addCharge(attacker, 2);
            }
            // 10 dealt heals 3.
            case ORANGE -> attacker.heal(dealt * 0.3F);
            case WHITE -> {
                if (victim.is(EntityTypeTags.UNDEAD)) {
                    victim.igniteForSeconds(3.0F);
                    victim.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0), attacker);
                }
            }
            default -> {
            }
        }
    }

    /**
     * Deals red burn damage once a second (staggered by entity id) to each
     * burning entity, and drops entries that are dead or have expired.
     */
    public static void tick(MinecraftServer server) {
        Iterator<Map.Entry<LivingEntity, Burn>> it = BURNING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<LivingEntity, Burn> entry = it.next();
            LivingEntity victim = entry.getKey();
            Burn burning = entry.getValue();
            if (victim.isAlive() && victim.level() instanceof ServerLevel level && level.getGameTime() <= burning.until) {
                // Fires once every 20 ticks per entity. Adding the id spreads different victims
                // across different ticks.
                if ((level.getGameTime() + victim.getId()) % 20L != 0L) {
                    continue;
                }
                ServerPlayer owner = server.getPlayerList().getPlayer(burning.owner);
                // Clears the hurt cooldown so a burn tick is not absorbed by a recent melee hit.
                victim.setInvulnerableTime(0);
                // Attributed to the burner while they are online, plain magic otherwise.
                victim.hurtServer(level,
                    owner != null ? level.damageSources().indirectMagic(owner, owner)
                        : level.damageSources().magic(), burning.stacks);
                level.sendParticles(Corps.RED.dust, victim.getX(), victim.getY() + victim.getBbHeight() * 0.5, victim.getZ(),
                    4 * burning.stacks, 0.25, 0.3, 0.25, 0.01);
                level.sendParticles(ParticleTypes.FALLING_LAVA, victim.getX(), victim.getY() + victim.getBbHeight() * 0.7, victim.getZ(),
                    burning.stacks, 0.2, 0.2, 0.2, 0.0);
                continue;
            }
            // Reached when the victim is dead, outside a server level, or past its expiry.
            it.remove();
        }
    }

    /** Current red burn stacks on the entity, or 0 if it is not burning. */
    public static int burnStacks(LivingEntity entity) {
        Burn burning = BURNING.get(entity);
        // Expired entries can remain until tick() removes them, so the expiry is checked here too.
        return burning != null && entity.level().getGameTime() <= burning.until ? burning.stacks : 0;
    }

    // ---- state (all self-expiring; weak keys let the dead go) ----

    private record Burn(int stacks, long until, UUID owner) {
    }

    /**
     * Weak keys mean an unloaded or dead entity's entry disappears even if tick() never reaches
     * it.
     */
    private static final Map<LivingEntity, Burn> BURNING = new WeakHashMap<>();

    private record Crystal(int hits, long last) {
    }

    private static final Map<LivingEntity, Crystal> CRYSTAL = new WeakHashMap<>();

    public static final int BURN_SECONDS = 5;
    public static final int BURN_MAX = 3;
}
