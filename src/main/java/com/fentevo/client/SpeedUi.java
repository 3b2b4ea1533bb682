package com.fentevo.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

import org.joml.Matrix3x2fStack;

/**
 * Drawing helpers for the speed screens: forked lightning in the player's colour, re-forming a
 * few times a second so the edge is never quite still.
 */
final class SpeedUi {

    private SpeedUi() {}

    /** A step counter that advances every 85 ms; the jagged lines re-form each time it changes. */
    static long flicker() { return Util.getMillis() / 85L; }

    /** Cheap deterministic noise off a seed and index, in [0, 1]. */
    static float hash(long seed, int i) {
        // Mixes seed and index with multiply-xorshift steps. The same pair always gives the same
        // value, so a bolt holds its shape for a whole flicker step.
        long h = seed * 6364136223846793005L + i * 1442695040888963407L;
        h ^= h >>> 29; h *= -4658895280553007687L; h ^= h >>> 32;
        // Only the low 16 bits are kept, so the result is one of 65536 steps from 0 to 1
        // inclusive.
        return (h & 0xFFFFL) / 65535f;
    }

    /** A jagged line between two points: each segment end is displaced sideways by a seeded amount,
     *  plus the occasional side fork. Wide translucent pass under a thin hot core. */
    static void bolt(GuiGraphicsExtractor g, float x0, float y0, float x1, float y1, int rgb, long seed, float jag, float strength) {
        // About one segment per 7 px, but never fewer than 3: a 70 px bolt gets 10 segments, a 10
        // px bolt gets 3.
        int segs = Math.max(3, (int) (Math.hypot(x1 - x0, y1 - y0) / 7));
        float lx = x0, ly = y0;
        // Perpendicular, for the displacement.
        float px = -(y1 - y0), py = x1 - x0;
        float pl = (float) Math.hypot(px, py);
        // A zero-length bolt has no perpendicular, and dividing by that length would give NaN.
        if (pl < 0.001f) return;
        px /= pl; py /= pl;
        for (int i = 1; i <= segs; i++) {
            float t = (float) i / segs;
            // The last point gets no offset so the bolt ends exactly at (x1, y1). Other points
            // move up to ±jag sideways.
            float off = (i == segs) ? 0 : (hash(seed, i) - 0.5f) * 2 * jag;
            float nx = x0 + (x1 - x0) * t + px * off;
            float ny = y0 + (y1 - y0) * t + py * off;
            line(g, lx, ly, nx, ny, ARGB.color(strength * 0.35f, rgb), 2);
            line(g, lx, ly, nx, ny, ARGB.color(strength, ARGB.srgbLerp(0.55f, 0xFF000000 | rgb, 0xFFFFFFFF)), 1);
            // A rare fork breaks off to the side.
            if (hash(seed, i + 100) > 0.86f && i < segs - 1) {
                // Forks skip the last two segments. They reach up to ±2·jag sideways plus one
                // segment's step along the bolt.
                float fx = nx + px * (hash(seed, i + 200) - 0.5f) * jag * 4 + (x1 - x0) / segs;
                float fy = ny + py * (hash(seed, i + 300) - 0.5f) * jag * 4 + (y1 - y0) / segs;
                line(g, nx, ny, fx, fy, ARGB.color(strength * 0.6f, rgb), 1);
            }
            lx = nx; ly = ny;
        }
    }

    /**
     * Draws a w-thick line as a rotated fill. Anything shorter than half a pixel is skipped.
     */
    static void line(GuiGraphicsExtractor g, float x0, float y0, float x1, float y1, int argb, int w) {
        float dx = x1 - x0, dy = y1 - y0;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        if (len < 0.5f) return;
        Matrix3x2fStack pose = g.pose();
        // The push and pop keep this translate and rotate from leaking into later draws.
        pose.pushMatrix();
        pose.translate(x0, y0);
        pose.rotate((float) Math.atan2(dy, dx));
        // The fill runs from -w/2 to -w/2 + w, so w=2 covers -1..1 around the line and w=1 covers
        // 0..1.
        g.fill(0, -w / 2, Math.round(len), -w / 2 + Math.max(1, w), argb);
        pose.popMatrix();
    }

    /** A dark panel with a glow, scanlines, an outline and flickering bolts along every edge. */
    static void panel(GuiGraphicsExtractor g, int x, int y, int w, int h, int rgb) {
        // Alpha is forced to full so the multiplyAlpha calls scale from opaque. The halo rings run
        // from 0.02 alpha at 6 px out to 0.12 at 1 px.
        int accent = 0xFF000000 | rgb;
        // Soft halo around the panel, fading outward.
        for (int r = 6; r >= 1; r--) g.outline(x - r, y - r, w + r * 2, h + r * 2, ARGB.multiplyAlpha(accent, 0.020f * (7 - r)));
        g.fillGradient(x, y, x + w, y + h, 0xF40A0604, 0xF4050302);
        g.fillGradient(x + 1, y + 1, x + w - 1, y + 34, ARGB.multiplyAlpha(accent, 0.20f), ARGB.multiplyAlpha(accent, 0f));
        for (int sx = x + 6; sx < x + w - 6; sx += 4) g.fill(sx, y + 1, sx + 1, y + h - 1, 0x05FFFFFF);
        g.outline(x, y, w, h, ARGB.multiplyAlpha(accent, 0.7f));
        // And the forks themselves, re-fired on every edge.
        long f = flicker();
        // There are three bolts per edge. t0 is in [0, 0.6] and t1 is t0 + [0.25, 0.4], so a bolt
        // never runs past a corner. The bottom and right edges mirror the top and left, and the
        // side bolts are dimmed to 0.8.
        for (int k = 0; k < 3; k++) {
            float a = 0.45f + 0.55f * hash(f, k);
            float t0 = hash(f, k + 10) * 0.6f;
            float t1 = t0 + 0.25f + hash(f, k + 20) * 0.15f;
            bolt(g, x + w * t0, y, x + w * t1, y, rgb, f * 31 + k, 2.5f, a);
            bolt(g, x + w * (1 - t1), y + h, x + w * (1 - t0), y + h, rgb, f * 37 + k, 2.5f, a);
            bolt(g, x, y + h * t0, x, y + h * t1, rgb, f * 41 + k, 2.5f, a * 0.8f);
            bolt(g, x + w, y + h * (1 - t1), x + w, y + h * (1 - t0), rgb, f * 43 + k, 2.5f, a * 0.8f);
        }
    }

    /** A full-screen backdrop: a radial field of streaks streaming out from the centre. */
    static void tunnel(GuiGraphicsExtractor g, int w, int h, int rgb, float strength) {
        long t = Util.getMillis();
        g.fill(0, 0, w, h, ARGB.color(0.55f * strength, 0x040205));
        float cx = w / 2f, cy = h / 2f;
        // Half the diagonal reaches a corner, so 0.6 lets streaks leave the screen before they
        // fade.
        float reach = (float) Math.hypot(w, h) * 0.6f;
        // Each streak's angle, speed and phase come from its index alone, so the 70 streaks
        // persist across frames.
        for (int i = 0; i < 70; i++) {
            float a = hash(i, 1) * 6.2832f;
            float speed = 0.35f + hash(i, 2) * 0.9f;
            // Each streak's p runs from 0 to 1 and wraps, at 0.35–1.25 cycles a second, starting
            // from its own phase.
            float p = (t / 1000f * speed + hash(i, 3)) % 1f;
            // Accelerates outward, like a discharge.
            float r0 = reach * p * p;
            // The tail is a little ahead of the head and capped at reach. At p=0.5 it spans 0.25
            // to 0.36 of reach.
            float r1 = reach * Math.min(1f, p * p + 0.05f + 0.12f * p);
            // Alpha is zero at p=0 and p=1 and peaks at 0.55·strength at p=0.5, so a streak fades
            // out rather than popping when it wraps.
            float alpha = strength * p * (1f - p) * 2.2f;
            // About 30% of streaks take the player's colour; the rest are dimmer white.
            int c = hash(i, 4) > 0.7f ? ARGB.color(alpha, rgb) : ARGB.color(alpha * 0.55f, 0xFFFFFF);
            line(g, cx + Mth.cos(a) * r0, cy + Mth.sin(a) * r0, cx + Mth.cos(a) * r1, cy + Mth.sin(a) * r1, c, p > 0.6f ? 2 : 1);
        }
        // An occasional bolt between two points around the centre, re-fired with the flicker.
        long f = flicker();
        // A bolt appears on about 45% of flicker steps. Its ends sit 1.2 to 3.2 radians apart on
        // an ellipse of 0.5 × 0.4 of reach.
        if (hash(f, 9) > 0.55f) {
            float a = hash(f, 10) * 6.2832f;
            float b = a + 1.2f + hash(f, 11) * 2.0f;
            bolt(g, cx + Mth.cos(a) * reach * 0.5f, cy + Mth.sin(a) * reach * 0.4f, cx + Mth.cos(b) * reach * 0.5f, cy + Mth.sin(b) * reach * 0.4f, rgb, f, 8, 0.35f * strength);
        }
    }

    /** An arc of the charge, not a horizontal rule. */
    static void divider(GuiGraphicsExtractor g, int x, int y, int w, int rgb) {
        // Mixing y into the seed makes dividers at different heights fork differently.
        bolt(g, x, y, x + w, y, rgb, flicker() * 13 + y, 1.6f, 0.7f);
    }
}
