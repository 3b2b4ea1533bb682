/*
 * Carries one ring request from client to server as a numeric action code plus a text argument.
 * CODEC encodes it as a VarInt followed by a UTF-8 string of at most 64 characters, and TYPE
 * identifies the payload.
 */
package com.fentevo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * A ring action the client asks the server to perform.
 *
 * @param action one of the action constants below
 * @param arg    an optional text argument, up to 64 characters
 */
public record RingActionPayload(int action, String arg) implements CustomPacketPayload {

    /**
     * These values travel on the wire as the action field, so client and server must use the same
     * numbers.
     */
    public static final int CAST = 0;
    public static final int SUIT = 1;
    public static final int AURA = 2;
    public static final int OPEN_MENU = 3;
    public static final int SELECT = 4;
    public static final int FLIGHT = 5;
    public static final int LAND = 6;
    public static final int UNLOCK = 7;
    public static final int SONIC = 8;
    public static final int MASK = 9;
    public static final int ASK = 10;
    public static final int HIDE_SUIT = 11;
    public static final int BASH = 12;
    public static final int GRAB = 13;
    public static final int SWAP_RING = 14;
    public static final int WARDROBE = 15;
    public static final int WARP = 16;

    public static final CustomPacketPayload.Type<RingActionPayload> TYPE =
            new CustomPacketPayload.Type<>(FenteVo.id("ring_action"));

    /**
     * Fields are written and read in the order listed. An argument over 64 characters fails to
     * encode or decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RingActionPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, RingActionPayload::action,
            ByteBufCodecs.stringUtf8(64), RingActionPayload::arg,
            RingActionPayload::new);

    /**
     * For actions without an argument; it sends an empty string.
     */
    public RingActionPayload(int action) {
        this(action, "");
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
