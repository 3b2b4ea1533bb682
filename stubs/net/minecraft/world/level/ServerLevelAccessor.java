// Stand-in for Minecraft's ServerLevelAccessor: only what this project calls; not the real interface.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.block.state.BlockState;

/** A server-side view of a level (the level itself, or a region of it during generation). */
public interface ServerLevelAccessor extends LevelHeightAccessor {
    Difficulty getDifficulty();

    BlockState getBlockState(BlockPos pos);
}
