/*
 * Places a temporary construct block whose corps, kept in a block-state property, tints it and
 * colours its particles. place puts the block down and schedules a tick on it; when that tick
 * fires, the block puffs out particles and removes itself.
 */
package com.fentevo;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A temporary hard-light construct block, tinted by its corps, that removes itself
 * when its scheduled tick fires.
 */
public class HardLightBlock extends TransparentBlock {
    /**
     * Kept in the block state so that each placed block carries its own corps colour.
     */
    public static final EnumProperty<Corps> CORPS = EnumProperty.create("corps", Corps.class);

    public HardLightBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any().setValue(CORPS, Corps.GREEN));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(CORPS);
    }

    /** Puts a construct in the world for {@code lifeTicks}, then takes it back. */
    public static boolean place(ServerLevel level, BlockPos pos, int lifeTicks, Corps corps) {
        // A position outside the world or one that is occupied by a block that cannot be replaced
        // gets no block, and the method returns false.
        if (!level.isInWorldBounds(pos) || !level.getBlockState(pos).canBeReplaced()) return false;
        level.setBlockAndUpdate(pos, FenteVo.HARD_LIGHT.defaultBlockState().setValue(CORPS, corps));
        // Lifetimes are jittered so that a construct placed all at once breaks apart gradually;
        // with lifeTicks 100, each block lasts between 100 and 119 ticks.
        level.scheduleTick(pos, FenteVo.HARD_LIGHT, lifeTicks + level.getRandom().nextInt(20));
        return true;
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        level.sendParticles(state.getValue(CORPS).dust,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 3, 0.3, 0.3, 0.3, 0);
        // The particles read the corps from the state passed in, so they are sent before the block
        // is removed.
        level.removeBlock(pos, false);
    }
}
