// Stand-in for Minecraft's Packet: only what this project calls; not the real interface.
package net.minecraft.network.protocol;

/** A vanilla packet the server sends to a player's connection. */
public interface Packet<T> {
}
