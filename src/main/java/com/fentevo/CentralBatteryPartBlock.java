/*
 * Filler block of the central battery cube: using it or breaking it is handed on to the center
 * block found by searching the 3 x 3 x 3 area at and below it.
 */
package com.fentevo;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Invisible filler of the central battery structure; use and breaking are passed on to the center block.
 */
public class CentralBatteryPartBlock extends Block {

    public CentralBatteryPartBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    /**
     * Parts lie on the center's layer up to two above it and at most one block to the side, so the
     * center is searched from the part's own layer down two and within one block across. For
     * example, a part at center + (1, 2, -1) finds it at offset (-1, -2, 1). The first match wins;
     * null means no center is nearby.
     */
    static BlockPos findCenter(Level level, BlockPos part) {
        for (int y = 0; y >= -2; y--) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos candidate = part.offset(x, y, z);
                    if (level.getBlockState(candidate).getBlock() instanceof CentralBatteryBlock) return candidate;
                }
            }
        }
        return null;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        BlockPos center = findCenter(level, pos);
        // With no center found the use passes on and nothing happens.
        return center == null ? InteractionResult.PASS : CentralBatteryBlock.interact(stack, level, center, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        BlockPos center = findCenter(level, pos);
        return center == null ? InteractionResult.PASS : CentralBatteryBlock.interact(ItemStack.EMPTY, level, center, player);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        BlockPos center = findCenter(level, pos);
        // The center is checked again as a central battery block so collapse gets its corps; the
        // stranger test matches the one on the center block.
        if (center != null && level instanceof ServerLevel server && level.getBlockState(center).getBlock() instanceof CentralBatteryBlock battery) {
            CentralBatteryBlock.collapse(server, center, battery.corps, Corps.of(LanternPowers.ring(player)) != battery.corps);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
