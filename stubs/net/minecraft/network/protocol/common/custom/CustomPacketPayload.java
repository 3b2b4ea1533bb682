// Stand-in for Minecraft's CustomPacketPayload: only what this project calls; not the real interface.
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
}
