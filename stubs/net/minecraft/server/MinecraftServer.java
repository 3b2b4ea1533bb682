// Stand-in for Minecraft's MinecraftServer: only what this project calls; not the real class.
package net.minecraft.server;

public class MinecraftServer {
}
