/*
 * Registers the client tick, HUD and level-render hooks and runs every client-side speedster
 * effect from shared static state. At the start of each client tick, phase counts down the screen
 * flash, eases the wave, past and rewind fractions from the local player's state bits, plays time
 * sounds and switches phasing physics on or off. At the end of each tick, trails records recent
 * hip positions for each player. Each frame, drawTrails turns those positions into lightning, and
 * streaks reads the eased fractions and the hold and flash counters to paint the screen overlays.
 */
package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.speed.SpeedRealm;
import com.fentevo.speed.Speedster;

import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Util;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Client-side speedster handling: local phasing, time-power sounds, lightning trails
 *  and the screen effects (speed streaks, time overlays, lightning screen-flash). */
public final class SpeedClient {

    /**
     * Set while phasing physics are applied, so the restoring branch runs once, on the first tick
     * after phasing ends, instead of clearing noPhysics and gravity on every tick.
     */
    private static boolean wasPhasing;
    /**
     * Ticks of commit flash left; phase lowers it by one per tick and streaks draws screen bolts
     * while it is above zero.
     */
    private static int flash;

    private SpeedClient() {}

    /**
     * phase is registered on START_CLIENT_TICK before FlashTimeClient.tick, and addFirst puts the
     * streaks layer ahead of the other HUD elements, so later HUD layers draw over it.
     */
    static void register() {
        ClientTickEvents.START_CLIENT_TICK.register(SpeedClient::phase);
        ClientTickEvents.START_CLIENT_TICK.register(FlashTimeClient::tick);
        SpeedHud.register();
        ClientTickEvents.END_CLIENT_TICK.register(SpeedClient::trails);
        HudElementRegistry.addFirst(FenteVo.id("speed_streaks"), (g, delta) -> streaks(g));
        LevelRenderEvents.COLLECT_SUBMITS.register(ctx ->
                drawTrails(ctx.submitNodeCollector(), ctx.poseStack(),
                        ctx.levelState().cameraRenderState.pos));
        LightningArcRenderer.register();
        EchoRenderer.register();
        SpeedEffectRenderer.register();
        SpeedWheel.register();
    }

    /**
     * Taking the maximum keeps the longer pending flash: with 6 ticks left, flash(3) changes
     * nothing and flash(10) raises it to 10.
     */
    static void flash(int ticks) {
        flash = Math.max(flash, ticks);
    }

    private static void phase(Minecraft mc) {
        LocalPlayer p = mc.player;
        if (p == null) return;
        // The countdown only advances while a local player exists.
        if (flash > 0) flash--;
        // The Speed Realm shines sparse end-rod stars around the local player.
        if (mc.level.dimension() == SpeedRealm.KEY) {
            // Three particles per tick land in a 30-block square around the player, from 4.2
            // blocks below the feet to 9.8 above.
            for (int i = 0; i < 3; i++) {
                mc.level.addParticle(net.minecraft.core.particles.ParticleTypes.END_ROD,
                        p.getX() + (p.getRandom().nextDouble() - 0.5) * 30,
                        p.getY() + (p.getRandom().nextDouble() - 0.3) * 14,
                        p.getZ() + (p.getRandom().nextDouble() - 0.5) * 30,
                        0, 0.02, 0);
            }
        }
        // The state bits are tested separately, so rewind, past and wave can all be active in the
        // same tick.
        int st = Speedster.state(p);
        boolean back = (st & Speedster.TIME_BACK) != 0;
        boolean then = (st & Speedster.TIME_PAST) != 0;
        boolean home = (st & Speedster.TIME_WAVE) != 0;
        // ---- V-time / time-wave eases + ticks + sounds ----
        rewind = Math.clamp(rewind + (back ? 0.08f : -0.05f), 0f, 1f);
        TimeStream.tick(mc, back, home);
        // From zero, past needs 25 ticks at 0.04 to reach 1. Rewind rises in 13 ticks and falls in
        // 20.
        past = Math.clamp(past + (then ? 0.04f : -0.04f), 0f, 1f);
        // Wave rises quickly, reaching 1 after 9 ticks (0.12 times 9 is 1.08, clamped), and falls
        // over 20 ticks.
        wave = Math.clamp(wave + (home ? 0.12f : -0.05f), 0f, 1f);
        if (back) {
            // Ticks every 5 ticks, and the pitch alternates between 0.5 on multiples of 10 and
            // 0.62 otherwise, giving a tick-tock.
            if (p.tickCount % 5 == 0) p.playSound(net.minecraft.sounds.SoundEvents.NOTE_BLOCK_HAT.value(),
                    0.45f, p.tickCount % 10 == 0 ? 0.5f : 0.62f);
        }
        // One quiet tick per second while the past bit is set.
        if (then && p.tickCount % 20 == 0) {
            p.playSound(net.minecraft.sounds.SoundEvents.NOTE_BLOCK_HAT.value(), 0.18f, 0.8f);
        }
        if (home && p.tickCount % 2 == 0) {
            // This only runs on even tickCount values, so tickCount % 4 is 0 or 2 and the pitch
            // alternates between 1.6 and 1.8.
            p.playSound(net.minecraft.sounds.SoundEvents.NOTE_BLOCK_HAT.value(),
                    0.3f, 1.6f + (p.tickCount % 4) * 0.1f);
        }
        // ---- Phasing: pass through blocks, stand on them unless sneaking ----
        if (Speedster.is(p) && Speedster.has(p, Speedster.PHASING)) {
            // With noPhysics on, the player moves through blocks, so gravity is switched off and
            // vertical motion is computed by hand below.
            p.noPhysics = true;
            p.setNoGravity(true);
            Vec3 v = p.getDeltaMovement();
            AABB feet = p.getBoundingBox();
            // Probes a slab 0.06 thick just under the feet; any block collision there means the
            // player is standing on something.
            boolean held = !p.level().noCollision(p, new AABB(
                    feet.minX, feet.minY - 0.06, feet.minZ, feet.maxX, feet.minY, feet.maxZ));
            double vy;
            // Sneaking sinks at a fixed 0.25. When standing, jump gives 0.42 only if the player is
            // not already rising; otherwise gravity applies but is floored at 0, so 0.3 becomes
            // 0.2156 and -0.5 becomes 0. Unsupported, gravity applies unclamped.
            if (mc.options.keyShift.isDown()) vy = -0.25;                       // sink through the floor
            else if (held) vy = (mc.options.keyJump.isDown() && v.y <= 0.01) ? 0.42 : Math.max(0, v.y - 0.08) * 0.98;
            else vy = (v.y - 0.08) * 0.98;                                      // falling freely through it all
            p.setDeltaMovement(v.x, vy, v.z);
            // Fall distance is reset only when supported and not rising, so landing through
            // phasing adds no fall damage.
            if (held && vy <= 0) p.resetFallDistance();
            p.setOnGround(held && vy <= 0);
            wasPhasing = true;
        } else if (wasPhasing) {
            // Restores normal collision and gravity once, when phasing stops.
            p.noPhysics = false;
            p.setNoGravity(false);
            wasPhasing = false;
        }
    }

    // ---- Lightning trails: a fading bolt strand behind every running speedster ----
    private static final java.util.Map<java.util.UUID, java.util.ArrayDeque<Vec3>> TRAILS = new java.util.HashMap<>();
    /**
     * Dimension that the stored trails belong to. It starts null, so the first tick with a level
     * clears the map and records the dimension.
     */
    private static net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> trailWorld;

    /**
     * Returns a copy of the trail, newest point first, or an empty list for a player with no
     * trail.
     */
    static java.util.List<Vec3> trail(java.util.UUID id) {
        var t = TRAILS.get(id);
        return t == null ? java.util.List.of() : java.util.List.copyOf(t);
    }

    /**
     * The local player's momentum comes from SpeedRun and every other player's from
     * Speedster.momentumOf.
     */
    private static float momentum(Player p) {
        return p == Minecraft.getInstance().player
                ? SpeedRun.momentum() : Speedster.momentumOf(p);
    }

    /**
     * Trail length used for runners that Speedster.is rejects.
     */
    private static final int TRAIL = 9;

    /**
     * Leaving the world drops all trails, so none carry over into the next world.
     */
    private static void trails(Minecraft mc) {
        if (mc.level == null) {
            TRAILS.clear();
            return;
        }
        for (Player p : mc.level.players()) {
            // Each deque holds positions with the newest at the front.
            var t = TRAILS.computeIfAbsent(p.getUUID(), k -> new java.util.ArrayDeque<>());
            // A point 0.95 above the feet is recorded only when the player is running with
            // momentum above 0.3 and is visible, then the oldest points are trimmed to the allowed
            // length.
            if (Speedster.runs(p) && momentum(p) > 0.3f && !p.isInvisible()) {
                t.addFirst(p.position().add(0, 0.95, 0));
                int length = Speedster.is(p)
                        ? Speedster.data(p).trailLength() : TRAIL;
                while (t.size() > length) t.removeLast();
            } else if (!t.isEmpty()) {
                // Drops one point per tick, so a 9-point trail fades out over 9 ticks.
                t.removeLast();              // trails shrink once the runner stops
            }
        }
        // Removes trails of players no longer in the level.
        TRAILS.keySet().removeIf(id -> mc.level.getPlayerByUUID(id) == null);
        // This check runs after this tick's points were added, so a dimension change also discards
        // them and trails rebuild from the next tick.
        if (mc.level.dimension() != trailWorld) { // dimension change: old worlds' trails vanish
            TRAILS.clear();
            trailWorld = mc.level.dimension();
        }
    }

    private static void drawTrails(net.minecraft.client.renderer.SubmitNodeCollector out,
                                   com.mojang.blaze3d.vertex.PoseStack pose, Vec3 cam) {
        var mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.level == null) return;
        // The flicker value seeds the bolt jitter, so shapes stay steady within one flicker step
        // and change with the next.
        long f = SpeedUi.flicker();
        // The Speed Realm arcs camera-relative bolts across its sky.
        if (mc.level.dimension() == SpeedRealm.KEY) realmSky(out, pose, f);
        if (TRAILS.isEmpty()) return;
        for (Player p : mc.level.players()) {
            var t = TRAILS.get(p.getUUID());
            // A strand needs at least two points to form one segment.
            if (t == null || t.size() < 2 || !Speedster.runs(p)) continue;
            // In first person, the segments nearest your own eyes are skipped.
            boolean self = p == mc.player && mc.options.getCameraType().isFirstPerson();
            int rgb = Speedster.lightningOf(p);
            // Other players fall back to "twin". "off" draws nothing, "single" draws only the main
            // strand, and "storm" thickens the main strand and adds side strands and sparks.
            String style = Speedster.is(p)
                    ? Speedster.data(p).trailStyle() : "twin";
            if (style.equals("off")) continue;
            float m = momentum(p);
            // Live seam: the strand reaches back from the RENDERED hip position.
            Vec3[] pts = t.toArray(new Vec3[0]);
            // The head is set to the interpolated position, so the strand stays attached to the
            // body between ticks.
            pts[0] = p.getPosition(mc.getDeltaTracker().getGameTimeDeltaPartialTick(true))
                    .add(0, 0.95, 0);
            for (int i = self ? 2 : 0; i < pts.length - 1; i++) {
                // Fade falls along the strand and scales with momentum. With 9 points and i=3, it
                // is 0.667 at momentum 1 and 0.3 at momentum 0.
                float fade = (1f - i / (float) pts.length) * (0.45f + 0.55f * m);
                // Bolt endpoints are camera-relative, matching the camera position passed in from
                // the render event.
                Vec3 a = pts[i].subtract(cam), b = pts[i + 1].subtract(cam);
                // These offsets of up to 0.45 blocks vary with both flicker and segment index, so
                // neighbouring segments wobble out of step.
                double s1 = Math.sin((f + i) * 1.7) * 0.45, s2 = Math.cos((f + i) * 1.3) * 0.45;
                boolean storm = style.equals("storm");
                LightningArcRenderer.bolt(out, pose, a.add(0, s1, 0), b.add(0, -s2, 0),
                        rgb, storm ? 0.11f : 0.075f, f * 31 + i, fade, i % 3 == 0);
                if (!style.equals("single")) {
                    LightningArcRenderer.bolt(out, pose, a.add(0, -0.5 + s2 * 0.5, 0), b.add(0, -0.45 + s1 * 0.5, 0),
                            rgb, 0.05f, f * 17 + i + 99, fade * 0.7f, false);

                    // storm: extra side strands + occasional sparks
                    if (storm) {
                        LightningArcRenderer.bolt(out, pose, a.add(s2 * 0.6, 0.45 + s1 * 0.4, 0),
                                b.add(-s1 * 0.6, 0.4, 0), rgb, 0.06f, f * 23 + i + 57, fade * 0.8f, i % 2 == 0);
                        // A spark fires only when (f + i) is a multiple of 4, so about a quarter
                        // of segments spark in any frame.
                        if ((f + i) % 4 == 0) {
                            LightningArcRenderer.bolt(out, pose, a,
                                    a.add(s1 * 1.6, s2 * 1.2, s2 * 1.6), rgb, 0.04f, f * 7 + i, fade * 0.6f, false);
                        }
                    }
                }
            }
        }
    }

    /** A jittering constellation of bolts across the Speed Realm sky. */
    private static void realmSky(net.minecraft.client.renderer.SubmitNodeCollector out,
                                 com.mojang.blaze3d.vertex.PoseStack pose, long f) {
        // With the seed at f / 2, two consecutive flicker values share one sky layout.
        var r = new Random(f / 2);           // re-seeded as the flicker advances: an ever-changing sky
        for (int i = 0; i < 14; i++) {
            // Pitch ranges from about -0.49 to 0.91 radians, so most bolts sit above the horizon.
            double yaw = r.nextDouble() * Math.PI * 2, pitch = (r.nextDouble() - 0.35) * 1.4;
            // Bolts sit 70 to 130 blocks out along a camera-relative direction, and each one spans
            // up to 20 blocks per axis.
            double dist = 70 + r.nextDouble() * 60;
            Vec3 a = new Vec3(Math.cos(yaw) * Math.cos(pitch), Math.sin(pitch),
                    Math.sin(yaw) * Math.cos(pitch)).scale(dist);
            Vec3 b = a.add((r.nextDouble() - 0.5) * 40, (r.nextDouble() - 0.5) * 40,
                    (r.nextDouble() - 0.5) * 40);
            // About one bolt in three is white; the rest split evenly between the two other
            // colours.
            int c = r.nextInt(3) == 0 ? 0xFFFFFF : (r.nextBoolean() ? 0xFFC040 : 0xFFE89A);
            LightningArcRenderer.bolt(out, pose, a, b, c, 0.9f, f * 13 + i, 0.6f + r.nextFloat() * 0.4f, true);
        }
    }

    // ---- Screen effects ----
    private static float wave, past, rewind;

    private static void pastScreen(net.minecraft.client.gui.GuiGraphicsExtractor g) {
        // Smoothstep: 0.25 maps to 0.156 and 0.5 stays 0.5, with a slope of zero at both ends.
        float k = past * past * (3f - 2f * past); // smooth in/out so it never hard-pops
        int w = g.guiWidth(), h = g.guiHeight();
        for (int i = 0; i < 8; i++) {
            // Alpha runs from 26 on the outermost layer (i=0) down to 3 (i=7). Each layer is a
            // thicker band from every edge, so the bands stack and the rim darkens toward the
            // edges.
            int c = ((int) (26 * k * (1f - i / 8f))) << 24 | 0x3A2410;
            g.fill(0, 0, w, 2 + i * 2, c);
            g.fill(0, h - 2 - i * 2, w, h, c);
            g.fill(0, 0, 2 + i * 2, h, c);
            g.fill(w - 2 - i * 2, 0, w, h, c);
        }
    }

    /** Flash Time: a cool blue wash plus a tinted rim closing in. */
    private static void flashTimeScreen(net.minecraft.client.gui.GuiGraphicsExtractor g, float k) {
        int w = g.guiWidth(), h = g.guiHeight();
        // Unlike the other overlays, k is the depth value used directly, without smoothstep.
        g.fill(0, 0, w, h, net.minecraft.util.ARGB.color(0.06f * k, 0xB8D4FF));
        for (int i = 0; i < 10; i++) {
            int c = net.minecraft.util.ARGB.color(0.05f * k * (1f - i / 10f), 0x9CC0FF);
            g.fill(0, 0, w, 3 + i * 3, c);
            g.fill(0, h - 3 - i * 3, w, h, c);
            g.fill(0, 0, 3 + i * 3, h, c);
            g.fill(w - 3 - i * 3, 0, w, h, c);
        }
    }

    private static void waveScreen(net.minecraft.client.gui.GuiGraphicsExtractor g) {
        float k = wave * wave * (3f - 2f * wave); // smooth in/out
        int w = g.guiWidth(), h = g.guiHeight();
        // The ring's radius grows from 0.55 to 1.0 times reach, which is 0.6 of the screen
        // diagonal, while its alpha falls to zero as p nears 1.
        float cx = w / 2f, cy = h / 2f, reach = (float) Math.hypot(w, h) * 0.6f;
        float p = (Util.getMillis() / 600f) % 1f; // an expanding ring, cycling every 0.6s
        clockRing(g, cx, cy, reach * (0.55f + 0.45f * p),
                net.minecraft.util.ARGB.color(0.30f * k * (1f - p), 0xFFD870), 2);
    }

    /** A dashed circle of 30 segments around the given center. */
    private static void clockRing(net.minecraft.client.gui.GuiGraphicsExtractor g,
                                  float cx, float cy, float r, int argb, int w) {
        // Of 60 six-degree slots, only the even ones are drawn, so the 30 dashes and the gaps are
        // equal.
        for (int s = 0; s < 60; s += 2) {
            double a0 = s * Math.PI * 2 / 60, a1 = (s + 1) * Math.PI * 2 / 60;
            SpeedUi.line(g, cx + (float) Math.cos(a0) * r, cy + (float) Math.sin(a0) * r,
                    cx + (float) Math.cos(a1) * r, cy + (float) Math.sin(a1) * r, argb, w);
        }
    }

    /** A clock face with twelve hour ticks and a spinning hand. */
    private static void clock(net.minecraft.client.gui.GuiGraphicsExtractor g, float k, boolean backwards) {
        // Skips drawing when the clock would be almost invisible.
        if (k <= 0.01f) return;
        int w = g.guiWidth(), h = g.guiHeight();
        float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) * 0.47f;
        long t = Util.getMillis();
        for (int i = 0; i < 12; i++) {
            double a = i * Math.PI / 6;
            // The ticks at 0, 3, 6 and 9 o'clock are longer (7 against 4) and thicker.
            float r0 = r - (i % 3 == 0 ? 7 : 4);
            SpeedUi.line(g, cx + (float) Math.cos(a) * r0, cy + (float) Math.sin(a) * r0,
                    cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r,
                    net.minecraft.util.ARGB.color(0.35f * k, 0xFFF0D0), i % 3 == 0 ? 2 : 1);
        }
        // One turn every 2.5 seconds. Subtracting pi/2 starts the hand at the top, because screen
        // y grows downward, and backwards reverses the spin. Only the outer 14% of the hand is
        // drawn.
        double hand = (backwards ? -1 : 1) * (t / 1000.0) * Math.PI * 2 / 2.5 - Math.PI / 2;
        SpeedUi.line(g, cx + (float) Math.cos(hand) * r * 0.86f, cy + (float) Math.sin(hand) * r * 0.86f,
                cx + (float) Math.cos(hand) * r, cy + (float) Math.sin(hand) * r,
                net.minecraft.util.ARGB.color(0.55f * k, 0xFFFFFF), 2);
    }

    private static void rewindScreen(net.minecraft.client.gui.GuiGraphicsExtractor g,
                                     net.minecraft.client.Minecraft mc) {
        float k = rewind * rewind * (3f - 2f * rewind);
        int w = g.guiWidth(), h = g.guiHeight();
        g.fill(0, 0, w, h, net.minecraft.util.ARGB.color(0.07f * k, 0xC89A5A));
        // Because p runs from 1 to 0, the ring shrinks toward 45% of its starting radius while its
        // alpha rises toward 0.33 times k.
        float p = 1f - (Util.getMillis() / 1100f) % 1f; // ring contracts inward, cycling every 1.1s
        clockRing(g, w / 2f, h / 2f, (float) Math.hypot(w, h) * 0.55f * (0.45f + 0.55f * p),
                net.minecraft.util.ARGB.color(0.22f * k * (1f - p) * 1.5f, 0xFFE6B0), 1);
        clock(g, k, true); // V-time: the clock RUNS BACKWARDS
    }

    /**
     * Zero when the key is released, 1 to HOLD while charging, and HOLD + 1 after the cast has
     * been sent.
     */
    private static int hold;             // ticks the time key has been held

    static final int HOLD = 30;          // 1.5s at 20tps

    /**
     * Each held tick raises the count and plays a tick every 6 ticks with rising pitch, 0.7 at
     * tick 6 and 1.5 at tick 30. At HOLD the cast is sent once, and the guard above blocks further
     * sends until release resets the count.
     */
    static void timeHold(net.minecraft.client.player.LocalPlayer p, boolean down) {
        if (!down) {
            hold = 0;
            return;
        }
        if (hold > HOLD) return;          // already fired this hold
        hold++;
        if (hold % 6 == 0) p.playSound(net.minecraft.sounds.SoundEvents.NOTE_BLOCK_HAT.value(),
                0.25f, 0.5f + hold / (float) HOLD);
        if (hold == HOLD) {
            hold = HOLD + 1;             // fired; wait for release
            net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
                    .send(new com.fentevo.speed.SpeedActionPayload(com.fentevo.speed.SpeedActionPayload.CAST, ""));
        }
    }

    private static void streaks(net.minecraft.client.gui.GuiGraphicsExtractor g) {
        var mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.player == null) return;
        if (past > 0) pastScreen(g);
        // While the time stream is showing, it replaces the rewind and wave overlays.
        if (TimeStream.showing()) {
            TimeStream.draw(g, Speedster.lightningOf(mc.player));
        } else {
            if (rewind > 0) rewindScreen(g, mc);
            if (wave > 0) waveScreen(g);
        }
        // hold-progress clock while the time key is held
        if (hold > 0 && hold <= HOLD && rewind < 0.05f) clock(g, hold / (float) HOLD, true);

        // Flash Time tint over the whole screen
        if (FlashTimeClient.depth() > 0) {
            flashTimeScreen(g, FlashTimeClient.depth());
        }
        // The remaining effects appear only in first person, while running and with the HUD shown.
        if (!Speedster.runs(mc.player) || mc.gui.hud.isHidden()
                || !mc.options.getCameraType().isFirstPerson()) return;
        float m = SpeedRun.momentum();
        int rgb = Speedster.lightningOf(mc.player);
        int w = g.guiWidth(), h = g.guiHeight();
        long f = SpeedUi.flicker();
        // Seeding with the flicker value keeps bolt placement stable within one flicker step.
        var r = new Random(f);
        // Commit flash: forked branches strike across the whole screen.
        if (flash > 0) {
            for (int i = 0; i < 2; i++) {
                float y0 = r.nextFloat() * h;
                boolean left = r.nextBoolean();
                // Bolt alpha grows with the remaining flash: 0.42 at 10 ticks, 0.15 at the last
                // tick.
                SpeedUi.bolt(g, left ? 0 : w, y0, left ? w * 0.18f : w * 0.82f,
                        y0 + (r.nextFloat() - 0.5f) * 50, rgb, f + i, 5f, 0.12f + 0.03f * flash);
            }
        }

        if (m < 0.4f) return;
        // Maps momentum 0.4 to 1 onto 0 to 1; a momentum of 0.7 gives 0.5.
        float k = (m - 0.4f) / 0.6f;
        // At least 8 pixels wide, otherwise a fourteenth of the width, so a 420-pixel screen gets
        // a 30-pixel band.
        int band = Math.max(8, w / 14);

        for (int i = 0; i < 10; i++) {
            int c = ((int) (34 * k * (1f - i / 10f))) << 24 | (rgb & 0xFFFFFF);
            // Strips start every band/10 pixels and are one pixel wider, so they overlap and leave
            // no gaps. With band 30, they start 3 pixels apart and are 4 wide.
            int x = i * band / 10;
            g.fill(x, 0, x + band / 10 + 1, h, c);
            g.fill(w - x - band / 10 - 1, 0, w - x, h, c);
        }

        // Small occasional forks along the streak edges.
        if (k > 0.3f && r.nextInt(5) == 0) {
            boolean left = r.nextBoolean();
            float x0 = left ? band * 0.4f : w - band * 0.4f;
            float y0 = r.nextFloat() * h * 0.6f;
            SpeedUi.bolt(g, x0, y0, x0 + (r.nextFloat() - 0.5f) * band, y0 + 30 + r.nextFloat() * 50,
                    rgb, f, 3f, 0.35f * k);
        }
    }
}
