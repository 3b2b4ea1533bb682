/*
 * Stores a cosmetic arc's endpoints and style as synced entity data. The server-side set call
 * writes the start as the entity position, and writes the end, colour, width and life into tracked
 * fields. The public accessors read those values back, so clients can draw the arc from them. Each
 * server tick compares the entity's age with its life and discards it once the age passes that
 * life. Nothing is written to saves, so an arc holds no state beyond what is synced.
 */
package com.fentevo.speed;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * A synced lightning arc between two points. Purely cosmetic: it cannot be
 * hurt or picked, and removes itself once its life runs out.
 */
public class LightningArc extends Entity {
    /**
     * END holds only the far endpoint; the near endpoint is the entity's own position, which set
     * places at the start point.
     */
    private static final EntityDataAccessor<Vector3fc> END = SynchedEntityData.defineId(LightningArc.class, EntityDataSerializers.VECTOR3);
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.defineId(LightningArc.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> LIFE = SynchedEntityData.defineId(LightningArc.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> WIDTH = SynchedEntityData.defineId(LightningArc.class, EntityDataSerializers.FLOAT);

    public LightningArc(EntityType<? extends LightningArc> type, Level level) {
        super(type, level);
        // noPhysics lets the entity ignore block collision, so it stays at the start point it was
        // given.
        this.noPhysics = true;
    }

    /** Sets the arc's start, end, colour, width and life. */
    void set(Vec3 from, Vec3 to, int rgb, float width, int life) {
        setPos(from);
        entityData.set(END, to.toVector3f());
        entityData.set(COLOR, rgb);
        entityData.set(WIDTH, width);
        entityData.set(LIFE, life);
    }

    public Vec3 end() { return new Vec3(entityData.get(END)); }
    public int color() { return entityData.get(COLOR); }
    public float width() { return entityData.get(WIDTH); }
    public int life() { return entityData.get(LIFE); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        // These defaults apply until set is called: the end at the origin, a life of 6 ticks and a
        // width of 1.
        b.define(END, new Vector3f())
                .define(COLOR, 0xffd22e)
                .define(LIFE, 6)
                .define(WIDTH, 1f);
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server removes the arc, and clients see the removal through entity tracking.
        // super.tick has already advanced tickCount, so with the default life of 6 the arc is
        // discarded on the tick where tickCount reaches 7.
        if (!level().isClientSide() && tickCount > life()) discard();
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The argument is a squared distance, so the arc renders within 160 blocks.
        return distance < 160 * 160;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource src, float amount) { return false; }

    @Override
    public boolean isPickable() { return false; }

    /**
     * Both save hooks are empty, so nothing is saved or loaded.
     */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {}
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {}
}
