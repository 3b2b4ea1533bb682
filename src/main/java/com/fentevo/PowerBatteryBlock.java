/*
 * Starts a charging ritual for the battery's corps when a player uses the block, with or without
 * an item in hand. Both routes call interact, which acts on the server only.
 */
package com.fentevo;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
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
 * A corps' power battery. Using it starts the charging ritual for that corps; the ritual itself,
 * and everything that breaks it, lives in {@link LanternPowers}.
 */
public class PowerBatteryBlock extends Block {

    /**
     * The corps the battery charges for, fixed at construction; one block instance per corps.
     */
    public final Corps corps;

    public PowerBatteryBlock(Corps corps, BlockBehaviour.Properties properties) {
        super(properties);
        this.corps = corps;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // With an item in hand the item's own use is skipped: the battery always takes the click.
        return interact(level, pos, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return interact(level, pos, player);
    }

    /**
     * The ritual starts on the server only, at this battery and for its corps, while both sides
     * report SUCCESS.
     */
    private InteractionResult interact(Level level, BlockPos pos, Player player) {
        // The client side, or a non-server player, reaches SUCCESS without starting anything.
        if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            LanternPowers.startCharging(sp, pos, corps);
        }
        return InteractionResult.SUCCESS;
    }
}
