// Stand-in for Minecraft's BlockEntityRenderState: only what this project calls; not the real class.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderState {
    public BlockPos blockPos;
    public BlockEntityType<?> blockEntityType;
    public int lightCoords = 0xF000F0;
}
