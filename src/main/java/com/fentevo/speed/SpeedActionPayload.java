/*
 * Defines a client-to-server packet carrying an action code and a string argument. The codec
 * writes the code as a var-int and the argument as UTF-8 limited to 64 characters. handle runs on
 * receipt and dispatches by code into the speedster systems. Branches that change saved data first
 * check the request against the server's own state, so the argument only asks for a change. An
 * unknown code matches no case and does nothing.
 */
package com.fentevo.speed;

import com.fentevo.CosmicTreadmillBlock;
import com.fentevo.FenteVo;
import com.fentevo.StarMapPayload;
import com.fentevo.WarpGateBlock;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Client → server actions: casting and selecting techniques, skill and
 * legacy unlocks, looks and the rest. The server checks and applies them.
 */
public record SpeedActionPayload(int action, String arg) implements CustomPacketPayload {
    /** arg: the momentum value the client reports. */
    public static final int MOMENTUM = 5;

    /**
     * These numbers are the wire values, so senders must use the same codes; the gap at 5 is
     * MOMENTUM above.
     */
    public static final int CAST = 0;
    public static final int SELECT = 1;
    public static final int UNLOCK = 2;
    public static final int LEGACY = 3;
    public static final int SUIT = 4;
    public static final int BOOM = 6;
    public static final int REALM = 7;
    public static final int TIMELINE = 8;
    public static final int DESTINATION = 9; // arg: the destination, as a long
    public static final int FLASH_TIME = 10;
    public static final int DILATE = 11;
    public static final int LOOK = 12; // cosmetic: suit, bolt colour, trail, ghosts, cowl
    public static final int TREADMILL = 13; // open the star map from the cosmic treadmill

    public static final Type<SpeedActionPayload> TYPE = new Type<>(FenteVo.id("speed_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SpeedActionPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SpeedActionPayload::action,
            ByteBufCodecs.stringUtf8(64), SpeedActionPayload::arg,
            SpeedActionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ServerPlayer p, SpeedActionPayload msg) {
        // No action is handled unless runs holds for the player.
        if (!Speedster.runs(p)) return;
        // Momentum reports and booms are accepted from non-speedsters too.
        if (!Speedster.is(p) && msg.action() != MOMENTUM && msg.action() != BOOM) return;
        switch (msg.action()) {
            case CAST -> Techniques.cast(p);
            case SELECT -> Techniques.select(p, msg.arg());
            case UNLOCK -> {
                SpeedSkill s = SpeedSkill.of(msg.arg());
                SpeedData d = Speedster.data(p);
                // A skill rises only when its status is AVAILABLE, so unknown ids, locked skills
                // and repeated requests do nothing.
                if (s != null && d.status(s) == SpeedData.Status.AVAILABLE) {
                    Speedster.save(p, d.withSkillUp(s));
                }
            }
            case LEGACY -> {
                Legacy l = Legacy.of(msg.arg());
                SpeedData d = Speedster.data(p);
                // A legacy is applied only if the player has unlocked it.
                if (l != null && d.unlockedLegacy(l)) {
                    Speedster.save(p, d.withLegacy(l));
                }
            }
            // Flips the suit state on each request.
            case SUIT -> Speedster.setState(p, Speedster.SUIT, !Speedster.has(p, Speedster.SUIT));
            // A non-numeric argument is ignored.
            case MOMENTUM -> { try { Speedster.reportMomentum(p, Integer.parseInt(msg.arg())); } catch (NumberFormatException ignored) {} }
            case BOOM -> Speedster.boom(p);
            case REALM -> SpeedRealm.broke(p);
            // Sends the player's timeline moments back to the client.
            case TIMELINE -> ServerPlayNetworking.send(p, new TimelinePayload(
                    Chronicle.moments(p.level(), p.getUUID())));
            // A destination that does not parse as a long is ignored.
            case DESTINATION -> { try { Chronicle.setDestination(p.level(), Long.parseLong(msg.arg())); }
                catch (NumberFormatException ignored) {} }
            case FLASH_TIME -> Techniques.flashTime(p);
            // "1" turns dilation on; any other argument turns it off.
            case DILATE -> FlashTime.dilate(p, "1".equals(msg.arg()));
            // Cosmetic looks: "suit:<id>" wears a suit, "bolt:#rrggbb" or "bolt:<legacy>"
            // tints the bolts, and trail, tlen, ghosts and cowl set their own options.
            case LOOK -> {
                SpeedData d = Speedster.data(p);
                String a = msg.arg();
                if (a.startsWith("suit:")) {
                    // Look only; the suit state is left alone.
                    String look = a.substring(5);
                    // Only looks the player can wear are saved. Choosing the current legacy's look
                    // stores null instead of the id.
                    if (d.canWear(look)) Speedster.save(p, d.withLook("look_suit:",
                            look.equals(d.legacy()) ? null : look));
                } else if (a.matches("bolt:#[0-9a-f]{6}")) {
                    Speedster.save(p, d.withLook("wearing:", a.substring(6)));
                } else if (a.matches("trail:(twin|single|storm|off)")) {
                    // The default choice in each group (twin, normal, on) is stored as null.
                    // Otherwise the prefix is stripped, so "trail:storm" stores "storm".
                    Speedster.save(p, d.withLook("look_trail:", a.endsWith("twin") ? null : a.substring(6)));
                } else if (a.matches("tlen:(short|normal|long)")) {
                    Speedster.save(p, d.withLook("look_tlen:", a.endsWith("normal") ? null : a.substring(5)));
                } else if (a.matches("ghosts:(on|off)")) {
                    Speedster.save(p, d.withLook("look_ghosts:", a.endsWith("on") ? null : "off"));
                } else if (a.startsWith("bolt:")) {
                    // A legacy's bolt colour; an unknown id or the current legacy clears it.
                    Legacy l = Legacy.of(a.substring(5));
                    if (l == null || l.id.equals(d.legacy()))
                        Speedster.save(p, d.withLook("wearing:", null));
                    else if (d.unlockedLegacy(l))
                        Speedster.save(p, d.withLook("wearing:", Integer.toHexString(l.lightning)));
                } else if (a.startsWith("cowl:"))
                    Speedster.save(p, d.withLook("look_cowl:", a.endsWith("down") ? "down" : null));
            }
            case TREADMILL -> {
                // Only while running on a cosmic treadmill.
                if (Speedster.runs(p) && CosmicTreadmillBlock.on(p)) {
                    // The player is marked before the star map packet is sent and the opening
                    // sound and voice line play.
                    WarpGateBlock.mark(p);
                    ServerPlayNetworking.send(p, new StarMapPayload(true));
                    p.level().playSound(null, p.blockPosition(),
                            SoundEvents.BEACON_POWER_SELECT,
                            SoundSource.BLOCKS, 1f, 0.6f);
                    SpeedVoice.say(p, Component.translatable("speed.fentevo.treadmill_open"));
                }
            }
        }
    }
}
