// Stand-in for Minecraft's ServerLevel: only what this project calls; not the real class.
package net.minecraft.server.level;

public class ServerLevel extends net.minecraft.world.level.Level implements net.minecraft.world.level.ServerLevelAccessor {
}
