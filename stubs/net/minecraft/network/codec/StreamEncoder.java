// Stand-in for Minecraft's StreamEncoder: only what this project calls; not the real interface.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<B, V> {
    void encode(B buf, V value);
}
