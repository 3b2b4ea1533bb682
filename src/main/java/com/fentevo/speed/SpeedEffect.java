package com.fentevo.speed;

import com.fentevo.FenteVo;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * The speedster's gesture effects, as ONE entity for all of them - ring, dome, funnel, helmet, fists, cracks, portal.
 * Synced to every nearby client, and each one is discarded by the server once its {@code life} and {@code delay} have
 * run out; it can't be hurt. Renderers switch on {@link #kind}.
 */
public class SpeedEffect extends Entity {

    /**
     * These are the values of the synced KIND byte that renderers switch on. Keep each number
     * fixed.
     */
    public static final byte RING = 0;
    public static final byte DOME = 1;
    public static final byte FUNNEL = 2;
    public static final byte HELMET = 3;
    public static final byte FISTS = 4;
    public static final byte CRACKS = 5;
    public static final byte PORTAL = 6;

    /**
     * Each accessor needs a default in defineSynchedData before it can be read or set.
     */
    private static final EntityDataAccessor<Byte> KIND = SynchedEntityData.defineId(SpeedEffect.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.defineId(SpeedEffect.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> LIFE = SynchedEntityData.defineId(SpeedEffect.class, EntityDataSerializers.INT);
    /** Ticks to wait before the effect shows; they add to its lifetime. */
    private static final EntityDataAccessor<Integer> DELAY = SynchedEntityData.defineId(SpeedEffect.class, EntityDataSerializers.INT);
    /** Id of the entity to follow instead of staying put, or -1. */
    private static final EntityDataAccessor<Integer> OWNER = SynchedEntityData.defineId(SpeedEffect.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> SIZE = SynchedEntityData.defineId(SpeedEffect.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Vector3fc> DIR = SynchedEntityData.defineId(SpeedEffect.class, EntityDataSerializers.VECTOR3);

    public SpeedEffect(EntityType<? extends SpeedEffect> type, Level level) {
        super(type, level);
        // It passes through blocks and other entities.
        noPhysics = true;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // This is compared with a squared distance, so effects show up to 128 blocks away.
        return distance < 128.0 * 128.0;
    }

    /**
     * Raise one. {@code life} counts ticks of visible effect; {@code delay} counts ticks to wait before it appears.
     * Returns null if the entity couldn't be created.
     */
    public static SpeedEffect spawn(
            ServerLevel level,
            byte kind,
            Vec3 at,
            Vec3 dir,
            float size,
            int rgb,
            int life,
            int delay,
            Entity owner) {
        // Creation can fail, so callers must handle a null return.
        SpeedEffect e = FenteVo.SPEED_EFFECT.create(level, EntitySpawnReason.TRIGGERED);
        if (e == null) return null;
        e.snapTo(at.x, at.y, at.z, 0, 0);
        e.entityData.set(KIND, kind);
        e.entityData.set(COLOR, rgb);
        e.entityData.set(LIFE, life);
        e.entityData.set(DELAY, delay);
        e.entityData.set(SIZE, size);
        // The VECTOR3 serializer carries floats, so the direction loses double precision.
        e.entityData.set(DIR, new Vector3f((float) dir.x, (float) dir.y, (float) dir.z));
        // -1 means no owner. tick only follows ids of 0 or more.
        e.entityData.set(OWNER, owner == null ? -1 : owner.getId());
        level.addFreshEntity(e);
        return e;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // These defaults hold until spawn's values arrive, and for any instance not made through
        // spawn: a white upward ring lasting 10 ticks.
        builder.define(KIND, RING)
                .define(COLOR, 0xFFFFFF)
                .define(LIFE, 10)
                .define(DELAY, 0)
                .define(OWNER, -1)
                .define(SIZE, 1.0F)
                .define(DIR, new Vector3f(0.0F, 1.0F, 0.0F));
    }

    public byte kind() {
        return entityData.get(KIND);
    }

    public int color() {
        return entityData.get(COLOR);
    }

    public int life() {
        return entityData.get(LIFE);
    }

    public int delay() {
        return entityData.get(DELAY);
    }

    public float size() {
        return entityData.get(SIZE);
    }

    public Vec3 dir() {
        Vector3fc v = entityData.get(DIR);
        return new Vec3(v.x(), v.y(), v.z());
    }

    @Override
    public void tick() {
        super.tick();
        // Stick to the owner, if there is one and it's loaded.
        int owner = entityData.get(OWNER);
        if (owner >= 0) {
            // An owner that isn't found leaves the effect where it last was.
            Entity o = level().getEntity(owner);
            if (o != null) setPos(o.getX(), o.getY(), o.getZ());
        }
        // Only the server discards, and the removal then reaches clients. With life 10 and delay
        // 5, it goes once tickCount passes 15.
        if (!level().isClientSide() && tickCount > life() + delay()) discard();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Effects can never be damaged.
        return false;
    }

    /**
     * No effect state is saved or loaded.
     */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {}
}
