// Stand-in for Minecraft's NoiseColumn: only what this project calls; not the real class.
package net.minecraft.world.level;

import net.minecraft.world.level.block.state.BlockState;

/** One column of states from minY upwards. */
public class NoiseColumn {
    private final int minY;
    private final BlockState[] column;

    public NoiseColumn(int minY, BlockState[] column) {
        this.minY = minY;
        this.column = column;
    }
}
