// Stand-in for Minecraft's ClientboundSetTitlesAnimationPacket: only what this project calls; not the real class.
package net.minecraft.network.protocol.game;

public class ClientboundSetTitlesAnimationPacket {
}
