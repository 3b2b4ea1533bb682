/*
 * Makes a block that opens a free-travel star map. Using the block on the server stores an expiry
 * one minute ahead for the player in a static map and sends the star map payload. When a world is
 * picked, atGate removes that entry and reports whether it was still live, so each mark is read at
 * most once, expired or not. The marks live only in memory.
 */
package com.fentevo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A warp gate. Using it opens the gate star map, on which every world is open; the world picked
 * there is reached without a ring and without cost.
 */
public class WarpGateBlock extends Block {

    /**
     * Players sent to the gate star map, by player and expiry tick. Kept in memory only; a mark is
     * used up by the next pick on the star map.
     */
    private static final Map<UUID, Long> MARKED = new HashMap<>();
    /** How long a mark waits for a pick: one minute. */
    private static final int MARK_TICKS = 1200;

    public WarpGateBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Marks the player as at a gate; the next world picked on the star map is a gate warp. */
    public static void mark(ServerPlayer player) {
        // A player marked at game time 5000 is good until 6200. put replaces any earlier mark, so
        // using the gate again restarts the minute.
        MARKED.put(player.getUUID(), player.level().getGameTime() + MARK_TICKS);
    }

    /**
     * Whether the player's pick comes from the gate star map. This uses the mark up, so each
     * opening of the gate map serves one pick.
     */
    public static boolean atGate(ServerPlayer player) {
        // remove rather than get, so even an expired mark is cleared by the pick that reads it.
        Long until = MARKED.remove(player.getUUID());
        // The comparison is strict: a pick at exactly the expiry tick no longer counts as a gate
        // pick.
        return until != null && player.level().getGameTime() < until;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Using the block with an item in hand acts the same as using it empty-handed.
        return interact(level, pos, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return interact(level, pos, player);
    }

    /** Marks the player and opens the gate star map on the server; both sides report SUCCESS. */
    private static InteractionResult interact(Level level, BlockPos pos, Player player) {
        // On the client nothing is marked or sent; only SUCCESS is returned, so the hand swing
        // still shows.
        if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            mark(sp);
            ServerPlayNetworking.send(sp, new StarMapPayload(true));
            // With a null player, the sound goes to everyone nearby, including the user.
            sp.level().playSound(null, pos, SoundEvents.BEACON_POWER_SELECT, SoundSource.BLOCKS, 1f, 0.6f);
        }
        return InteractionResult.SUCCESS;
    }
}
