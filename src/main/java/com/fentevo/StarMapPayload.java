/*
 * Network payload for the star map carrying one boolean, gate. It is identified by the "star_map"
 * id, and CODEC reads and writes that boolean as the record's only field.
 */
package com.fentevo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Star map packet carrying a single {@code gate} flag. */
public record StarMapPayload(boolean gate) implements CustomPacketPayload {
    public static final Type<StarMapPayload> TYPE =
            new Type<>(FenteVo.id("star_map"));

    /**
     * composite pairs the BOOL codec with the gate accessor to write it and the record constructor
     * to read it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StarMapPayload> CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, StarMapPayload::gate, StarMapPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
