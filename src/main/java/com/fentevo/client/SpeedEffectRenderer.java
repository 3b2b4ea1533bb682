/*
 * Draws short-lived cosmetic effect entities on the client by copying each entity's kind, color,
 * timing, size and direction into a per-frame State and then, in submit, dispatching on the kind
 * to geometry builders. Every builder turns the State's age into a 0..1 progress or fade value and
 * emits double-sided translucent quads through quad, box and ring using LightningArcRenderer's
 * render type; the crack effect emits bolts instead. The helmet effect alone also resolves a real
 * item model, which must be updated in extractRenderState before submit can draw it.
 */
package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.speed.SpeedEffect;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Random;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Renders {@link SpeedEffect}s. Each effect is a one-shot cosmetic visual that starts after its
 * delay and plays out over its life. Built from rings, boxes and lightning bolts.
 *
 * <ul>
 *   <li>0 — shockwave ring along [dir]</li>
 *   <li>1 — expanding sphere of latitude rings</li>
 *   <li>2 — funnel of helical updrafts</li>
 *   <li>3 — a real iron helmet item thrown forward along its [dir]</li>
 *   <li>4 — a volley of fists punching at once</li>
 *   <li>5 — crackling lightning shards radiating out</li>
 *   <li>6 — a growing portal: rings, swirling arms, an inner white eye and a bright rim</li>
 * </ul>
 */
public final class SpeedEffectRenderer extends EntityRenderer<SpeedEffect, SpeedEffectRenderer.State> {

    /**
     * Per-frame snapshot filled by extractRenderState; age is in ticks measured from the end of
     * the delay, so it is negative while the effect is still waiting to start.
     */
    public static final class State extends EntityRenderState {
        byte kind;
        int color;
        int life, delay;
        float size;
        Vec3 dir = new Vec3(0, 1, 0);
        float age;
        /**
         * Item model state used only by the helmet kind; other kinds leave it untouched.
         */
        final ItemStackRenderState helmet = new ItemStackRenderState();
    }

    /**
     * Keeps the context's item model resolver so the helmet kind can resolve its item model each
     * frame.
     */
    SpeedEffectRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.items = context.getItemModelResolver();
    }

    static void register() {
        EntityRendererRegistry.register(FenteVo.SPEED_EFFECT, SpeedEffectRenderer::new);
    }

    @Override public State createRenderState() { return new State(); }
    /**
     * Returning false skips the frustum test, so effects are still submitted when their entity's
     * bounding box is off-screen.
     */
    @Override protected boolean affectedByCulling(SpeedEffect e) { return false; }

    private final ItemModelResolver items;
    /**
     * Shared by every renderer instance and created lazily on the first helmet effect, then
     * reused.
     */
    private static ItemStack helmet;

    @Override
    public void extractRenderState(SpeedEffect entity, State state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.kind = entity.kind();
        state.color = entity.color();
        state.life = entity.life();
        state.delay = entity.delay();
        state.size = entity.size();
        state.dir = entity.dir();
        // Age includes the partial tick for smooth motion and subtracts the delay, e.g. tickCount
        // 3, partialTick 0.5, delay 5 gives -1.5, which makes submit draw nothing.
        state.age = entity.tickCount + partialTick - entity.delay();
        if (state.kind == SpeedEffect.HELMET) {
            if (helmet == null) helmet = new ItemStack(Items.IRON_HELMET);
            items.updateForNonLiving(state.helmet, helmet, ItemDisplayContext.FIXED, entity);
        }
    }

    @Override
    public void submit(State s, PoseStack pose, SubmitNodeCollector out, CameraRenderState camera) {
        // Effects still inside their delay draw nothing.
        if (s.age < 0) return;
        // Linear progress clamped to 1; max(1, life) keeps a zero life from dividing by zero.
        // Example: age 5, life 20 gives 0.25.
        float grow = Math.min(1f, s.age / Math.max(1, s.life));
        switch (s.kind) {
            case SpeedEffect.RING -> {
                // Eased radius grows fast and then settles: with grow 0.25, ease gives 1 - 0.75³ ≈
                // 0.578 of size, while alpha is (0.75)² ≈ 0.56.
                float r = s.size * ease(grow);
                ring(out, pose, s.dir, r, 0.35f + s.size * 0.05f, s.color, (1.0f - grow) * (1.0f - grow));
            }
            case SpeedEffect.DOME -> {
                float r = s.size * ease(grow);
                float a = (1.0f - grow) * (1.0f - grow);
                // latitude rings scaled to a wireframe sphere
                for (int i = -3; i <= 3; i++) {
                    // Latitudes run from -1.26 to 1.26 radians in 0.42 steps; the ring radius
                    // shrinks as cos and its height rises as sin, and outer rings fade to 1 -
                    // 3/4.5 ≈ 0.33 of the equator's alpha.
                    float lat = i * 0.42f;
                    float rr = Mth.cos(lat) * r, yy = Mth.sin(lat) * r;
                    pose.pushPose();
                    pose.translate(0, yy, 0);
                    ring(out, pose, new Vec3(0, 1, 0), rr, 0.25f, s.color, a * (1 - Math.abs(i) / 4.5f));
                    pose.popPose();
                }
                // An extra equatorial ring at 1.5× radius frames the dome.
                ring(out, pose, new Vec3(0, 1, 0), r * 1.5f, 0.5f, s.color, a * 0.7f);
            }
            case SpeedEffect.FUNNEL -> funnel(out, pose, s);
            case SpeedEffect.HELMET -> helmet(out, pose, s, grow);
            case SpeedEffect.FISTS -> fists(out, pose, s, grow);
            case SpeedEffect.CRACKS -> cracks(out, pose, s, grow);
            case SpeedEffect.PORTAL -> portal(out, pose, s);
        }
        super.submit(s, pose, out, camera);
    }

    /** A portal opening and closing over its life, centered one size above the origin. */
    private static void portal(SubmitNodeCollector out, PoseStack pose, State s) {
        // Opens over the first 10 ticks and closes over the last 8: with life 40, age 5 gives 0.5,
        // age 36 gives 0.5, and any age at or past life gives 0, which returns early.
        float open = Math.min(1f, s.age / 10f) * Math.min(1f, Math.max(0f, (s.life - s.age) / 8f));
        if (open <= 0.01f) return;
        float r = s.size * ease(open);
        float t = s.age;
        // A near-zero direction falls back to facing +Z here, not to the +Y default basis would
        // use.
        Vec3 n = s.dir.lengthSqr() < 1.0E-4 ? new Vec3(0, 0, 1) : s.dir.normalize();
        Vec3[] b = basis(n);
        pose.pushPose();
        pose.translate(0, s.size, 0);
        out.submitCustomGeometry(pose, LightningArcRenderer.type(), (entry, vc) -> {
            // three dark filled discs, each smaller one more opaque
            for (int k = 0; k < 3; k++) {
                float rr = r * (0.95f - k * 0.3f);
                Vec3 prev = null;
                // Each disc is a fan of 32 degenerate quads whose first and last corners sit at
                // the center; radii 0.95r, 0.65r and 0.35r carry alpha 130, 170 and 210 times
                // open, so overlaps darken toward the middle.
                for (int i = 0; i <= 32; i++) {
                    double a = i * Math.PI * 2 / 32;
                    Vec3 pt = b[0].scale(Math.cos(a) * rr).add(b[1].scale(Math.sin(a) * rr));
                    if (prev != null) quad(entry, vc, Vec3.ZERO, prev, pt, Vec3.ZERO, 0x040A22,
                            (int) (open * (130 + k * 40)));
                    prev = pt;
                }
            }
            // twisting spiral arms, kept inside the rings
            for (int i = 0; i < 5; i++) {
                Vec3 prev = null;
                for (int j = 0; j <= 36; j++) {
                    float u = j / 36f;
                    float rr = r * (0.08f + 0.92f * u);
                    // The arm angle turns 0.18 radians per tick, offsets arms by a fifth of a
                    // circle, and twists 4.2 radians from center to rim.
                    double a = t * 0.18f + i * Math.PI * 2 / 5 + u * 4.2;
                    Vec3 pt = b[0].scale(Math.cos(a) * rr).add(b[1].scale(Math.sin(a) * rr));
                    if (prev != null) {
                        // Width is taken perpendicular to both the segment and the normal so the
                        // ribbon lies in the portal plane, widening from 0.05 to 0.21 outward
                        // while alpha drops from 210 to 90.
                        Vec3 w = pt.subtract(prev).cross(n).normalize().scale(0.05 + 0.16 * u);
                        int c = (i % 2 == 0) ? 0x6CA8FF : s.color;
                        quad(entry, vc, prev.subtract(w), pt.subtract(w), pt.add(w), prev.add(w), c,
                                (int) (open * (90 + 120 * (1 - u))));
                    }
                    prev = pt;
                }
            }
            // the white center: a small hot eye
            for (int k = 0; k < 4; k++) {
                // Four small fans at 0.06r to 0.21r stack their alpha of 60 each, so the center is
                // whitest.
                float rr = r * (0.06f + 0.05f * k);
                Vec3 prev = null;
                for (int i = 0; i <= 16; i++) {
                    double a = i * Math.PI * 2 / 16;
                    Vec3 pt = b[0].scale(Math.cos(a) * rr).add(b[1].scale(Math.sin(a) * rr));
                    if (prev != null) quad(entry, vc, Vec3.ZERO, prev, pt, Vec3.ZERO, 0xFFFFFF, (int) (open * 60));
                    prev = pt;
                }
            }
        });
        ring(out, pose, n, r, 0.32f, s.color, open);
        ring(out, pose, n, r * 0.97f, 0.12f, 0xFFFFFF, open); // bright inner rim
        pose.popPose();
    }

    /**
     * Cubic ease-out: 0 maps to 0, 1 maps to 1, and the slope is steepest at the start.
     */
    private static float ease(float t) { return 1.0f - (1.0f - t) * (1.0f - t) * (1.0f - t); }

    /**
     * Builds two unit axes spanning the plane perpendicular to n; near-vertical normals use +X
     * because the cross product with +Y would vanish. Example: n = (0,1,0) yields (1,0,0) and
     * (0,0,-1), a horizontal plane.
     */
    private static Vec3[] basis(Vec3 n) {
        n = n.lengthSqr() < 1.0E-4 ? new Vec3(0, 1, 0) : n.normalize();
        Vec3 u = Math.abs(n.y) > 0.9 ? new Vec3(1, 0, 0) : n.cross(new Vec3(0, 1, 0)).normalize();
        return new Vec3[] { u, n.cross(u).normalize() };
    }

    /**
     * A flat band around {@code normal}. Every band carries a hot white rim along its OUTER edge
     * over a fainter colored body.
     */
    static void ring(SubmitNodeCollector out, PoseStack pose, Vec3 normal, float radius,
                             float thickness, int rgb, float alpha) {
        // Nearly invisible or tiny rings are dropped before any geometry is submitted.
        if (alpha <= 0.01f || radius <= 0.05f) return;
        Vec3[] b = basis(normal);
        // Segment count scales with size, e.g. radius 5 gives 50 segments while anything under 2.4
        // gets the floor of 24.
        int segs = Math.max(24, (int) (radius * 10));
        out.submitCustomGeometry(pose, LightningArcRenderer.type(), (entry, vc) -> {
            for (int i = 0; i < segs; i++) {
                double a0 = i * Math.PI * 2 / segs, a1 = (i + 1) * Math.PI * 2 / segs;
                Vec3 d0 = b[0].scale(Math.cos(a0)).add(b[1].scale(Math.sin(a0)));
                Vec3 d1 = b[0].scale(Math.cos(a1)).add(b[1].scale(Math.sin(a1)));
                // faint body band
                quad(entry, vc, d0.scale(radius - thickness), d1.scale(radius - thickness),
                        d1.scale(radius), d0.scale(radius), rgb, (int) (alpha * 140));
                // hot white rim hugging the outer edge
                quad(entry, vc, d0.scale(radius - thickness * 0.18), d1.scale(radius - thickness * 0.18),
                        d1.scale(radius + thickness * 0.12), d0.scale(radius + thickness * 0.12),
                        0xFFFFFF, (int) (alpha * 230));
            }
        });
    }

    /** Helix ribbons spiraling upward, widening with height, fading in and out over life. */
    private static void funnel(SubmitNodeCollector out, PoseStack pose, State s) {
        // Fades in over 6 ticks and out over the last 10; once age passes life the fade is
        // negative and nothing is drawn.
        float age = s.age, fade = Math.min(1f, Math.min(age / 6f, (s.life - age) / 10f));
        if (fade <= 0) return;
        float h = 4.5f + s.size, spin = age * 0.55f;
        out.submitCustomGeometry(pose, LightningArcRenderer.type(), (entry, vc) -> {
            // helical updraft ribbons, fainter toward the top
            for (int i = 0; i < 7; i++) {
                Vec3 prev = null;
                for (int j = 0; j <= 20; j++) {
                    float t = j / 20f;
                    float y = h * t;
                    // Radius widens 0.55 per block of height from 0.6 at the base, and the angle
                    // winds 1.3 radians per block while the whole funnel spins 0.55 radians per
                    // tick.
                    float r = 0.6f + y * 0.55f;
                    float a = spin + y * 1.3f + i * Mth.TWO_PI / 7;
                    Vec3 pt = new Vec3(Mth.cos(a) * r, y, Mth.sin(a) * r);
                    if (prev != null) {
                        int c = s.color;
                        // Ribbons 0, 3 and 6 keep the effect color at alpha 150; the other four
                        // use a pale tint at 90.
                        if (i % 3 != 0) c = 0xE8F0FF;
                        Vec3 w = new Vec3(0, 0.22 + y * 0.03, 0);
                        // The 1 - j/26 factor fades toward the top without reaching zero, leaving
                        // about 0.23 at the last segment.
                        quad(entry, vc, prev, pt, pt.add(w), prev.add(w), c, (int) (fade * (i % 3 == 0 ? 150 : 90) * (1 - j / 26f)));
                    }
                    prev = pt;
                }
            }
        });
    }

    private void helmet(SubmitNodeCollector out, PoseStack pose, State s, float t) {
        // The actual helmet item, thrown in an arc and tumbling along its direction.
        Vec3 dir = s.dir;
        pose.pushPose();
        // t is the clamped progress, so the helmet travels the full dir vector by the end, plus a
        // sine arc peaking 0.4 up at t = 0.5.
        pose.translate(dir.x * t, dir.y * t + Mth.sin(t * Mth.PI) * 0.4, dir.z * t);
        // Spins 48 degrees per tick around Y before the fixed tilt, so the spin axis tilts with
        // the helmet.
        pose.rotateDegrees(Axis.YP, s.age * 48f);
        pose.rotateDegrees(Axis.ZP, -15f);
        pose.scale(0.55f, 0.55f, 0.55f);
        s.helmet.submit(pose, out, 15728880, OverlayTexture.NO_OVERLAY, 0);
        // A bright fin on each side of the helmet.
        for (int side = -1; side <= 1; side += 2) {
            final int sd = side;
            // Fins are built inside the pushed pose, so they follow the helmet's translation, spin
            // and scale.
            out.submitCustomGeometry(pose, LightningArcRenderer.type(), (entry, vc) ->
                    quad(entry, vc, new Vec3(0.30 * sd, 0.10, 0), new Vec3(0.75 * sd, 0.45, 0.15),
                            new Vec3(0.70 * sd, 0.20, 0.35), new Vec3(0.30 * sd, 0.05, 0.25), 0xF4F4FF, 220));
        }
        pose.popPose();
        // Drawn after the pop, so this ring stays at the origin as a launch mark fading from 0.6.
        ring(out, pose, dir, 0.6f, 0.15f, s.color, (1 - t) * 0.6f);
    }

    /**
     * A barrage of fists hammering along the effect's direction. Every fist is a box drawn from
     * double-sided quads so it keeps its silhouette from any angle.
     */
    private static void fists(SubmitNodeCollector out, PoseStack pose, State s, float t) {
        Vec3[] b = basis(s.dir);
        // Random seed changes only every two ticks of age, e.g. ages 4.0 to 5.99 all give seed 62
        // + color, so fists hold their positions between frames in that window.
        Vec3 fwd = s.dir.normalize();
        Random rng = new Random((long) (s.age * 0.5f) * 31 + s.color);
        out.submitCustomGeometry(pose, LightningArcRenderer.type(), (entry, vc) -> {
            for (int i = 0; i < 6; i++) {
                // Reach is 0.9 to 3.1 ahead, shrinking its random spread to 70% by the end;
                // sideways jitter is ±0.6 on the first axis and ±0.4 on the second.
                double reach = 0.9 + rng.nextDouble() * 2.2 * (1 - t * 0.3);
                Vec3 center = fwd.scale(reach)
                        .add(b[0].scale((rng.nextDouble() - 0.5) * 1.2))
                        .add(b[1].scale((rng.nextDouble() - 0.5) * 0.8));
                // glove body: a white-hot knuckle block over a colored lower half, with a streak
                // behind it so the punch reads as motion
                box(entry, vc, center, fwd, b[0], b[1], 0.13, 0.11, 0xFFFFFF, (int) (170 * (1 - t)));
                // The colored lower block sits 0.36 behind the knuckles and is longer but thinner.
                box(entry, vc, center.subtract(fwd.scale(0.36)), fwd, b[0], b[1], 0.24, 0.075,
                        s.color, (int) (90 * (1 - t)));
                Vec3 tail = center.subtract(fwd.scale(1.1));
                // The streak tapers from 0.06 half width half a block behind the fist to 0.03 at
                // 1.1 behind.
                quad(entry, vc, tail.add(b[0].scale(0.03)), center.subtract(fwd.scale(0.5)).add(b[0].scale(0.06)),
                        center.subtract(fwd.scale(0.5)).subtract(b[0].scale(0.06)), tail.subtract(b[0].scale(0.03)),
                        s.color, (int) (60 * (1 - t)));
            }
        });
    }

    private static void cracks(SubmitNodeCollector out, PoseStack pose, State s, float t) {
        // A crackling radial pattern of lightning shards bursting out.
        Random rng = new Random(s.color * 17L);
        for (int i = 0; i < 8; i++) {
            // Random directions from the unit cube are normalized, and length reaches full size at
            // t ≈ 0.71.
            Vec3 d = new Vec3(rng.nextDouble() - 0.5, rng.nextDouble() - 0.5, rng.nextDouble() - 0.5)
                    .normalize().scale(s.size * Math.min(1, t * 1.4));
            // The long argument changes every two ticks and differs per shard, while the float
            // argument shrinks from 0.9 to 0.45 over life.
            LightningArcRenderer.bolt(out, pose, Vec3.ZERO, d, s.color, 0.04f,
                    (long) (s.age / 2) * 7 + i, 0.9f * (1 - t * 0.5f), false);
        }
    }

    // ---- double-sided primitives (effect geometry is not camera-facing) ----

    private static void quad(PoseStack.Pose entry, VertexConsumer vc,
                              Vec3 a, Vec3 b, Vec3 c, Vec3 d, int rgb, int alpha) {
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, bl = rgb & 0xFF;
        Vec3[] v = { a, b, c, d };
        // Each quad is sent twice, first a-b-c-d and then d-c-b-a, so one side always faces the
        // camera whatever the winding.
        for (int side = 0; side < 2; side++)
            for (int k = 0; k < 4; k++) {
                Vec3 p = v[side == 0 ? k : 3 - k];
                vc.addVertex(entry, (float) p.x, (float) p.y, (float) p.z)
                        .setColor(r, g, bl, Math.min(255, alpha))
                        .setUv(k == 0 || k == 3 ? 0f : 1f, k < 2 ? 0f : 1f)
                        .setOverlay(OverlayTexture.NO_OVERLAY)
                        .setLight(15728880)
                        .setNormal(entry, 0, 1, 0);
            }
    }

    private static void box(PoseStack.Pose entry, VertexConsumer vc, Vec3 center, Vec3 fwd,
                             Vec3 right, Vec3 up, double len, double half, int rgb, int alpha) {
        // len and half are half-extents: corners sit at ±len along fwd and ±half along the other
        // two axes, so the box is 2×len long.
        Vec3 f = fwd.scale(len), r = right.scale(half), u = up.scale(half);
        Vec3[] c = new Vec3[8];
        // Bit 0 of the corner index picks the forward sign, bit 1 the right sign and bit 2 the up
        // sign, e.g. corner 5 is front, left, top.
        for (int i = 0; i < 8; i++)
            c[i] = center.add(f.scale((i & 1) == 0 ? -1 : 1))
                    .add(r.scale((i & 2) == 0 ? -1 : 1))
                    .add(u.scale((i & 4) == 0 ? -1 : 1));
        // Each row lists four corners sharing one fixed bit: back and front, bottom and top, left
        // and right.
        int[][] faces = { {0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3} };
        for (int[] f2 : faces)
            quad(entry, vc, c[f2[0]], c[f2[1]], c[f2[2]], c[f2[3]], rgb, alpha);
    }
}
