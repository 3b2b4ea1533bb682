// Stand-in for Minecraft's RespawnData: only what this project calls; not the real class.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

/** Where players (re)spawn in a level. */
public record RespawnData(BlockPos pos, float yaw, float pitch) {
}
