/*
 * Runs a flying boss mob. Its server tick picks a form from the health fraction, steers toward a
 * point that depends on the form, advances timed actions and starts an attack when a cooldown runs
 * out. Form, illusion flag, current action and that action's start tick are synced entity data, so
 * the client draws particles and animations from the same values the server decides with. An
 * attack begins by calling act, and hover, tickWave and tickBeam read the action and its elapsed
 * ticks to carry it through. Illusion copies share the class but only drift and pop. A static lair
 * check spawns a fresh boss when a player nears a fixed point.
 */
package com.fentevo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Boss with four forms that it moves through as its health drops:
 *
 * <ul>
 *   <li><b>Worm (above 66%):</b> circles its target, fires shulker bolts, spawns illusions of
 *       itself and mind-controls nearby players.</li>
 *   <li><b>Giant (33–66%):</b> ground slam that sends out an expanding shockwave, and summons
 *       controlled zombies and skeletons.</li>
 *   <li><b>Cocoon (at 33%):</b> invulnerable for a few seconds while it drops larva.</li>
 *   <li><b>Hyperfly (below 33%):</b> circles high above its home and uses a psionic beam
 *       (aim, then fire), a wind gust, a dive charge or a larva drop.</li>
 * </ul>
 *
 * Illusions have 1 HP: one hit pops them and gives the attacker Nausea.
 */
public class MisterMindEntity extends Monster {
    /**
     * Form ids stored in FORM. tick only moves forward through them: WORM to GIANT to COCOON to
     * HYPERFLY, and never back.
     */
    public static final int WORM = 0, GIANT = 1, COCOON = 2, HYPERFLY = 3;

    // animation actions, synced
    public static final int A_NONE = 0, A_CAST = 1, A_SLAM = 2, A_BEAM = 3, A_GUST = 4, A_DIVE = 5;

    /**
     * All four values are synced so the client can pick particles and animation poses.
     * ACTION_START holds the server tickCount at the moment act was called.
     */
    private static final EntityDataAccessor<Integer> FORM = SynchedEntityData.defineId(MisterMindEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> ILLUSION = SynchedEntityData.defineId(MisterMindEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.defineId(MisterMindEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> ACTION_START = SynchedEntityData.defineId(MisterMindEntity.class, EntityDataSerializers.INT);

    /**
     * Particle options passed to sendParticles. PSI marks casts, illusions and the beam aim line,
     * SILK marks the cocoon, and SLIME marks the giant, the shockwave ring and larva.
     */
    private static final LanternParticles.Tint PSI = LanternParticles.light(0xB45CFF, 1.4f);
    private static final LanternParticles.Tint SILK = LanternParticles.shard(0xF4F0D8);
    private static final LanternParticles.Tint SLIME = LanternParticles.light(0x7CE04A, 1.3f);

    /**
     * ADD_MULTIPLIED_BASE adds base times amount. With a base scale of 1, GIANT_SCALE gives 2.7
     * and FLY_SCALE gives 2.2. Only one of them is applied at a time.
     */
    private static final AttributeModifier GIANT_SCALE = new AttributeModifier(FenteVo.id("mind_giant"), 1.7, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
    private static final AttributeModifier FLY_SCALE = new AttributeModifier(FenteVo.id("mind_hyperfly"), 1.2, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

    /**
     * tick keeps the bar's membership to living players within 48 blocks. The seen-by-player hooks
     * also add and remove players.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(getUUID(),
            Component.translatable("entity.fentevo.mister_mind").withStyle(ChatFormatting.LIGHT_PURPLE),
            BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Anchor for movement, leashing and spawn spots. guardLair and illusions set it before the
     * entity is added. Otherwise the first server tick sets it to the current position. It is not
     * part of the save data, so after a reload it becomes the reload position.
     */
    private Vec3 home;
    /**
     * The boss waits 60 ticks before its first attack.
     */
    private int attackCooldown = 60;
    /**
     * Cocoon ticks left. spinCocoon sets it and tick counts it down.
     */
    private int formTimer;
    /**
     * Worm bolt volley. The first bullet comes 8 ticks after the roll, and each later one 6 ticks
     * after the last.
     */
    private int boltsLeft, boltDelay;
    /**
     * beamTo is the locked aim point of the current beam. It is null between beams.
     */
    private Vec3 beamFrom, beamTo;
    private Vec3 waveCenter;
    /**
     * A value of -1 means no shockwave is expanding. From 0 it counts ring steps.
     */
    private int waveTick = -1;
    /**
     * Mobs summoned by this boss. Both summon paths that check it cap at 6 living mobs. The larva
     * rain does not check it. Dead mobs are pruned in tick, and the rest are discarded when the
     * boss dies.
     */
    private final List<Mob> spawned = new ArrayList<>();

    /**
     * Gravity is off because hover sets all motion. Persistence, together with removeWhenFarAway
     * returning false, keeps the boss from despawning.
     */
    public MisterMindEntity(EntityType<? extends MisterMindEntity> type, Level level) {
        super(type, level);
        setNoGravity(true);
        xpReward = 500;
        setPersistenceRequired();
    }

    /**
     * With 520 health the giant threshold is below 343.2 and the cocoon threshold is below 171.6.
     * A knockback resistance of 1.0 cancels knockback.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 520).add(Attributes.ARMOR, 8).add(Attributes.FOLLOW_RANGE, 64)
                .add(Attributes.ATTACK_DAMAGE, 10).add(Attributes.KNOCKBACK_RESISTANCE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.3);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(FORM, WORM);
        builder.define(ILLUSION, false);
        builder.define(ACTION, A_NONE);
        builder.define(ACTION_START, 0);
    }

    @Override
    protected void registerGoals() {
        // Only players are targeted. tick also picks a new target whenever the current one is gone
        // or dead.
        targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    // ---- debug back door ----

    public void debugForm(int form, boolean illusion) {
        // Used by readAdditionalSaveData as well. Both scale modifiers are removed first, so
        // switching form never stacks 2.7 and 2.2. formTimer is left untouched.
        entityData.set(FORM, form);
        entityData.set(ILLUSION, illusion);
        AttributeInstance scale = getAttribute(Attributes.SCALE);
        scale.removeModifier(GIANT_SCALE.id());
        scale.removeModifier(FLY_SCALE.id());
        if (form == GIANT) scale.addOrUpdateTransientModifier(GIANT_SCALE);
        if (form == HYPERFLY) scale.addOrUpdateTransientModifier(FLY_SCALE);
    }

    // ---- queries ----

    public int form() { return entityData.get(FORM); }
    public boolean illusion() { return entityData.get(ILLUSION); }
    public int action() { return entityData.get(ACTION); }
    /**
     * Ticks since the last act, plus the partial tick. Example: act at tickCount 100, then read at
     * tickCount 128, gives 28.
     */
    public float actionTime(float partial) { return tickCount - entityData.get(ACTION_START) + partial; }

    /**
     * Calling this with A_NONE also restamps ACTION_START, so actionTime counts from when the
     * action ended.
     */
    private void act(int action) {
        entityData.set(ACTION, action);
        entityData.set(ACTION_START, tickCount);
    }

    // ---- brain ----

    @Override
    public void tick() {
        super.tick();
        // The client only spawns particles from synced state. All decisions run on the server.
        if (!(level() instanceof ServerLevel level)) {
            clientParticles();
            return;
        }
        if (home == null) home = position();
        // home is set before the no-AI check, so frozen bosses still get an anchor.
        if (isNoAi()) return;

        if (illusion()) {
            // illusions only drift, then vanish after a while
            hover(level, getTarget(), 1.0);
            // At 20 ticks a second, an illusion lasts about 25 seconds.
            if (tickCount > 500) poof(level);
            return;
        }

        // boss bar + target upkeep
        bossBar.setProgress(getHealth() / getMaxHealth());
        for (ServerPlayer p : level.players()) {
            if (p.distanceToSqr(this) < 48 * 48 && p.isAlive()) bossBar.addPlayer(p); else bossBar.removePlayer(p);
        }
        LivingEntity target = getTarget();
        if (target == null || !target.isAlive()) {
            // A creative or spectator player found here is dropped, which leaves the boss without
            // a target until a later tick.
            target = level.getNearestPlayer(this, 40);
            if (target instanceof Player p && (p.isCreative() || p.isSpectator())) target = null;
            setTarget(target);
        }

        // phase transitions
        float frac = getHealth() / getMaxHealth();
        // Because of the else-if chain, at most one form change happens per tick. Example: one hit
        // from 70% to 20% makes the boss a giant this tick and a cocoon on the next.
        if (form() == WORM && frac < 0.66f) {
            becomeGiant(level);
        } else if (form() == GIANT && frac < 0.33f) {
            spinCocoon(level);
        } else if (form() == COCOON && --formTimer <= 0) {
            emerge(level);
        }

        hover(level, target, 1.0);
        tickWave(level);
        tickBeam(level, target);

        // shulker bolts (worm)
        if (boltsLeft > 0 && --boltDelay <= 0 && target != null) {
            level.addFreshEntity(new ShulkerBullet(level, this, target, Direction.Axis.Y));
            level.playSound(null, blockPosition(), SoundEvents.SHULKER_SHOOT, SoundSource.HOSTILE, 1.0f, 1.6f);
            boltsLeft--;
            boltDelay = 6;
        }

        // charge attack (hyperfly) — collision checked generously
        if (action() == A_DIVE && target != null) {
            // Example hit radius: with a bounding-box width of 1, the target is hit within 3
            // blocks. The dive ends on a hit or after 30 ticks, whichever comes first.
            if (distanceTo(target) < 2.5 + getBbWidth() / 2) {
                target.hurtServer(level, damageSources().mobAttack(this), 10);
                target.push(getDeltaMovement().x * 1.5, 0.6, getDeltaMovement().z * 1.5);
                act(A_NONE);
            } else if (actionTime(0) > 30) {
                act(A_NONE);
            }
        }

        if (target == null) return;
        // The cooldown is decremented on every tick, even while an action runs. If it expires
        // mid-action, the next attack starts on the first tick the action returns to A_NONE, or
        // at once while only a cast or gust is showing.
        if (--attackCooldown <= 0 && (action() == A_NONE || action() == A_CAST || action() == A_GUST)) attack(level, target);
        // Pruning runs only on ticks with a target, because of the early return above. The size
        // caps count any dead mobs still in the list.
        spawned.removeIf(m -> !m.isAlive());
    }

    /**
     * Works out a wanted point for the form, limits the step toward it to a per-form speed, then
     * blends 60% of the old velocity with 40% of the new step. Example: a worm 2 blocks from its
     * point with zero velocity gets a step of 0.35 and moves at 0.14.
     */
    private void hover(ServerLevel level, LivingEntity target, double speedScale) {
        // The worm circles at 0.064 radians per tick, one lap in about 98 ticks. The hyperfly
        // circles at 0.04, one lap in about 157 ticks.
        double t = tickCount * 0.04;
        Vec3 want;
        switch (form()) {
            case GIANT -> {
                // keeps five blocks off the target, on its own side
                want = target != null
                        ? target.position().add(position().subtract(target.position()).multiply(1, 0, 1).normalize().scale(5)).add(0, 1, 0)
                        : home;
            }
            // Hovers five blocks above home while invulnerable.
            case COCOON -> want = home.add(0, 5, 0);
            case HYPERFLY -> {
                // During a dive, hover does not steer or turn the boss, so the dive velocity set
                // in attack is left alone.
                if (action() == A_DIVE) return;
                want = home.add(Math.cos(t) * 8, 8 + Math.sin(t * 2) * 1.5, Math.sin(t) * 8);
            }
            default -> {
                // worm: circle the target
                Vec3 c = target != null ? target.position() : home;
                // Illusions are offset by their entity id, so copies sit at different points on
                // the circle instead of overlapping the real worm.
                double off = illusion() ? getId() * 1.7 : 0;
                want = c.add(Math.cos(t * 1.6 + off) * 6, 2.5 + Math.sin(t * 3 + off) * 0.8, Math.sin(t * 1.6 + off) * 6);
                Vec3 fromHome = want.subtract(home);
                // Leash: if the orbit point is more than 12 blocks from home horizontally, it is
                // pulled back to 12 while its height offset is kept.
                if (fromHome.horizontalDistance() > 12) {
                    want = home.add(fromHome.multiply(1, 0, 1).normalize().scale(12)).add(0, fromHome.y, 0);
                }
            }
        }
        // The slam overrides the form target. The boss keeps its x and z, rises to home.y + 6 for
        // the first 14 ticks, then drops to home.y before the wave starts at tick 20.
        if (form() == GIANT && action() == A_SLAM) {
            // rise during the slam windup, drop on impact
            float at = actionTime(0);
            want = position().multiply(1, 0, 1).add(0, home.y + (at < 14 ? 6 : 0), 0);
        }
        Vec3 to = want.subtract(position());
        // Giants move slowest at 0.25 and hyperflies fastest at 0.55 per tick.
        double max = (form() == HYPERFLY ? 0.55 : form() == GIANT ? 0.25 : 0.35) * speedScale;
        Vec3 v = to.length() > max ? to.normalize().scale(max) : to;
        setDeltaMovement(getDeltaMovement().scale(0.6).add(v.scale(0.4)));
        move(MoverType.SELF, getDeltaMovement());
        if (target != null) lookAt(EntityAnchorArgument.Anchor.EYES, target.getEyePosition());
        yBodyRot = getYRot();
    }

    private void attack(ServerLevel level, LivingEntity target) {
        // A roll of 0 to 2 picks the move. Worm: each of its three moves has a 1 in 3 chance.
        // Giant: slam 2 in 3, summon 1 in 3. Hyperfly: beam 1/3, gust 1/3, and the last third is
        // split evenly between dive and larva rain.
        int roll = random.nextInt(3);
        switch (form()) {
            case WORM -> {
                attackCooldown = 70 + random.nextInt(30);
                act(A_CAST);
                if (roll == 0) { boltsLeft = 3; boltDelay = 8; }
                else if (roll == 1) illusions(level);
                else mindControl(level, 100);
            }
            case GIANT -> {
                attackCooldown = 80 + random.nextInt(30);
                if (roll == 0 || roll == 1) { act(A_SLAM); }
                else { act(A_CAST); monsterSociety(level, target); }
            }
            case COCOON -> {
                // While cocooned, one larva drops every 20 ticks until 6 summoned mobs are alive.
                attackCooldown = 20;
                if (spawned.size() < 6) larva(level, position().add(0, -1, 0));
            }
            case HYPERFLY -> {
                attackCooldown = 50 + random.nextInt(30);
                if (roll == 0) { act(A_BEAM); beamFrom = null; }
                else if (roll == 1) { act(A_GUST); gust(level); }
                else if (random.nextBoolean()) {
                    act(A_DIVE);
                    // Launches at 1.3 blocks per tick toward the target's eyes. tick then checks
                    // for a hit each tick.
                    setDeltaMovement(target.getEyePosition().subtract(position()).normalize().scale(1.3));
                    level.playSound(null, blockPosition(), SoundEvents.PHANTOM_SWOOP, SoundSource.HOSTILE, 2.0f, 0.6f);
                } else {
                    // Four silverfish spawn 6 blocks above the target, spread with a standard
                    // deviation of 3 blocks. This path does not check the size of spawned.
                    for (int i = 0; i < 4; i++) larva(level, target.position().add(random.nextGaussian() * 3, 6, random.nextGaussian() * 3));
                }
            }
            default -> attackCooldown = 40;
        }
    }

    // ---- abilities ----

    private void illusions(ServerLevel level) {
        say(level, "illusions");
        for (int i = 0; i < 5; i++) {
            // The count is checked on every pass, so there are never more than 5 illusions within
            // 30 blocks after a cast, counting ones from earlier casts.
            if (level.getEntitiesOfClass(MisterMindEntity.class, getBoundingBox().inflate(30), MisterMindEntity::illusion).size() >= 5) break;
            MisterMindEntity copy = FenteVo.MISTER_MIND.create(level, EntitySpawnReason.MOB_SUMMONED);
            if (copy == null) break;
            // The flag is set before the copy is added, so its first tick and startSeenByPlayer
            // already treat it as an illusion.
            copy.entityData.set(ILLUSION, true);
            copy.home = home;
            copy.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1.0);
            copy.setHealth(1);
            copy.xpReward = 0;
            Vec3 at = home.add(random.nextGaussian() * 6, 2.5, random.nextGaussian() * 6);
            copy.snapTo(at.x, at.y, at.z, random.nextFloat() * 360, 0);
            level.addFreshEntity(copy);
            level.sendParticles(PSI, at.x, at.y, at.z, 20, 0.3, 0.3, 0.3, 0);
        }
        // the worm itself blinks to a random spot among them
        Vec3 swap = home.add(random.nextGaussian() * 6, 2.5, random.nextGaussian() * 6);
        level.sendParticles(PSI, getX(), getY(), getZ(), 20, 0.3, 0.3, 0.3, 0);
        teleportTo(swap.x, swap.y, swap.z);
        level.playSound(null, blockPosition(), SoundEvents.ILLUSIONER_CAST_SPELL, SoundSource.HOSTILE, 1.5f, 1.2f);
    }

    private void mindControl(ServerLevel level, int ticks) {
        say(level, "control");
        level.playSound(null, blockPosition(), SoundEvents.ELDER_GUARDIAN_CURSE, SoundSource.HOSTILE, 1.2f, 1.4f);
        for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(24))) {
            if (p.isCreative() || p.isSpectator()) continue;
            // Mind control lasts ticks and Nausea lasts 40 ticks longer. With 100 that is 100 and
            // 140 ticks.
            p.addEffect(new MobEffectInstance(FenteVo.MIND_CONTROL, ticks, 0));
            p.addEffect(new MobEffectInstance(MobEffects.NAUSEA, ticks + 40, 0));
        }
    }

    private void becomeGiant(ServerLevel level) {
        entityData.set(FORM, GIANT);
        getAttribute(Attributes.SCALE).addOrUpdateTransientModifier(GIANT_SCALE);
        // clear away any illusions
        for (MisterMindEntity copy : level.getEntitiesOfClass(MisterMindEntity.class, getBoundingBox().inflate(40), MisterMindEntity::illusion)) {
            copy.poof(level);
        }
        say(level, "giant");
        level.playSound(null, blockPosition(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 2.0f, 1.4f);
        level.sendParticles(SLIME, getX(), getY() + 1, getZ(), 80, 1.5, 1.5, 1.5, 0);
        attackCooldown = 40;
    }

    private void monsterSociety(ServerLevel level, LivingEntity target) {
        say(level, "society");
        level.playSound(null, blockPosition(), SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.HOSTILE, 1.5f, 0.8f);
        EntityType<?>[] types = {
                EntityTypes.ZOMBIE, EntityTypes.SKELETON,
                EntityTypes.ZOMBIE, EntityTypes.SKELETON
        };
        // At most four mobs spawn, fewer if spawned reaches 6. A spawn that returns no Mob is
        // skipped and not counted.
        for (EntityType<?> type : types) {
            if (spawned.size() >= 6) break;
            Vec3 at = home.add(random.nextGaussian() * 7, 0.5, random.nextGaussian() * 7);
            if (type.spawn(level, BlockPos.containing(at), EntitySpawnReason.MOB_SUMMONED) instanceof Mob slave) {
                slave.setCustomName(Component.translatable("entity.fentevo.mind_slave").withStyle(ChatFormatting.LIGHT_PURPLE));
                slave.addEffect(new MobEffectInstance(MobEffects.GLOWING, 1200, 0, false, false));
                // controlled monsters don't like the sun
                slave.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 2400, 0, false, false));
                slave.setTarget(target);
                spawned.add(slave);
                level.sendParticles(PSI, at.x, at.y + 1, at.z, 20, 0.3, 0.6, 0.3, 0);
            }
        }
        // Every player within 24 blocks gets Darkness, creative players included.
        for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(24))) {
            p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 160, 0));
        }
    }

    private void tickWave(ServerLevel level) {
        // The server's actionTime is a whole number, so the wave starts exactly once per slam, 20
        // ticks in, at home height under the boss.
        if (form() == GIANT && action() == A_SLAM && (int) actionTime(0) == 20) {
            waveCenter = new Vec3(getX(), home.y, getZ());
            waveTick = 0;
            level.playSound(null, blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1.6f, 0.6f);
            level.sendParticles(ParticleTypes.EXPLOSION, waveCenter.x, waveCenter.y, waveCenter.z, 3, 1, 0, 1, 0);
            level.sendParticles(LanternParticles.shockwave(0xB45CFF, 7f), waveCenter.x, waveCenter.y + 0.1, waveCenter.z, 1, 0, 0, 0, 0);
        }
        // The slam action clears after tick 34. The wave it started keeps expanding on its own.
        if (action() == A_SLAM && actionTime(0) > 34) act(A_NONE);
        if (waveTick < 0) return;
        // The radius grows 0.6 per tick, from 1 at step 0 to 15.4 at step 24, then the wave ends.
        double r = 1 + waveTick * 0.6;
        for (int i = 0; i < 48; i++) {
            double a = i * Math.PI * 2 / 48;
            level.sendParticles(SLIME, waveCenter.x + Math.cos(a) * r, waveCenter.y + 0.2, waveCenter.z + Math.sin(a) * r, 1, 0, 0.05, 0, 0);
        }
        for (Player p : level.getEntitiesOfClass(Player.class, new AABB(waveCenter, waveCenter).inflate(r + 1, 3, r + 1))) {
            double d = p.position().subtract(waveCenter).horizontalDistance();
            // only grounded players standing on the ring itself are hit
            boolean grounded = p.onGround() && Math.abs(p.getY() - waveCenter.y) < 2.5;
            // The hit band is 1.8 blocks wide. A player standing still 5 blocks out passes the
            // check at radii 4.6, 5.2 and 5.8, which is three ticks in a row.
            if (grounded && Math.abs(d - r) < 0.9 && !p.isCreative()) {
                p.hurtServer(level, damageSources().mobAttack(this), 7);
                p.push(0, 0.9, 0);
                // Marks the pushed player's motion to be sent, so the upward knock reaches the
                // client.
                p.needsSync = true;
            }
        }
        if (++waveTick > 24) waveTick = -1;
    }

    private void spinCocoon(ServerLevel level) {
        entityData.set(FORM, COCOON);
        // The giant scale is dropped, so the cocoon uses base size. act(A_NONE) cancels any slam
        // in progress.
        getAttribute(Attributes.SCALE).removeModifier(GIANT_SCALE.id());
        formTimer = 110;
        act(A_NONE);
        say(level, "cocoon");
        level.playSound(null, blockPosition(), SoundEvents.SNIFFER_EGG_CRACK, SoundSource.HOSTILE, 2.0f, 0.5f);
    }

    private void emerge(ServerLevel level) {
        entityData.set(FORM, HYPERFLY);
        // Only FLY_SCALE is applied here, because spinCocoon already removed the giant modifier.
        getAttribute(Attributes.SCALE).addOrUpdateTransientModifier(FLY_SCALE);
        say(level, "hyperfly");
        level.playSound(null, blockPosition(), SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 1.5f, 1.6f);
        level.sendParticles(SILK, getX(), getY() + 1, getZ(), 120, 1.5, 1.5, 1.5, 0.05);
        attackCooldown = 40;
    }

    /**
     * Beam timeline in action ticks. Ticks 0 to 15 track the target's eyes. Ticks 0 to 27 show the
     * aim line. Tick 28 fires. After tick 34 the action clears.
     */
    private void tickBeam(ServerLevel level, LivingEntity target) {
        if (action() != A_BEAM) return;
        float at = actionTime(0);
        Vec3 eye = getEyePosition();
        // The aim freezes from tick 16, so the shot lands where the target's eyes were 12 ticks
        // before firing.
        if (at < 16 && target != null) beamTo = target.getEyePosition();
        // Null when no target was seen during the aim window, and then the action just clears
        // after tick 34.
        if (beamTo == null) { if (at > 34) act(A_NONE); return; }
        Vec3 dir = beamTo.subtract(eye).normalize();
        double len = 30;
        if (at < 28) {
            // warning aim line
            for (int i = 0; i < (int) len; i += 2) {
                level.sendParticles(PSI, eye.x + dir.x * i, eye.y + dir.y * i, eye.z + dir.z * i, 1, 0.02, 0.02, 0.02, 0);
            }
            if ((int) at == 1) level.playSound(null, blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 1.5f, 2.0f);
            return;
        }
        if ((int) at == 28) {
            level.playSound(null, blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 2.0f, 1.5f);
            for (int i = 0; i < len; i++) {
                level.sendParticles(ParticleTypes.SONIC_BOOM, eye.x + dir.x * i, eye.y + dir.y * i, eye.z + dir.z * i, 1, 0, 0, 0, 0);
            }
            for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(len))) {
                Vec3 rel = p.getBoundingBox().getCenter().subtract(eye);
                double along = rel.dot(dir);
                if (along < 0 || along > len) continue;
                // A player is hit when their box centre is 0 to 30 blocks along the beam and less
                // than 1.4 blocks from its line. Example: 10 along and 1 off is hit.
                if (rel.subtract(dir.scale(along)).length() < 1.4) {
                    p.hurtServer(level, damageSources().indirectMagic(this, this), 14);
                    p.addEffect(new MobEffectInstance(MobEffects.WITHER, 60, 1));
                }
            }
        }
        if (at > 34) { act(A_NONE); beamTo = null; }
    }

    private void gust(ServerLevel level) {
        level.playSound(null, blockPosition(), SoundEvents.ENDER_DRAGON_FLAP, SoundSource.HOSTILE, 3.0f, 0.7f);
        level.sendParticles(ParticleTypes.CLOUD, getX(), getY(), getZ(), 60, 3, 1, 3, 0.2);
        for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(14))) {
            if (p.isCreative()) continue;
            // Pushes players 2.2 horizontally away from the boss, with 0.5 upward.
            Vec3 away = p.position().subtract(position()).normalize().scale(2.2);
            p.push(away.x, 0.5, away.z);
            p.needsSync = true;
            p.hurtServer(level, damageSources().mobAttack(this), 4);
            p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1));
        }
        // Added after attack has set the cooldown, so the hyperfly waits 60 to 89 ticks after a
        // gust.
        attackCooldown += 10;
    }

    private void larva(ServerLevel level, Vec3 at) {
        // spawn can return null. Only a real Mob is named and tracked.
        if (EntityTypes.SILVERFISH.spawn(level, BlockPos.containing(at), EntitySpawnReason.MOB_SUMMONED) instanceof Mob larva) {
            larva.setCustomName(Component.translatable("entity.fentevo.mind_larva"));
            spawned.add(larva);
            level.sendParticles(SLIME, at.x, at.y, at.z, 10, 0.2, 0.2, 0.2, 0);
        }
    }

    // ---- damage & death ----

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        // Any damage source pops an illusion. Only a player source also gets Nausea and the
        // overlay message.
        if (illusion()) {
            // one hit pops an illusion and dizzies the attacker
            if (source.getEntity() instanceof Player p) {
                p.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 80, 0));
                p.sendOverlayMessage(Component.translatable("message.fentevo.mind_illusion"));
            }
            poof(level);
            return true;
        }
        if (form() == COCOON) {
            level.sendParticles(SILK, getX(), getY() + 1, getZ(), 6, 0.4, 0.6, 0.4, 0);
            level.playSound(null, blockPosition(), SoundEvents.WOOL_HIT, SoundSource.HOSTILE, 1.0f, 0.7f);
            // Returning false means the cocoon takes no damage at all.
            return false;
        }
        return super.hurtServer(level, source, damage);
    }

    private void poof(ServerLevel level) {
        level.sendParticles(PSI, getX(), getY() + 0.5, getZ(), 30, 0.4, 0.4, 0.4, 0.05);
        level.playSound(null, blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.HOSTILE, 1.0f, 1.6f);
        discard();
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // super.die runs first. The client and illusions skip all reward and cleanup.
        if (!(level() instanceof ServerLevel level) || illusion()) return;
        say(level, "defeat");
        bossBar.removeAllPlayers();
        // Summoned mobs vanish with the boss and are not killed, so they drop nothing.
        for (Mob m : spawned) m.discard();
        for (MisterMindEntity copy : level.getEntitiesOfClass(MisterMindEntity.class, getBoundingBox().inflate(40), MisterMindEntity::illusion)) {
            copy.poof(level);
        }
        level.sendParticles(PSI, getX(), getY() + 1, getZ(), 150, 2, 2, 2, 0.1);
        spawnAtLocation(level, new ItemStack(Items.DIAMOND, 10));
        spawnAtLocation(level, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
        // bottled wisdom
        spawnAtLocation(level, new ItemStack(Items.EXPERIENCE_BOTTLE, 24));
        spawnAtLocation(level, new ItemStack(FenteVo.MIND_SPECTACLES));
        // Stored in a static shared by every boss, and read by guardLair for its respawn delay.
        lastDefeated = level.getGameTime();
        if (source.getEntity() instanceof ServerPlayer p) Progression.addXp(p, 400);
    }

    /**
     * The message is a dark purple name prefix plus the key "mind.fentevo." followed by line, in
     * bold light purple. It goes to players within 60 blocks.
     */
    private void say(ServerLevel level, String line) {
        Component text = Component.literal("[").append(Component.translatable("entity.fentevo.mister_mind"))
                .append("] ").withStyle(ChatFormatting.DARK_PURPLE)
                .append(Component.translatable("mind.fentevo." + line).withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
        for (ServerPlayer p : level.players()) {
            if (p.distanceToSqr(this) < 60 * 60) p.sendSystemMessage(text);
        }
    }

    // ---- plumbing ----

    @Override public void startSeenByPlayer(ServerPlayer player) { super.startSeenByPlayer(player); if (!illusion()) bossBar.addPlayer(player); }
    @Override public void stopSeenByPlayer(ServerPlayer player) { super.stopSeenByPlayer(player); bossBar.removePlayer(player); }
    /**
     * Clears the bar on any removal, including discard from poof.
     */
    @Override public void remove(Entity.RemovalReason reason) { super.remove(reason); bossBar.removeAllPlayers(); }
    @Override public boolean removeWhenFarAway(double distance) { return false; }
    /**
     * Illusions are never written to disk.
     */
    @Override public boolean shouldBeSaved() { return super.shouldBeSaved() && !illusion(); }
    /**
     * His form and the cocoon's time left are saved, so a reload neither shrinks him back to the
     * worm nor spins a second cocoon.
     */
    @Override protected void addAdditionalSaveData(ValueOutput out) { super.addAdditionalSaveData(out); out.putInt("form", form()); out.putInt("form_timer", formTimer); }
    /**
     * Transient scale modifiers are not saved, so debugForm puts back the one for the stored form.
     * A cocoon saved with a timer of 0 emerges on its first tick, because the countdown goes to
     * -1.
     */
    @Override protected void readAdditionalSaveData(ValueInput in) { super.readAdditionalSaveData(in); debugForm(in.getIntOr("form", WORM), false); formTimer = in.getIntOr("form_timer", 0); }

    @Override protected SoundEvent getAmbientSound() { return form() == HYPERFLY ? SoundEvents.PHANTOM_AMBIENT : SoundEvents.SILVERFISH_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource source) { return form() == HYPERFLY ? SoundEvents.PHANTOM_HURT : SoundEvents.SILVERFISH_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.PHANTOM_DEATH; }
    public float getVoicePitch() { return form() == WORM ? 1.5f : 0.8f; }

    /**
     * Particles are chosen only from synced form, illusion and action values, each with a random
     * chance per tick.
     */
    private void clientParticles() {
        if (illusion() && random.nextInt(4) == 0) {
            level().addParticle(ParticleTypes.WITCH, getRandomX(0.5), getRandomY(), getRandomZ(0.5), 0, 0, 0);
        }
        if (form() == COCOON && random.nextInt(2) == 0) {
            level().addParticle(ParticleTypes.WHITE_ASH, getRandomX(1), getRandomY(), getRandomZ(1), 0, 0, 0);
        }
        if (form() == HYPERFLY && random.nextInt(2) == 0) {
            level().addParticle(ParticleTypes.PORTAL, getRandomX(1.5), getRandomY(), getRandomZ(1.5), 0, -0.2, 0);
        }
        if (action() == A_CAST && random.nextInt(2) == 0) {
            level().addParticle(ParticleTypes.ENCHANT, getX(), getEyeY() + 0.5, getZ(), random.nextGaussian(), 0.5, random.nextGaussian());
        }
    }

    // ---- lair guardian ----

    private static long lastDefeated = -1_000_000;

    /**
     * Spawns the boss only when all these hold: the player is on the Venus dimension, within 14
     * blocks of the lair centre, and not in creative or spectator mode; no defeat happened in the
     * last 12,000 game ticks; and no real boss is within 80 blocks. The starting value of
     * lastDefeated lets the check pass from game time 0.
     */
    public static void guardLair(ServerPlayer player) {
        if (player.level().dimension() != Planets.key(SolarSystem.VENUS)) return;
        BlockPos lair = SpaceStructures.lairCenter();
        if (player.blockPosition().distSqr(lair) > 14 * 14 || player.isCreative() || player.isSpectator()) return;
        ServerLevel level = player.level();
        if (level.getGameTime() - lastDefeated < 12_000) return;
        if (!level.getEntitiesOfClass(MisterMindEntity.class, player.getBoundingBox().inflate(80), m -> !m.illusion()).isEmpty()) return;
        MisterMindEntity mind = FenteVo.MISTER_MIND.create(level, EntitySpawnReason.EVENT);
        if (mind == null) return;
        // The boss appears 2.5 blocks above the lair, but its home sits at the lair block's bottom
        // centre. Orbits and the cocoon are measured from that home.
        mind.snapTo(lair.getX() + 0.5, lair.getY() + 2.5, lair.getZ() + 0.5, 0, 0);
        mind.home = Vec3.atBottomCenterOf(lair);
        level.addFreshEntity(mind);
        mind.say(level, "intro");
        level.playSound(null, lair, SoundEvents.WITHER_AMBIENT, SoundSource.HOSTILE, 1.0f, 2.0f);
    }

    // ---- misc getters ----

    public float wiggle(float partialTicks) { return (tickCount + partialTicks) * (form() == GIANT ? 0.18f : 0.3f); }
    @Override public boolean isPushable() { return false; }
    /**
     * No experience is dropped for illusions.
     */
    @Override public boolean shouldDropExperience() { return !illusion(); }
    /**
     * On the client this is always null, because home is only set on the server.
     */
    public Vec3 home() { return home; }

    /**
     * Quadratic ease-out clamped to 0 to 1. Example: 0.5 gives 0.75.
     */
    public static float easeOut(float t) { t = Mth.clamp(t, 0, 1); return 1 - (1 - t) * (1 - t); }
}
