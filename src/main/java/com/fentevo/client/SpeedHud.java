package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.speed.SpeedData;
import com.fentevo.speed.Speedster;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;

/**
 * The speed readout: four gear pips, momentum and charge bars, the current speed,
 * a boost label and a prompt when the way is open.
 */
final class SpeedHud {
    private SpeedHud() {
    }

    /**
     * Both persist across frames: the fade level and the smoothed speed readout.
     */
    private static float shown = 0, speed = 0;

    static void register() {
        HudElementRegistry.addLast(FenteVo.id("speed_hud"), (g, delta) -> draw(g));
    }

    private static void draw(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer p = mc.player;
        if (p == null || mc.gui.hud.isHidden() || !Speedster.runs(p))
            return;

        float m = SpeedRun.momentum();
        // Horizontal blocks moved since the last tick, times 20 ticks per second; 0.5 blocks per
        // tick reads as 10 b/s. Vertical movement is ignored.
        double v = Math.hypot(p.getX() - p.xo, p.getZ() - p.zo) * 20;
        // Each frame closes 20% of the gap to the new value, so the number doesn't jitter.
        speed = Mth.lerp(0.2f, speed, (float) v);
        // Fade in while moving or while the way is open, fade out otherwise.
        shown = Mth.clamp(shown + ((m > 0.05f || SpeedRun.wayOpen()) ? 0.08f : -0.03f), 0, 1);
        // The fade is still updated above before this early return, so it keeps easing back in.
        if (shown <= 0.01f)
            return;

        SpeedData d = Speedster.data(p);
        int rgb = Speedster.lightningOf(p);
        int w = g.guiWidth(), h = g.guiHeight();
        // Anchored 98 px right of the screen centre and 24 px above the bottom edge.
        int x = w / 2 + 98, y = h - 24;
        Font font = mc.font;

        // The gears: ones not yet available are grey; the current one glows in
        // the lightning colour.
        int top = SpeedRun.topGear(p), cur = SpeedRun.gear();
        for (int i = 1; i <= 4; i++) {
            // Pips are 9 px wide with a 2 px gap.
            int gx = x + (i - 1) * 11;
            boolean have = i <= top, on = i == cur;
            int c = !have ? ARGB.color(0.25f * shown, 0x808080)
                    : on ? ARGB.color(shown, rgb) : ARGB.color(0.55f * shown, 0xFFFFFF);
            g.fill(gx, y, gx + 9, y + 9, ARGB.color(0.55f * shown, 0x0A0604));
            g.outline(gx, y, 9, 9, c);
            String label = i == 4 ? "⚡" : String.valueOf(i);
            g.centeredText(font, label, gx + 5, y + 1, on ? ARGB.color(shown, 0xFFFFFF) : c);
        }

        // Momentum bar, outlined in a flash while boosting, with the charge bar below.
        int bx = x, by = y + 11, bw = 42;
        g.fill(bx, by, bx + bw, by + 3, ARGB.color(0.5f * shown, 0x0A0604));
        g.fill(bx, by, bx + Math.round(bw * m), by + 3, ARGB.color(shown, rgb));
        // Toggles every 120 ms.
        if (SpeedRun.boosting() && (System.currentTimeMillis() / 120) % 2 == 0)
            g.outline(bx - 1, by - 1, bw + 2, 5, ARGB.color(shown, 0xFFFFFF));
        // A charge of 1000 fills the bar; under 150 it turns red.
        float charge = d.charge() / 1000f;
        g.fill(bx, by + 5, bx + bw, by + 7, ARGB.color(0.5f * shown, 0x0A0604));
        g.fill(bx, by + 5, bx + Math.round(bw * charge), by + 7,
                ARGB.color(0.8f * shown, charge < 0.15f ? 0xFF5040 : 0xFFE8A0));

        String fast = Math.round(speed) + " b/s";
        g.text(font, fast, x + bw + 5, y + 1, ARGB.color(0.9f * shown, 0xFFFFFF), true);
        if (SpeedRun.boosting())
            g.text(font, Component.translatable("hud.fentevo.boost"),
                    x + bw + 5, y + 11, ARGB.color(shown, rgb), true);

        // Pulsing prompt below the crosshair while the way is open.
        if (SpeedRun.wayOpen()) {
            Component jump = Component.translatable("hud.fentevo.way_open");
            float pulse = 0.6f + 0.4f * (float) Math.sin(System.currentTimeMillis() / 90.0);
            g.centeredText(font, jump, w / 2, h / 2 + 18, ARGB.color(pulse, rgb));
        }
    }
}
