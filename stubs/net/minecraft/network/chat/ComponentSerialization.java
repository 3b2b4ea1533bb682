// Stand-in for Minecraft's ComponentSerialization: only what this project calls; not the real class.
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Codecs of components. */
public final class ComponentSerialization {
    /** Hands the component object over as it is. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC =
            StreamCodec.of((buf, c) -> buf.writeValue(c.copy()), buf -> buf.readValue());

    private ComponentSerialization() {
    }
}
