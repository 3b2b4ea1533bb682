// Stand-in for Minecraft's ByteBufCodecs: only what this project calls; not the real interface.
package net.minecraft.network.codec;

public interface ByteBufCodecs {
}
