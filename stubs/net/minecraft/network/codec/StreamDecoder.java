// Stand-in for Minecraft's StreamDecoder: only what this project calls; not the real interface.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<B, V> {
    V decode(B buf);
}
