// Stand-in for Minecraft's WorldGenRegion: only what this project calls; not the real class.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** The level around one chunk while it generates. */
public class WorldGenRegion implements ServerLevelAccessor {
    private final ServerLevel level;
    private final ChunkPos center;

    public WorldGenRegion(ServerLevel level, ChunkPos center) {
        this.level = level;
        this.center = center;
    }

    public ChunkPos getCenter() {
        return center;
    }

    public long getSeed() {
        return level.getSeed();
    }

    @Override
    public Difficulty getDifficulty() {
        return level.getDifficulty();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Reads any position of the whole level, while Minecraft's region reads only the chunks
        // lent to it for generation.
        return level.getBlockState(pos);
    }

    @Override
    public int getMinY() {
        return level.getMinY();
    }

    @Override
    public int getHeight() {
        return level.getHeight();
    }
}
