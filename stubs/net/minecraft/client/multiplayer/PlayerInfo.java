// Stand-in for Minecraft's PlayerInfo: only what this project calls; not the real class.
package net.minecraft.client.multiplayer;

public class PlayerInfo {
}
