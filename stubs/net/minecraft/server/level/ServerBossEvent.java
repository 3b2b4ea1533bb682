// Stand-in for Minecraft's ServerBossEvent: only what this project calls; not the real class.
package net.minecraft.server.level;

public class ServerBossEvent extends net.minecraft.world.BossEvent {
}
