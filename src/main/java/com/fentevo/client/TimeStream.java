package com.fentevo.client;

import com.fentevo.speed.TimePortal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.ARGB;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

import org.joml.Matrix3x2fStack;

/**
 * The Time Stream overlay: a vortex of radial streaks, spiral arms, dust and
 * lightning around a central hole, with logged moments tumbling outward from
 * the centre. Opening follows momentum or the wave; leaving washes the screen
 * out in white.
 */
final class TimeStream {

    private TimeStream() {}

    // ------------------------------------------------------ state

    private record Frame(Component moment, Component ago, float angle, long born) {}

    /**
     * Holds at most six moments. The oldest is dropped when a seventh arrives.
     */
    private static final List<Frame> FRAMES = new ArrayList<>();
    /**
     * open and out both run from 0 to 1. out starts at 1, so nothing shows until the stream is
     * first entered.
     */
    private static float open = 0.0f, out = 1.0f;
    private static boolean inside, home;
    private static int sinceIn;
    private static float rush = 1.0f, sway, lastYaw;
    private static double flow;

    static boolean entered() {
        // Counts as entered only once the aperture has fully opened, not merely while inside.
        return inside && open >= 1.0f;
    }

    static void frame(Component moment, Component ago) {
        // The side is picked by the list's current size: negative angles go to the left, positive
        // to the right. The magnitude is 0.35 to 0.85 radians.
        FRAMES.add(new Frame(moment, ago, (FRAMES.size() % 2 == 0 ? -1 : 1) * (0.35f + (float) Math.random() * 0.5f), Util.getMillis()));
        if (FRAMES.size() > 6) FRAMES.removeFirst();
    }

    static void tick(Minecraft mc, boolean back, boolean wave) {
        boolean in = back || wave;
        // On the rising edge only, restart the opening and cancel any wash still fading from the
        // last exit.
        if (in && !inside) {
            open = 0.0f;
            out = 0.0f;
            sinceIn = 0;
            home = wave;
            // Entering the stream.
            mc.player.playSound(SoundEvents.TRIDENT_RIPTIDE_3.value(), 0.9f, 0.6f);
            mc.player.playSound(SoundEvents.BEACON_POWER_SELECT, 0.7f, 0.5f);
        }
        if (!in && inside) {
            mc.player.playSound(SoundEvents.TRIDENT_THUNDER.value(), 0.6f, 1.4f);
            // Moments do not carry over into the next visit.
            FRAMES.clear();
        }
        inside = in;
        float m = SpeedRun.momentum();
        // Eases 15% per tick toward 0.25 + 1.25 × momentum. Momentum 0 gives a rush of 0.25, and
        // momentum 1 gives 1.5.
        rush = Mth.lerp(0.15f, rush, 0.25f + 1.25f * m);
        // Turning tilts the torrent.
        float yaw = mc.player.getYRot();
        // wrapDegrees keeps the yaw change within ±180, so crossing the ±180 seam causes no jump.
        // At 0.08 per degree, a 12.5° turn saturates the tilt.
        sway = Mth.lerp(0.12f, sway, Mth.clamp(Mth.wrapDegrees(yaw - lastYaw) * 0.08f, -1.0f, 1.0f));
        lastYaw = yaw;
        if (in) {
            home = wave;
            sinceIn++;
            // The aperture only opens at speed or when carried by the wave.
            if (m > 0.60f || wave) open = Math.min(1.0f, open + 0.05f);
            // A periodic rush of wind while inside.
            if (sinceIn % 30 == 0) mc.player.playSound(SoundEvents.ELYTRA_FLYING, 0.15f, home ? 1.6f : 0.7f);
        }
        else {
            // Rising 0.07 a tick, the exit wash finishes in about 15 ticks.
            out = Math.min(1.0f, out + 0.07f);
        }
    }

    // ------------------------------------------------------ drawing

    private static long lastDraw = Util.getMillis();

    static boolean showing() {
        // Still drawn after leaving, until the wash has run out.
        return inside || out < 1.0f;
    }

    static void draw(GuiGraphicsExtractor g, int lightning) {
        if (!showing()) return;
        int w = g.guiWidth(), h = g.guiHeight();
        float cx = w / 2.0f, cy = h / 2.0f;
        // 0.55 of the diagonal puts the rim past the screen corners.
        float reach = (float) Math.hypot(w, h) * 0.55f;
        long now = Util.getMillis();
        // Animation time advances with the momentum-driven rush rate, not the wall clock.
        flow += (now - lastDraw) * rush;
        lastDraw = now;
        long t = (long) flow;

        // The centre leans into turns and drifts slowly.
        cx += Mth.sin(now / 700.0f) * w * 0.015f - sway * w * 0.12f;
        cy += Mth.cos(now / 900.0f) * h * 0.015f;

        // Both progress values pass through smoothstep, so motion eases in and out.
        float o = smooth(open);
        float x = smooth(out);
        // In the actual stream dimension: fully open, no wall, spiral or rings.
        boolean real = Minecraft.getInstance().level != null
                && Minecraft.getInstance().level.dimension() == TimePortal.STREAM;
        if (real) { o = 1.0f; x = inside ? 0.0f : x; }

        // The portal grows from 0.08 to 1.28 × reach as o goes 0 to 1. The hole grows from 0.07 to
        // 1.3 × reach as x goes 0 to 1, so on exit it swallows the portal.
        float portal = reach * (0.08f + 1.2f * o);
        float hole = Mth.lerp(x, reach * 0.07f, reach * 1.3f);
        if (portal <= hole) return; // nothing to draw yet

        int deep = home ? 0x2A1804 : 0x050A1C;
        int wall = home ? 0xFFC860 : 0x6CA8FF;
        // Inside the real dimension, the hole is fixed at 0.6 × reach whatever x is.
        if (real) hole = reach * 0.6f;

        // 1. The dark wall: radial spokes from the hole to the portal edge.
        int n = real ? 0 : 56;
        for (int i = 0; i < n; i++) {
            float a = i * (float) Math.PI * 2.0f / n;
            float r0 = hole;
            float r1 = portal;
            // Wide enough for neighbouring spokes to overlap.
            float wid = (float) Math.PI * 2.0f * r1 / n * 1.15f + 2.0f;
            SpeedUi.line(g,
                    cx + Mth.cos(a) * r0, cy + Mth.sin(a) * r0,
                    cx + Mth.cos(a) * r1, cy + Mth.sin(a) * r1,
                    ARGB.color(0.93f, deep), (int) wid);
        }

        // 2. The spiral: three-armed chord polylines moving outward from the hole.
        for (int k = 0; k < (real ? 0 : 9); k++) {
            // Each ring's phase loops every 900 flow units. Squaring p makes it accelerate
            // outward.
            float p = ((t / 900.0f) + k / 9.0f) % 1.0f;
            float r = hole + (portal - hole) * p * p;
            float spin = t / 1400.0f * (home ? -1 : 1) + k * 0.7f;
            // p(1−p)·4 peaks at 1 when p = 0.5, so alpha runs 0.12 at the ends and 0.57 mid-way.
            // Every third ring takes the lightning colour.
            int c = ARGB.color(0.12f + 0.45f * p * (1 - p) * 4.0f, (k % 3 == 0) ? lightning : wall);
            for (int arm = 0; arm < 3; arm++) {
                double base = spin + arm * Math.PI * 2.0 / 3.0;
                for (int s = 0; s < 10; s++) {
                    double a0 = base + s * 0.12;
                    double a1 = base + (s + 1) * 0.12;
                    // Each of the ten segments turns 0.12 rad and widens the radius by 1.2%, which
                    // curls the arm.
                    float r0 = r * (1.0f + s * 0.012f), r1 = r * (1.0f + (s + 1) * 0.012f);
                    SpeedUi.line(g,
                            cx + (float) Math.cos(a0) * r0, cy + (float) Math.sin(a0) * r0,
                            cx + (float) Math.cos(a1) * r1, cy + (float) Math.sin(a1) * r1,
                            c, p > 0.6f ? 4 : 2);
                }
            }
        }

        // 3. Dust: streaks that accelerate and stretch toward the rim.
        for (int i = 0; i < 60; i++) {
            float a = SpeedUi.hash(i, 1) * (float) Math.PI * 2.0f + t / 3000.0f * (home ? -1 : 1);
            float sp = 0.50f + SpeedUi.hash(i, 2);
            // The per-streak hash offsets the phase, so the streaks are staggered rather than
            // pulsing together.
            float p = (t / 700.0f * sp + SpeedUi.hash(i, 3)) % 1.0f;
            float r0 = hole + (portal - hole) * p * p;
            // Clamped so no streak overshoots the rim.
            float r1 = Math.min(portal, r0 + (portal - hole) * (0.04f + 0.2f * p));
            int c = SpeedUi.hash(i, 4) > 0.6f ? ARGB.color(0.7f * p, lightning) : ARGB.color(0.45f * p, 0xFFFFFF);
            SpeedUi.line(g, cx + Mth.cos(a) * r0, cy + Mth.sin(a) * r0, cx + Mth.cos(a) * r1, cy + Mth.sin(a) * r1, c, p > 0.7f ? 2 : 1);
        }

        // Occasional flickering bolts across the flow.
        long f = SpeedUi.flicker();
        for (int k = 0; k < 2; k++) {
            // Each bolt is skipped unless its hash for the current flicker value exceeds 0.45.
            if (SpeedUi.hash(f, 30 + k) <= 0.45f) continue;
            float a = SpeedUi.hash(f, 40 + k) * (float) Math.PI * 2.0f;
            float b = a + 0.5f + SpeedUi.hash(f, 50 + k);
            float r = hole + (portal - hole) * (0.3f + 0.5f * SpeedUi.hash(f, 60 + k));
            SpeedUi.bolt(g, cx + Mth.cos(a) * r, cy + Mth.sin(a) * r, cx + Mth.cos(b) * r, cy + Mth.sin(b) * r, lightning, f + k, 7.0f, 0.7f);
        }

        // 4. The mouth: pulsing white rings around the hole (none in the real stream).
        for (int k = 0; k < (real ? 0 : 3); k++) {
            float r = hole + k * 2.0f;
            // The three rings fade at 0.55, 0.40 and 0.25 alpha, each pulsing ±20%.
            int c = ARGB.color((0.55f - k * 0.15f) * (0.8f + 0.2f * Mth.sin(now / 120.0f)), 0xFFFFFF);
            for (int s = 0; s < 40; s++) {
                double a0 = s * Math.PI * 2.0 / 40, a1 = (s + 1) * Math.PI * 2.0 / 40;
                SpeedUi.line(g, cx + (float) Math.cos(a0) * r, cy + (float) Math.sin(a0) * r,
                        cx + (float) Math.cos(a1) * r, cy + (float) Math.sin(a1) * r, c, 2);
            }
        }
        // While still opening: bolts crackling along the rim.
        if (o < 1.0f) {
            for (int k = 0; k < 3; k++) {
                double a = SpeedUi.hash(f, 70 + k) * Math.PI * 2.0;
                double b = a + 0.8 + SpeedUi.hash(f, 80 + k);
                SpeedUi.bolt(g, cx + (float) Math.cos(a) * portal, cy + (float) Math.sin(a) * portal,
                        cx + (float) Math.cos(b) * portal, cy + (float) Math.sin(b) * portal,
                        lightning, f * 7 + k, 6.0f, 0.9f);
            }
        }

        // 5. Logged moments fly out of the centre toward the rim, growing and
        // fading, alternating between the left and right sides.
        Font font = Minecraft.getInstance().font;
        // Reassigning hole here also changes where the moments start in the real dimension.
        if (real) hole = reach * 0.08f; // the frames start near the centre
        for (Frame fr : FRAMES) {
            // Each moment lives 2600 ms. Expired ones stay in the list but are skipped.
            float life = (now - fr.born) / 2600.0f;
            if (life >= 1.0f) continue;
            float p = life * life; // accelerating, like falling
            float r = hole + (portal - hole) * p;
            // Flipping by sign mirrors negative angles to the left of the centre.
            float px = cx + Mth.cos(fr.angle) * r * (fr.angle < 0 ? -1 : 1);
            // Vertical spread is squashed to 55% so the moments stay near the horizon.
            float py = cy + Mth.sin(fr.angle) * r * 0.55f;
            float scale = 0.50f + 1.30f * p;
            // Fades in over the first sixth of its life (about 430 ms), then fades out as p nears
            // 1.
            float alpha = Math.min(1.0f, life * 6.0f) * (1.0f - p);
            Matrix3x2fStack pose = g.pose();
            pose.pushMatrix();
            pose.translate(px, py);
            pose.scale(scale, scale);
            int tw = Math.min(220, font.width(fr.moment));
            int lines = font.split(fr.moment, 220).size();
            // The text wraps at 220 px. Height allows 12 px for padding and the "ago" line, plus
            // 10 per wrapped line.
            int bw = tw + 10, bh = 12 + lines * 10;
            g.fill(-bw / 2, -bh / 2, bw / 2, bh / 2, ARGB.color(0.55f * alpha, 0x0A1430));
            g.outline(-bw / 2, -bh / 2, bw, bh, ARGB.color(0.8f * alpha, lightning));
            int ty = -bh / 2 + 3;
            g.centeredText(font, fr.ago, 0, ty, ARGB.color(alpha, 0xFFE8B0));
            for (FormattedCharSequence line : font.split(fr.moment, 220)) {
                ty += 10;
                g.centeredText(font, line, 0, ty, ARGB.color(alpha, 0xFFFFFF));
            }
            pose.popMatrix();
        }

        // On leaving, a white wash that fades out.
        if (!inside && x < 1.0f)
            g.fill(0, 0, w, h, ARGB.color(0.5f * (1.0f - x) * (1.0f - x), 0xFFFFFF));
    }

    private static float smooth(float v) {
        // Smoothstep maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends.
        return v * v * (3.0f - 2.0f * v);
    }
}
