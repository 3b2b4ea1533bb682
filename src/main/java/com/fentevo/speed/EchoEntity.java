package com.fentevo.speed;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A recorded person on the timeline. Never saved with the world; it follows its recording without
 * physics or AI until it leaves the track or becomes a timed remnant.
 */
public class EchoEntity extends PathfinderMob {

    /**
     * An empty OWNER string means no owner.
     */
    private static final EntityDataAccessor<String> OWNER = SynchedEntityData
            .defineId(EchoEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Boolean> REMNANT = SynchedEntityData
            .defineId(EchoEntity.class, EntityDataSerializers.BOOLEAN);

    /** The suit they wore: Legacy ordinal + 1, 0 for none. */
    private static final EntityDataAccessor<Integer> SUIT = SynchedEntityData
            .defineId(EchoEntity.class, EntityDataSerializers.INT);

    /**
     * The echo starts as a puppet with no physics, gravity, AI or sound. Only snapTo from the
     * recording moves it.
     */
    public EchoEntity(EntityType<? extends EchoEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
        this.setNoAi(true);
        this.setSilent(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 20.0)
            .add(Attributes.ATTACK_DAMAGE, 7.0)
            .add(Attributes.MOVEMENT_SPEED, 0.38)
            .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(OWNER, "");
        builder.define(REMNANT, false);
        builder.define(SUIT, 0);
    }

    /**
     * Returns null when unset. UUID.fromString throws on a non-empty string that isn't a UUID.
     */
    public UUID owner() {
        var s = entityData.get(OWNER);
        return s.isEmpty() ? null : UUID.fromString(s);
    }

    void setOwner(UUID id) {
        entityData.set(OWNER, id.toString());
    }

    /**
     * Makes a timed remnant. Setting life starts the countdown in tick. Physics and AI come back
     * on, so the registered goals run.
     */
    public void makeRemnant(UUID owner, int ticks) {
        setOwner(owner);
        entityData.set(REMNANT, true);
        life = ticks;
        noPhysics = false;
        setNoGravity(false);
        setNoAi(false);
    }

    /** Updates the synced suit number only when it changes. */
    void setSuit(int legacyPlusOne) {
        if (entityData.get(SUIT) != legacyPlusOne) entityData.set(SUIT, legacyPlusOne);
    }

    /** The look of the worn suit, by its synced number. */
    public String suit() {
        return SpeedLooks.byNumber(entityData.get(SUIT));
    }

    /** Their suit as a {@link Legacy}, or null when none or out of range. */
    public Legacy suitLegacy() {
        int s = entityData.get(SUIT);
        // SUIT holds ordinal + 1, so 3 gives Legacy.values()[2]. Zero, negative and out-of-range
        // values give null.
        return s > 0 && s <= Legacy.values().length ? Legacy.values()[s - 1] : null;
    }

    public boolean remnant() {
        return entityData.get(REMNANT);
    }

    // === AI ======================================================================================

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.4, true));
        this.goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Monster.class, true));
    }

    // === Tracking =================================================================================

    private int life = -1; // lifetime once a remnant, in ticks

    @Override
    public void tick() {
        super.tick();
        // A life of -1 means the echo is not a remnant. Only the server counts down.
        if (level().isClientSide() || life < 0) return;
        // Ticks of 0 or less still discard on the next tick, because the pre-decrement makes life
        // non-positive.
        if (--life <= 0 && level() instanceof ServerLevel s) {
            s.sendParticles(ParticleTypes.REVERSE_PORTAL, getX(), getY() + 1, getZ(), 30, 0.3, 0.6, 0.3, 0.05);
            discard();
        }
    }

    /**
     * Echoes are rebuilt from the recording, so none is written to the save.
     */
    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    /** The flags byte the recorder wrote, back as a pose — crouch, sprint, swim, glide. */
    void pose(int flags) {
        // Bit 0x01 is crouch, 0x04 sprint, 0x10 swim and 0x20 glide. For the pose, gliding wins
        // over swimming, and swimming wins over crouching.
        setShiftKeyDown((flags & Chronicle.F_SNEAK) != 0);
        setSprinting((flags & Chronicle.F_SPRINT) != 0);
        boolean glide = (flags & Chronicle.F_GLIDE) != 0, swim = (flags & Chronicle.F_SWIM) != 0;
        setSharedFlag(7, glide); // shared flag 7 is fall-flying
        setPose(glide ? Pose.FALL_FLYING : swim ? Pose.SWIMMING
                : (flags & Chronicle.F_SNEAK) != 0 ? Pose.CROUCHING : Pose.STANDING);
        setSwimming(swim);
    }

    // === Staying real ============================================================================

    /** The body fell off the true path: physics and AI back on, with no goals of its own. */
    void leaveTrack() {
        noPhysics = false;
        setNoGravity(false);
        // Goals are cleared before AI turns on, so the freed body moves under physics but never
        // attacks or looks at players.
        goalSelector.removeAllGoals(g -> true);
        targetSelector.removeAllGoals(g -> true);
        setNoAi(false);
    }

    @Override
    public boolean isPickable() {
        return !remnant(); // remnants can't be targeted
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (remnant()) return false; // remnants take no damage
        return super.hurtServer(level, source, amount);
    }

    // === Death ===================================================================================

    @Override
    public void die(DamageSource source) {
        // Vanilla death handling runs first. Echoes.died is called only on the server.
        super.die(source);
        if (level() instanceof ServerLevel s) Echoes.died(s, this);
    }

    /**
     * Distance despawning is off. Echoes removes out-of-range echoes itself.
     */
    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }
}
