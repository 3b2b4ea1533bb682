package com.fentevo.speed;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side chat voice for the speed mod: the Speedster's lightning colour
 * (or #FFD22E) for the voice prefix and an orange tag for mentor names.
 */
public final class SpeedVoice {

    private SpeedVoice() {
    }

    public static void say(ServerPlayer p, Component line) {
        // Players who are not Speedsters fall back to the fixed gold colour.
        int rgb = Speedster.is(p) ? Speedster.data(p).lightning() : 0xFFD22E;
        MutableComponent msg = Component.literal("⚡ ").withColor(rgb)
            .append(Component.translatable("speed.fentevo.voice").withColor(rgb))
            .append(Component.literal(" ").append(line.copy().withColor(0xFFF3D0)));
        p.sendSystemMessage(msg);
    }

    /** A named mentor speaking — orange name, warm line. */
    public static void mentor(ServerPlayer p, String who, Component line) {
        // who must be an entity translation suffix. The orange applies to the bracketed name only,
        // and the line keeps its own colour.
        p.sendSystemMessage(Component.literal("[").append(Component.translatable("entity.fentevo." + who))
            .append(Component.literal("] ")).withColor(0xFFC040)
            .append(line.copy().withColor(0xFFF3D0)));
    }
}
