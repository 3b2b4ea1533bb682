// Stand-in for Minecraft's ExtraCodecs: only what this project calls; not the real class.
package net.minecraft.util;

import com.mojang.serialization.Codec;

/** More codecs. */
public final class ExtraCodecs {
    public static final Codec<Integer> NON_NEGATIVE_INT = Codec.intRange(0, Integer.MAX_VALUE);

    private ExtraCodecs() {
    }
}
