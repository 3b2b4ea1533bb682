/*
 * Keeps the corps as an enum ordinal and the appearance variant in two synced data fields, so
 * clients see both, and writes them to save data under "corps" and "look". setup fills both fields
 * and sets the custom name, corps() turns the stored ordinal back into a corps, and mobInteract
 * picks a dialogue key from the member's corps and the speaking player's corps. The overrides
 * below keep it from being hurt, pushed or despawned.
 */
package com.fentevo;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A persistent, invulnerable member of a lantern corps. It carries its corps
 * and an appearance variant, wanders idly, and when talked to answers with one
 * of its corps' lines to a fellow member, a line for other ring-bearers, or a
 * line for the ringless.
 */
public class CorpsMemberEntity extends PathfinderMob {
    private static final EntityDataAccessor<Integer> CORPS = SynchedEntityData.defineId(CorpsMemberEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> LOOK = SynchedEntityData.defineId(CorpsMemberEntity.class, EntityDataSerializers.INT);

    /** Number of dialogue lines spoken to members of the same corps. */
    public static final int LINES = 6;

    public CorpsMemberEntity(EntityType<? extends CorpsMemberEntity> type, Level level) {
        super(type, level);
        // Marks the mob persistent so it is kept rather than despawned with ordinary mobs.
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, 40.0)
            .add(Attributes.MOVEMENT_SPEED, 0.22);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Both fields start at 0, so a member never passed to setup reads as the first corps with
        // look 0.
        builder.define(CORPS, 0);
        builder.define(LOOK, 0);
    }

    public Corps corps() {
        // The stored ordinal is clamped into the enum's range, so a bad saved value still maps to
        // a corps: -3 gives the first corps and any value past the end gives the last.
        return Corps.values()[Math.clamp(entityData.get(CORPS), 0, Corps.values().length - 1)];
    }

    public int look() {
        return entityData.get(LOOK);
    }

    /** Sets the corps and appearance variant and names the member after its corps. */
    public void setup(Corps corps, int look) {
        entityData.set(CORPS, corps.ordinal());
        entityData.set(LOOK, look);
        setCustomName(Component.translatable("corps_member.fentevo." + corps.id));
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new LookAtPlayerGoal(this, Player.class, 10.0F));
        goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 0.6));
        goalSelector.addGoal(3, new RandomLookAroundGoal(this));
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Off-hand interactions pass, so the member answers only through the main hand.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (player instanceof ServerPlayer serverPlayer) {
            getNavigation().stop();
            getLookControl().setLookAt(serverPlayer);
            Corps corps = corps();
            Corps hers = CorpsPowers.corpsOf(serverPlayer);
            // The key ends in a random index from 0 to LINES - 1 for a fellow member, "other" for
            // another corps, or "ringless"; for a member with id green, a green wielder might get
            // "corps_member.fentevo.green.3".
            String line = "corps_member.fentevo." + corps.id + "."
                + (hers == null ? "ringless" : hers == corps ? String.valueOf(random.nextInt(LINES)) : "other");
            // The translated line takes the player's corps name as its argument, or an empty
            // string when the player has no corps.
            serverPlayer.sendSystemMessage(Component.literal("[").append(getDisplayName()).append("] ").withColor(corps.color)
                .append(Component.translatable(line,
                        hers == null ? "" : Component.translatable("corps.fentevo." + hers.id))
                    .withColor(0xE8F4FF)));
        }
        // SUCCESS is returned on both sides, though only the server sends the message.
        return InteractionResult.SUCCESS;
    }

    /** Corps members never take damage. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        // The raw ordinal is saved unclamped; clamping happens only when corps() reads it.
        out.putInt("corps", entityData.get(CORPS));
        out.putInt("look", look());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        // Missing keys fall back to 0, the same defaults defineSynchedData uses.
        entityData.set(CORPS, in.getIntOr("corps", 0));
        entityData.set(LOOK, in.getIntOr("look", 0));
    }
}
