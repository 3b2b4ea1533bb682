/*
 * One mob class serving two entity types. The type picks the goals here and decides the soldier
 * flag. Soldiers get a melee goal but no goal that picks a target, so they fight only once
 * something else sets one. Citizens get a water-avoiding stroll instead, and both kinds watch
 * nearby players and look around.
 */
package com.fentevo.speed;

import com.fentevo.FenteVo;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The people of Gorilla City. Citizens stroll about the city; soldiers hold their posts at the
 * gates until Grodd calls them on a player (GroddBoss sets their target), then fight.
 */
public class GorillaEntity extends PathfinderMob {

    /** Soldier or citizen, fixed by the entity type. */
    public final boolean soldier;

    public GorillaEntity(EntityType<? extends GorillaEntity> type, Level level) {
        super(type, level);
        // Set after registerGoals has already run, so goal code must not read it.
        this.soldier = type == FenteVo.GORILLA_SOLDIER;
    }

    public static AttributeSupplier.Builder citizen() {
        // No attack damage is added, so a citizen has no damage of its own.
        return PathfinderMob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 30.0)
            .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    /** Grodd sends soldiers at players up to 48 blocks away, hence the long follow range. */
    public static AttributeSupplier.Builder soldier() {
        return PathfinderMob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 40.0)
            .add(Attributes.ATTACK_DAMAGE, 7.0)
            .add(Attributes.MOVEMENT_SPEED, 0.3)
            .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    /**
     * Mob's constructor calls registerGoals before this class's constructor body runs, so the
     * kind is read from the entity type rather than from the soldier field.
     */
    @Override
    protected void registerGoals() {
        if (getType() == FenteVo.GORILLA_SOLDIER) {
            // The true flag keeps a soldier chasing a target it cannot see. Priority 1 puts the
            // attack ahead of the looking goals.
            goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.3, true));
        } else {
            // Soldiers get no stroll goal, so with no target they stay where they spawned.
            goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 0.6));
        }
        // Both kinds share the lower-priority goals: watching players within 8 blocks and idly
        // looking around.
        goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(4, new RandomLookAroundGoal(this));
    }
}
