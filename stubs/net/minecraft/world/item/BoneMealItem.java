// Stand-in for Minecraft's BoneMealItem: only what this project calls; not the real class.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Grows the block at {@code pos} once if it takes bone meal, using one of {@code stack};
     * false if it does not take it.
     */
    public static boolean growCrop(ItemStack stack, Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof BonemealableBlock crop
                && crop.isValidBonemealTarget(level, pos, state, BonemealSource.INTERACTION)) {
            if (level instanceof ServerLevel server) {
                // Always grows; Minecraft first rolls the block's isBonemealSuccess and may use
                // the bone meal without growth.
                crop.performBonemeal(server, server.getRandom(), pos, state, BonemealSource.INTERACTION);
                stack.shrink(1);
            }
            return true;
        }
        return false;
    }
}
