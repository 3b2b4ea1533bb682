/*
 * Network payload pairing two chat components, the moment and how long ago it was, registered
 * under the time_frame id.
 */
package com.fentevo.speed;

import com.fentevo.FenteVo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** One time frame: the moment, and how long ago it was. */
public record TimeFramePayload(Component moment, Component ago) implements CustomPacketPayload {

    public static final Type<TimeFramePayload> TYPE = new Type<>(FenteVo.id("time_frame"));

    /**
     * Writes moment then ago and reads them back in that order into the record constructor, so the
     * pair order must match the record components.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TimeFramePayload> CODEC = StreamCodec.composite(
        ComponentSerialization.TRUSTED_STREAM_CODEC, TimeFramePayload::moment,
        ComponentSerialization.TRUSTED_STREAM_CODEC, TimeFramePayload::ago,
        TimeFramePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
