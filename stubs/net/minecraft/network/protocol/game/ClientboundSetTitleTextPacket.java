// Stand-in for Minecraft's ClientboundSetTitleTextPacket: only what this project calls; not the real class.
package net.minecraft.network.protocol.game;

public class ClientboundSetTitleTextPacket {
}
