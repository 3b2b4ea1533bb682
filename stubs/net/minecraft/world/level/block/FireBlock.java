// Stand-in for Minecraft's FireBlock: only what this project calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Fire; it neither spreads nor burns out in this host. */
public class FireBlock extends Block {
    public FireBlock(BlockBehaviour.Properties properties) {
        // Lacks Minecraft's AGE and side properties.
        super(properties);
    }
}
