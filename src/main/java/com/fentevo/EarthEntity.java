/*
 * Serves as a data-less, physics-free entity the client keeps beside the player as the point the
 * space sky is drawn from. It ignores damage and picking, and saves and loads nothing.
 */
package com.fentevo;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The anchor the space sky is drawn from (see SpaceSkyRenderer). The client spawns one for itself
 * while in space and moves it to the player each tick; it has no data, cannot be hurt or picked,
 * and is never saved.
 */
public class EarthEntity extends Entity {

    public EarthEntity(EntityType<? extends EarthEntity> type, Level level) {
        super(type, level);
        // With noPhysics set the entity skips collision, so moving it onto the player each tick
        // never pushes it aside.
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource src, float amount) { return false; }

    @Override
    public boolean isPickable() { return false; }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {}
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {}
}
