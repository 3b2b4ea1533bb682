// Stand-in for Minecraft's ClientPacketListener: only what this project calls; not the real class.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
