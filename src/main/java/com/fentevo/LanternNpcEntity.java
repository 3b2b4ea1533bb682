/*
 * Runs a stationary named character that looks at nearby players and talks when right-clicked with
 * the main hand. A click sets a synced talking countdown on the server, which tick counts down and
 * the client reads for animation. The talk goes to SpeedMentors when it claims the entity,
 * otherwise to NpcTalk. Persistence, no despawning at range and no pushing keep the character
 * where it was placed.
 */
package com.fentevo;

import com.fentevo.speed.SpeedMentors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * One of the named Lantern characters (and the speedsters' mentors). Each stays on the station
 * it was placed at, looks at whoever comes near, and talks when right-clicked: mentors through
 * SpeedMentors, everyone else through NpcTalk. Which character it is comes from its entity type.
 */
public class LanternNpcEntity extends PathfinderMob {
    /** Ticks left of the talking animation; the renderer fades it over the last 10. */
    private static final EntityDataAccessor<Integer> TALKING = SynchedEntityData.defineId(LanternNpcEntity.class, EntityDataSerializers.INT);
    /** Length of the talking animation after a click: two seconds. */
    private static final int TALK_TICKS = 40;

    public LanternNpcEntity(EntityType<? extends LanternNpcEntity> type, Level level) {
        super(type, level);
        // Together with removeWhenFarAway, this keeps the characters from despawning.
        setPersistenceRequired();
        // Ganthet and Sayd hover a block above the plaza.
        if (type == FenteVo.GANTHET || type == FenteVo.SAYD) setNoGravity(true);
    }

    /**
     * 40 health and 0.22 speed; with no movement goals the speed is never used for walking.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 40.0)
            .add(Attributes.MOVEMENT_SPEED, 0.22);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(TALKING, 0);
    }

    /** The speaker id: the entity type's path, e.g. "guardian" or "jay_garrick". */
    public String npc() {
        // Derives the speaker id from the entity type's registry path, so each character needs its
        // own entity type.
        return BuiltInRegistries.ENTITY_TYPE.getKey(getType()).getPath();
    }

    /** Ticks left of the talking animation, synced to the client. */
    public int talking() {
        return entityData.get(TALKING);
    }

    /** No strolling: the characters keep their stations and only look around. */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new LookAtPlayerGoal(this, Player.class, 10.0F));
        goalSelector.addGoal(2, new RandomLookAroundGoal(this));
    }

    @Override
    public void tick() {
        super.tick();
        // The countdown runs on the server; the client reads the synced value.
        if (!level().isClientSide() && talking() > 0) entityData.set(TALKING, talking() - 1);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Interaction is offered once per hand. Skipping the off hand stops the talk from
        // advancing twice.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // The client does nothing but still returns SUCCESS, so both sides agree the click was
        // used.
        if (player instanceof ServerPlayer serverPlayer) {
            getLookControl().setLookAt(serverPlayer);
            entityData.set(TALKING, TALK_TICKS);
            // SpeedMentors takes precedence: NpcTalk is called only for entities it does not
            // claim.
            if (SpeedMentors.is(this)) SpeedMentors.talk(serverPlayer, this);
            else NpcTalk.talk(serverPlayer, this);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }
}
