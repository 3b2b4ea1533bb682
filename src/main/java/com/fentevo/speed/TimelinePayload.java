/*
 * Carries a list of timeline entries, each with two long values, two short strings and a block
 * position, as a custom network payload identified by TYPE. Entry.CODEC writes the fields in a
 * fixed order that its reader mirrors, and the payload codec wraps it as a list capped at 64
 * entries.
 */
package com.fentevo.speed;

import com.fentevo.FenteVo;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Timeline entries sent over the network. */
public record TimelinePayload(List<TimelinePayload.Entry> entries) implements CustomPacketPayload {
    /**
     * key and who are limited to 32 characters on both write and read, so longer values make
     * encoding fail.
     */
    public record Entry(long t, long ago, String key, String who, int x, int y, int z) {
        public static final StreamCodec<RegistryFriendlyByteBuf, Entry> CODEC = StreamCodec.of(
                (buf, e) -> {
                    // Field order here must match the reader below; variable-length numbers keep
                    // small values short.
                    buf.writeVarLong(e.t); buf.writeVarLong(e.ago); buf.writeUtf(e.key, 32);
                    buf.writeUtf(e.who, 32);
                    buf.writeVarInt(e.x); buf.writeVarInt(e.y); buf.writeVarInt(e.z);
                },
                buf -> new Entry(buf.readVarLong(), buf.readVarLong(), buf.readUtf(32),
                        buf.readUtf(32), buf.readVarInt(), buf.readVarInt(), buf.readVarInt()));
    }

    public static final CustomPacketPayload.Type<TimelinePayload> TYPE = new CustomPacketPayload.Type<>(FenteVo.id("timeline"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TimelinePayload> CODEC = StreamCodec.composite(
            Entry.CODEC.apply(ByteBufCodecs.list(64)), TimelinePayload::entries, TimelinePayload::new);

    @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
