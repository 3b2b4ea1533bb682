// Stand-in for Minecraft's ClientGamePacketListener: only what this project calls; not the real interface.
package net.minecraft.network.protocol.game;

/** The client side of the game connection. */
public interface ClientGamePacketListener {
}
