// Stand-in for Minecraft's ServerPlayer: only what this project calls; not the real class.
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
}
