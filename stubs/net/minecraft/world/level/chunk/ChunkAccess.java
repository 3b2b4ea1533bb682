// Stand-in for Minecraft's ChunkAccess: only what this project calls; not the real class.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One 16x16 column of a level, read and written straight into the level's blocks (no updates, no
 * block entities made, no generation triggered).
 */
public class ChunkAccess implements LevelHeightAccessor {
    private final Level level;
    private final ChunkPos pos;

    public ChunkAccess(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    @Override
    public int getMinY() {
        return level.getMinY();
    }

    @Override
    public int getHeight() {
        return level.getHeight();
    }

    private boolean inside(BlockPos p) {
        return p.getX() >> 4 == pos.x && p.getZ() >> 4 == pos.z;
    }

    public BlockState getBlockState(BlockPos p) {
        // No check against this chunk: any level position is read, where a Minecraft chunk reads
        // only its own column.
        return level.rawBlockState(p);
    }

    /** Sets the state inside this chunk; returns the previous state, or null when nothing was set. */
    public BlockState setBlockState(BlockPos p, BlockState state) {
        if (!inside(p) || isOutsideBuildHeight(p.getY())) return null;
        BlockState old = level.rawBlockState(p);
        level.rawSetBlockState(p, state);
        return old;
    }

    public void setBlockEntity(BlockEntity be) {
        if (inside(be.getBlockPos())) level.setBlockEntity(be);
    }
}
