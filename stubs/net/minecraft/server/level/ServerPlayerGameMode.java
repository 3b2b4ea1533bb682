// Stand-in for Minecraft's ServerPlayerGameMode: only what this project calls; not the real class.
package net.minecraft.server.level;

public class ServerPlayerGameMode {
}
