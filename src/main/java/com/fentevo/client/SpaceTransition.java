package com.fentevo.client;

import com.fentevo.Homeworld;
import com.fentevo.FenteVo;
import com.fentevo.Planets;
import com.fentevo.SolarSystem;
import com.fentevo.Space;

import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.level.Level;

/**
 * The crossing moment between seamless worlds: a darkening as you approach a world boundary,
 * a fade-in and warp tunnel after a dimension change, plus screen overlays for mind control
 * and being inside a gas giant.
 */
final class SpaceTransition {

    private SpaceTransition() {}

    private static ResourceKey<Level> lastDimension;
    private static long switchedAt = -1L;
    /** The world arrived in across a fresh dimension change — drives the warp tunnel. */
    private static Homeworld warpTo;
    private static final long FADE_IN_MS = 900L;
    private static final long WARP_MS = 1400L;

    static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            if (mc.level == null) return;
            ResourceKey<Level> now = mc.level.dimension();
            // Only a change that enters or leaves a seamless world triggers the transition; the
            // first tick after joining has no previous dimension and never triggers one.
            if (lastDimension != null && now != lastDimension
                    && (Planets.seamless(now) || Planets.seamless(lastDimension))) {
                switchedAt = Util.getMillis();
                warpTo = Homeworld.of(now);
            }
            lastDimension = now;
        });

        HudElementRegistry.addFirst(FenteVo.id("space_transition"), (g, delta) -> {
            Minecraft mc = Minecraft.getInstance();
            float dark = darkness(mc, delta.getGameTimeDeltaPartialTick(true));
            // Skips the full-screen fill once the shade would be under about one step of alpha.
            if (dark > 0.005f) {
                int alpha = Mth.floor(dark * 255f) << 24;
                g.fill(0, 0, g.guiWidth(), g.guiHeight(), alpha | 4);
            }
            // Progress runs from 0 to 1 over WARP_MS, so 700 ms after a switch the tunnel is half
            // faded.
            if (warpTo != null && switchedAt >= 0) {
                warpTunnel(g, (Util.getMillis() - switchedAt) / (float) WARP_MS, warpTo.corps.argb());
            }
            // Mind control: a pulsing purple frame around the screen edges.
            if (mc.player != null && mc.player.hasEffect(FenteVo.MIND_CONTROL)) {
                float pulse = 0.5f + 0.5f * Mth.sin(mc.player.tickCount * 0.3f);
                int a = (int) (60 + 50 * pulse);
                int w = g.guiWidth(), h = g.guiHeight(), edge = Math.max(20, h / 6);
                for (int i = 0; i < edge; i += 2) {
                    // Alpha falls linearly from the screen edge inward; with edge 40, the band 20
                    // px in has half the edge alpha.
                    int al = a * (edge - i) / edge;
                    int c = (al << 24) | 0x8A2BE2;
                    g.fill(0, i, w, i + 2, c);
                    g.fill(0, h - i - 2, w, h - i, c);
                    g.fill(i, 0, i + 2, h, c);
                    g.fill(w - i - 2, 0, w - i, h, c);
                }
            }

            // Inside a gas giant: a haze in the gas colour, darker and denser the deeper you go.
            if (mc.player != null && mc.level != null
                    && mc.level.dimension() == Space.SPACE) {
                SolarSystem.Body gas = SolarSystem.insideGas(mc.player.getEyePosition());
                if (gas != null) {
                    // Depth is 0 at the gas surface and 1 at the centre; the haze reaches 97%
                    // opacity from a depth of about 0.12.
                    float depth = (float) (1.0 - mc.player.getEyePosition().distanceTo(gas.center()) / gas.r());
                    int haze = ARGB.srgbLerp(Math.min(1f, depth * 2.5f), gas.color(), 0x000000);
                    g.fill(0, 0, g.guiWidth(), g.guiHeight(),
                            Mth.floor(Math.min(0.97f, 0.6f + depth * 3f) * 255f) << 24 | (haze & 0xffffff));
                }
            }
        });
    }

    /**
     * The warp tunnel: star streaks rushing outward from the screen centre, tinted with the
     * destination's colour, fading out as {@code t} goes from 0 to 1.
     */
    private static void warpTunnel(GuiGraphicsExtractor g, float t, int color) {
        // Clearing warpTo here is what later lets darkness() reset switchedAt, so the tunnel must
        // finish before the fade state is dropped.
        if (t >= 1f) { warpTo = null; return; }
        int w = g.guiWidth(), h = g.guiHeight();
        float cx = w / 2f, cy = h / 2f;
        // Fixed seed so every frame draws the same set of streaks, only moved along in time.
        Random rnd = new Random(7L);
        float fade = 1f - t;
        for (int i = 0; i < 90; i++) {
            double a = rnd.nextDouble() * Math.PI * 2;
            float speed = 0.4f + rnd.nextFloat();
            // Each streak's radius wraps every 1.2 units, so on a 480-wide screen it loops back to
            // the centre after 345.6 px.
            float r0 = (float) ((rnd.nextFloat() * 0.3 + t * speed * 1.4) % 1.2) * Math.max(w, h) * 0.6f;
            float len = 12f + 60f * speed * (1f - t);
            int x0 = (int) (cx + Math.cos(a) * r0), y0 = (int) (cy + Math.sin(a) * r0);
            int x1 = (int) (cx + Math.cos(a) * (r0 + len)), y1 = (int) (cy + Math.sin(a) * (r0 + len));
            int col = ARGB.multiplyAlpha(i % 3 == 0 ? 0xFFFFFFFF : color, fade * 0.9f);
            int steps = Math.max(1, (int) (len / 3f));
            for (int s = 0; s <= steps; s++) {
                int x = x0 + (x1 - x0) * s / steps, y = y0 + (y1 - y0) * s / steps;
                g.fill(x, y, x + 2, y + 2, col);
            }
        }
        // The destination tint fades quadratically, reaching a quarter of its start strength at t
        // = 0.5.
        g.fill(0, 0, w, h, ARGB.multiplyAlpha(color, 0.25f * fade * fade));
    }

    private static float darkness(Minecraft mc, float partialTicks) {
        if (mc.player == null || mc.level == null) return 0;
        double y = Mth.lerp(partialTicks, mc.player.yo, mc.player.getY());
        float approach = 0;

        // Darken as the player nears the height at which the world hands over to the next one.
        if (mc.level.dimension() == Level.OVERWORLD && y > 400) {
            // Full darkness 60 blocks above y 400; at y 430 approach is 0.5.
            approach = (float) ((y - 400) / 60.0);
        } else if (mc.level.dimension() == Space.SPACE && y < 40) {
            // In space the shade starts below y 40 and is full at y 6.
            approach = (float) ((40 - y) / 34.0);
        } else if (Planets.of(mc.level.dimension()) != null && y > 330) {
            approach = (float) ((y - 330) / 38.0);
        } else if (mc.level.dimension() == Space.SPACE) {
            // In space, darken when coming within 50 blocks of a planet's surface.
            for (SolarSystem.Body b : Planets.WORLDS) {
                double gap = mc.player.position().distanceTo(b.center()) - b.r();
                // The closest planet wins; the shade starts 50 blocks from the surface and is full
                // at 20.
                if (gap < 50) approach = Math.max(approach, (float) ((50 - gap) / 30.0));
            }
        }
        approach = Mth.clamp(approach, 0, 1);

        // After a world switch: start dark, then ease back in.
        float after = 0;
        if (switchedAt >= 0) {
            float t = (Util.getMillis() - switchedAt) / (float) FADE_IN_MS;
            // Smoothstep ease: half dark at t = 0.5, clear at t = 1.
            after = t >= 1 ? 0 : 1 - t * t * (3 - 2 * t);
            // Keep the switch time until the warp tunnel has finished as well.
            if (t >= 1 && warpTo == null) switchedAt = -1L;
        }

        // Never fully opaque.
        return 0.9f * Math.max(approach * approach, after);
    }
}
