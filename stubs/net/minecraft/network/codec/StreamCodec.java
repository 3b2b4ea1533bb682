// Stand-in for Minecraft's StreamCodec: only what this project calls; not the real interface.
package net.minecraft.network.codec;

public interface StreamCodec<A, B> {
}
