/*
 * Keeps its combat state in three synced entity values (phase flag, scream countdown, blade
 * timer), which the server advances in tick and clients read for particles, rendering and
 * screamProgress. Each server tick runs in a fixed order: blade countdown, then a burning check
 * that overrides everything else, then phase expiry with a blink, and, only with a target, a new
 * phase, the scream wind-up or release, and a leap. hurtServer applies the phase immunity and the
 * fire multiplier, and doHurtTarget adds the second hit. martianPatrol places at most one new
 * martian near a given player per call.
 */
package com.fentevo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Hostile Mars mob: phases out of most damage, blinks behind its target, leaps in, swings blades and
 * winds up a psychic scream. Fire breaks the phase, makes it back off and deals triple damage. */
public class WhiteMartianEntity extends Monster {
    /**
     * Synced so clients can shimmer while phased; the server is the only side that changes it.
     */
    private static final EntityDataAccessor<Boolean> PHASED = SynchedEntityData.defineId(
            WhiteMartianEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Ticks remaining in the scream wind-up, from SCREAM_WINDUP down to 0, where 0 means not
     * screaming.
     */
    private static final EntityDataAccessor<Integer> SCREAM = SynchedEntityData.defineId(
            WhiteMartianEntity.class, EntityDataSerializers.INT);
    /**
     * Ticks left in the blade-swing pose, set to 14 on each melee attempt and counted down in
     * tick.
     */
    private static final EntityDataAccessor<Integer> BLADES = SynchedEntityData.defineId(
            WhiteMartianEntity.class, EntityDataSerializers.INT);
    public static final int SCREAM_WINDUP = 22;
    private static final LanternParticles.Tint PSI = LanternParticles.light(0xE8F4FF, 1.3f);
    private static final LanternParticles.Tint BLOOD = LanternParticles.shard(0xFF5A28);

    /**
     * Server-side countdowns, not synced or saved. The starting values delay the first phase,
     * scream and leap after spawning.
     */
    private int phaseTicks, phaseCooldown = 120, screamCooldown = 160, leapCooldown = 40;

    public WhiteMartianEntity(EntityType<? extends WhiteMartianEntity> type, Level level) {
        super(type, level);
        this.xpReward = 18;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 46.0)
                .add(Attributes.MOVEMENT_SPEED, 0.31)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.FOLLOW_RANGE, 40.0)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3)
                .add(Attributes.STEP_HEIGHT, 1.2);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(PHASED, false).define(SCREAM, 0).define(BLADES, 0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.15, false));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 16.0f));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        // setAlertOthers makes other mobs of this type target whoever hurt this one.
        targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public void debugPose(boolean phased, int scream, int blades) {
        entityData.set(PHASED, phased);
        entityData.set(SCREAM, scream);
        entityData.set(BLADES, blades);
        phaseTicks = 99999;   // keeps a posed phase from running out
    }

    public boolean phased() {
        return entityData.get(PHASED);
    }

    public int scream() {
        return entityData.get(SCREAM);
    }

    public int blades() {
        return entityData.get(BLADES);
    }

    @Override
    public void tick() {
        super.tick();
        // Everything below the client branch is server-only, so BLADES, SCREAM and PHASED change
        // only there and reach clients through entity data sync.
        if (!(level() instanceof ServerLevel level)) {
            // client: shimmer while phased
            if (phased() && random.nextInt(3) == 0)
                level().addParticle(net.minecraft.core.particles.ParticleTypes.REVERSE_PORTAL,
                        getRandomX(0.6), getRandomY(), getRandomZ(0.6), 0, 0, 0);
            return;
        }
        if (blades() > 0) entityData.set(BLADES, blades() - 1);
        LivingEntity target = getTarget();

        // burning: no phasing, no attacks, back away from the target
        if (isOnFire()) {
            if (phased()) unphase(level);
            // Returning early while burning skips every cooldown decrement, so phase, scream and
            // leap timers, including a scream already winding up, pause until the fire goes out.
            if (target != null && tickCount % 10 == 0) {
                // Direction from target to self, flattened and scaled to a point 8 blocks away. It
                // is re-issued every 10 ticks so the retreat follows a moving target.
                Vec3 away = position().subtract(target.position()).multiply(1, 0, 1).normalize().scale(8.0);
                getNavigation().moveTo(getX() + away.x, getY(), getZ() + away.z, 1.5);
            }
            if (tickCount % 20 == 0)
                level.playSound(null, blockPosition(), SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 0.5f, 2f);
            return;
        }

        // phaseTicks only counts down while phased, and this runs before the target check, so a
        // phase still ends with no target; the blink then needs a target.
        if (phased() && --phaseTicks <= 0) {
            unphase(level);
            // reappear behind the target
            if (target != null) blinkBehind(level, target);
        }
        if (target == null) return;

        // phase: ignore non-fire damage for a while
        if (--phaseCooldown <= 0 && !phased()) {
            entityData.set(PHASED, true);
            // 50 ticks of immunity; unphase and the blink happen when this reaches 0 in the check
            // above.
            phaseTicks = 50 + 0;
            phaseCooldown = 180 + random.nextInt(140);
            level.playSound(null, blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.HOSTILE, 1f, 0.6f);
        }

        // psychic scream: stands still for SCREAM_WINDUP ticks, then fires
        if (scream() > 0) {
            entityData.set(SCREAM, scream() - 1);
            getNavigation().stop();
            level.sendParticles(PSI, getX(), getEyeY(), getZ(), 3, 0.3, 0.3, 0.3, 0);
            // The re-read sees the just-decremented value, so the blast fires on the tick the
            // countdown reaches 0, SCREAM_WINDUP ticks after it started.
            if (scream() == 0) psychicScream(level);
        } else if (--screamCooldown <= 0 && distanceTo(target) < 12 && !phased()) {
            entityData.set(SCREAM, SCREAM_WINDUP);
            screamCooldown = 200 + random.nextInt(120);
            level.playSound(null, blockPosition(), SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 1f, 1.6f);
        }

        // leap toward a target at middle range
        if (--leapCooldown <= 0 && onGround() && distanceTo(target) > 6 && distanceTo(target) < 24) {
            Vec3 flat = target.position().subtract(position()).multiply(1, 0, 1).normalize();
            setDeltaMovement(flat.x * 0.9, 0.55, flat.z * 0.9);
            // Pushes the new velocity to clients so the leap is not lost or delayed on their side.
            needsSync = true;
            leapCooldown = 50 + random.nextInt(40);
        }
    }

    private void unphase(ServerLevel level) {
        entityData.set(PHASED, false);
        level.sendParticles(PSI, getX(), getY() + 1.4, getZ(), 30, 0.4, 0.9, 0.4, 0);
    }

    private void blinkBehind(ServerLevel level, LivingEntity target) {
        // Flattens the target's facing and reverses it, giving a spot 2.6 blocks behind where the
        // target looks, at the target's height.
        Vec3 back = target.getLookAngle().multiply(1, 0, 1).normalize().scale(-2.6);
        Vec3 to = target.position().add(back);
        BlockPos pos = BlockPos.containing(to);
        // Needs three air blocks at the landing spot. Otherwise the blink is skipped and the mob
        // reappears where it phased.
        if (!level.getBlockState(pos).isAir() || !level.getBlockState(pos.above()).isAir()
                || !level.getBlockState(pos.above(2)).isAir()) return;
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, getX(), getY() + 1.2, getZ(), 24, 0.3, 0.8, 0.3, 0.05);
        teleportTo(to.x, to.y, to.z);
        lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, target.getEyePosition());
        level.playSound(null, blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 0.8f, 0.5f);
    }

    private void psychicScream(ServerLevel level) {
        level.playSound(null, blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 1.2f, 1.3f);
        // ring of particles at eye height
        for (int i = 0; i < 40; i++) {
            // 40 points spaced 9 degrees apart on a radius-3 circle at eye height.
            double a = i * Math.PI * 2 / 40;
            level.sendParticles(PSI, getX() + Math.cos(a) * 3, getEyeY(), getZ() + Math.sin(a) * 3, 1, 0, 0, 0, 0);
        }
        // The area is the bounding box grown by 10 on every side, a box rather than a sphere, so
        // corners reach farther than 10 blocks.
        for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(10))) {
            if (p.isCreative() || p.isSpectator()) continue;
            p.hurtServer(level, damageSources().indirectMagic(this, this), 4f);
            // 120 ticks of nausea and 70 of darkness, at amplifier 0.
            p.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 120, 0));
            p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 70, 0));
            // Only the horizontal parts of the normalized direction are used, with a fixed 0.3
            // upward push, so a player straight above or below gets little sideways push.
            Vec3 push = p.position().subtract(position()).normalize().scale(1.1);
            p.push(push.x, 0.3, push.z);
            p.needsSync = true;
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Set before the attack, so the swing pose shows even when the hit fails.
        entityData.set(BLADES, 14);   // blade swing timer
        boolean hit = super.doHurtTarget(level, target);
        if (hit && target instanceof LivingEntity living) {
            // Clearing the invulnerability window left by the first hit lets the extra 3 damage
            // land at once instead of being absorbed by it.
            living.invulnerableTime = 0;
            living.hurtServer(level, damageSources().mobAttack(this), 3f);   // extra bleed damage
            level.sendParticles(BLOOD, target.getX(), target.getY() + 1.0, target.getZ(), 6, 0.2, 0.3, 0.2, 0);
        }
        level.playSound(null, blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 0.8f, 0.6f);
        return hit;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        boolean fire = source.is(DamageTypeTags.IS_FIRE);
        // While phased, any non-fire source is refused unless it bypasses invulnerability;
        // returning false means no damage was taken.
        if (phased() && !fire && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, getX(), getY() + 1.2, getZ(), 8, 0.3, 0.6, 0.3, 0.02);
            return false;
        }
        // For example, 2 fire damage becomes 6 before armor and the rest of the normal damage
        // handling.
        if (fire) damage *= 3f;   // fire deals triple damage
        return super.hurtServer(level, source, damage);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.ENDERMAN_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.ENDERMAN_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.ENDERMAN_DEATH;
    }

    @Override
    public float getVoicePitch() {
        // A fixed low pitch for every ambient, hurt and death sound.
        return 0.55f + 0.0f;
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (level() instanceof ServerLevel level)
            level.sendParticles(PSI, getX(), getY() + 1.4, getZ(), 60, 0.5, 1.2, 0.5, 0);
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        // distance is compared squared, so the mob may despawn when farther than 96 blocks from
        // the nearest player.
        return distance > 96 * 96;
    }

    /** Tries to spawn a white martian near a player on Mars: always near the ruins, a third as often
     * elsewhere, capped by how many are already nearby. Ground is found by scanning down. */
    public static void martianPatrol(ServerPlayer player) {
        ServerLevel level = player.level();
        if (level.dimension() != Planets.key(SolarSystem.MARS)) return;
        boolean ruins = false;
        // Each site gives x at index 0 and z at index 1; being within 150 horizontal blocks of any
        // site counts as the ruins.
        for (int[] site : PlanetChunkGenerator.SITES.get("mars"))
            ruins |= Math.hypot(player.getX() - site[0], player.getZ() - site[1]) < 150;
        RandomSource rnd = level.getRandom();
        if (!ruins && rnd.nextInt(3) != 0) return;          // away from the ruins: a third as often
        // cap per player: 2 in the open, 5 near the ruins
        int nearby = level.getEntitiesOfClass(WhiteMartianEntity.class,
                player.getBoundingBox().inflate(48)).size();
        if (nearby >= (ruins ? 5 : 2)) return;
        for (int tries = 0; tries < 16; tries++) {
            // A random direction at 14 to 30 blocks, so spawns happen out of melee reach and
            // within follow range.
            double ang = rnd.nextDouble() * Math.PI * 2, dist = 14 + rnd.nextDouble() * 16;
            int x = (int) Math.floor(player.getX() + Math.cos(ang) * dist);
            int z = (int) Math.floor(player.getZ() + Math.sin(ang) * dist);
            // Skips columns in unloaded chunks so the block lookups below never load or generate
            // terrain.
            if (!level.hasChunkAt(new BlockPos(x, 0, z))) continue;
            // Starts 30 blocks above the generator's terrain height, so spots up to 30 blocks
            // above it are found too.
            BlockPos pos = new BlockPos(x, (int) PlanetChunkGenerator.height("mars", x, z) + 30, z);
            // Steps down at most 60 blocks while the block below is air, stopping on the first
            // solid floor.
            for (int i = 0; i < 60 && level.getBlockState(pos.below()).isAir(); i++) pos = pos.below();
            // Rejects the column if the scan ran out before reaching ground or the three blocks
            // for the body are not air, then tries another spot.
            if (level.getBlockState(pos.below()).isAir() || !level.getBlockState(pos).isAir()
                    || !level.getBlockState(pos.above()).isAir() || !level.getBlockState(pos.above(2)).isAir())
                continue;
            WhiteMartianEntity m = FenteVo.WHITE_MARTIAN.create(level, EntitySpawnReason.EVENT);
            // A null create means the type cannot be made here, so the remaining tries are skipped
            // too.
            if (m == null) return;
            m.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, rnd.nextFloat() * 360, 0);
            level.addFreshEntity(m);
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, m.getX(), m.getY() + 1.2, m.getZ(), 30, 0.3, 1.0, 0.3, 0.05);
            return;
        }
    }

    /** 0 to 1 over the scream wind-up; 0 when not screaming. */
    public float screamProgress(float partialTicks) {
        // Example: scream 11 with partialTicks 0.5 gives 1 - 10.5/22, about 0.52. At the start,
        // scream 22 with partialTicks 0 gives 0, and scream 1 with partialTicks 1 gives 1.
        return scream() <= 0 ? 0 : Mth.clamp(1 - (scream() - partialTicks) / (float) SCREAM_WINDUP, 0, 1);
    }
}
