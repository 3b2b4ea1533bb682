/*
 * Marks a block as the cosmic treadmill, and offers a check that reads only the block under a
 * player to tell whether they stand on one.
 */
package com.fentevo;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The cosmic treadmill. A speedster running on it long enough opens the gate star map (see
 * SpeedRun and SpeedActionPayload).
 */
public class CosmicTreadmillBlock extends Block {

    public CosmicTreadmillBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Whether the player stands on a treadmill: the block under the player's block position. It
     * reads only the world, so it gives the same answer on the client and on the server.
     */
    public static boolean on(Player player) {
        // Reads the block one below the player's block position, i.e. the block their feet rest
        // on.
        return player.level().getBlockState(player.blockPosition().below()).getBlock() instanceof CosmicTreadmillBlock;
    }
}
