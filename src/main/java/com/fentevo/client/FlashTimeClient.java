package com.fentevo.client;

import com.fentevo.speed.FlashTime;
import com.fentevo.speed.Speedster;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;

/** Client-side Flash Time state — driven by the level tickrate during the skill, with world-frame gating. */
public final class FlashTimeClient {
    private FlashTimeClient() {
    }

    private static int ticks;
    private static int factor = 1;
    private static int boost = 1;
    private static boolean active;

    static void tick(Minecraft mc) {
        // Captured before the update, so the first heartbeat plays only on the tick the effect
        // starts.
        boolean was = active || boost > 1;
        boolean on = mc.player != null && mc.level != null && Speedster.has(mc.player, Speedster.PERCEPTION);
        // This only counts while the level runs slower than the normal 20 ticks per second.
        active = on && mc.level.tickRateManager().tickrate() < 19.5F;
        // Example: a tickrate of 5 gives factor 4.
        factor = active ? Math.max(1, Math.round(20F / mc.level.tickRateManager().tickrate())) : 1;
        boost = on && !active ? FlashTime.boost(Speedster.data(mc.player)) : 1;
        boolean now = active || boost > 1;
        ticks = now ? ticks + 1 : 0;
        if (now && !was) {
            mc.player.playSound(SoundEvents.WARDEN_HEARTBEAT, 0.8F, 0.6F);
        }
        // A quieter repeat every 24 ticks while the effect lasts.
        if (now && ticks % 24 == 0) {
            mc.player.playSound(SoundEvents.WARDEN_HEARTBEAT, 0.5F, 0.55F);
        }
    }

    public static boolean active() {
        return active;
    }

    public static int boost() {
        return boost;
    }

    /** Frame-gate for the world — the world ticks every Nth frame during the skill. */
    public static boolean worldTicks() {
        return !active || ticks % factor == 0;
    }

    /** Interpolation time matching the frame gate — motion stays smooth between world ticks. */
    public static float worldPartial(float partial) {
        // Example: factor 4, ticks%4 = 2, partial 0.5 gives 0.625.
        return active ? ((ticks % factor) + partial) / factor : partial;
    }

    /** Eased 0→1 factor for the render treatment, so effects fade in rather than pop. */
    static float depth() {
        // Reaches 1 after 10 ticks.
        return active || boost > 1 ? Math.min(1F, ticks / 10F) : 0F;
    }
}
