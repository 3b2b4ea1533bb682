/*
 * Block entity of the center block: it takes its corps from the block it belongs to and, on the
 * server, sends a few corps-colored dust particles above the structure once every 20 game ticks.
 */
package com.fentevo;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class CentralBatteryBlockEntity extends BlockEntity {

    public CentralBatteryBlockEntity(BlockPos pos, BlockState state) {
        super(FenteVo.CENTRAL_BATTERY_BE, pos, state);
    }

    public Corps corps() {
        // Falls back to GREEN if the block here is not a central battery block.
        return getBlockState().getBlock() instanceof CentralBatteryBlock b ? b.corps : Corps.GREEN;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CentralBatteryBlockEntity be) {
        if (!(level instanceof ServerLevel server)) return;

        if (level.getGameTime() % 20 == 0) {
            // The column point is 2.5 above the block's bottom center, about the middle of the
            // cube.
            Vec3 column = Vec3.atBottomCenterOf(pos).add(0, 2.5, 0);
            server.sendParticles(be.corps().dust, column.x, column.y, column.z, 4, 1.2, 1.4, 1.2, 0);
        }
    }
}
