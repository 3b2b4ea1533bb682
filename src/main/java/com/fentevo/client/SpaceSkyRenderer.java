/*
 * Draws a sky backdrop in the Space dimension and the moon dimension by keeping one client-side
 * Earth entity on the player's position and drawing globes around it during the entity pass. A
 * client tick hook spawns or replaces that entity, moves it each tick and, outside the moon,
 * scatters dust particles. extractRenderState copies tick time, the entity's y and a moon flag
 * into State, and submit uses that state to choose one of three layouts: Earth overhead, Earth
 * below plus the bodies, or the bodies alone. Every globe comes from helpers that walk a
 * latitude/longitude grid and write four vertices per cell, shaded against one fixed sun
 * direction. Sizes are derived from the camera's fog start, so everything stays within the clear
 * view distance.
 */
package com.fentevo.client;

import com.fentevo.EarthEntity;
import com.fentevo.FenteVo;
import com.fentevo.Planets;
import com.fentevo.SolarSystem;
import com.fentevo.Space;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Sky backdrop for Space and the moon: a client-side Earth entity follows the
 * player and draws Earth below (or overhead on the moon) together with the
 * solar system's bodies. The globe shrinks as the player's altitude grows.
 */
final class SpaceSkyRenderer extends EntityRenderer<EarthEntity, SpaceSkyRenderer.State> {

    /**
     * Shared textures; each planet's own surface, glow and cloud textures are built from its id in
     * bodies().
     */
    private static final Identifier EARTH = FenteVo.id("textures/environment/earth.png");
    private static final Identifier CLOUDS = FenteVo.id("textures/environment/earth_clouds.png");
    private static final Identifier GLOW = FenteVo.id("textures/environment/atmosphere.png");
    private static final Identifier RING = FenteVo.id("textures/environment/planets/saturn_ring.png");
    private static final Identifier MOGO_GLOW = FenteVo.id("textures/environment/planets/mogo_glow.png");

    /**
     * Fixed id that the client-side Earth entity is added to the level under.
     */
    private static final int EARTH_ID = -4201337;
    /**
     * Grid for the Earth globes: 32 latitude bands by 64 longitude steps, so 2048 cells of four
     * vertices per layer; planets use 24 by 48 instead.
     */
    private static final int LAT = 32;
    private static final int LON = 64;

    // A fixed sun direction, so shading is consistent.
    private static final float SUN_X = 0.50F, SUN_Y = 0.78F, SUN_Z = -0.38F;

    /**
     * Axial tilt for every Earth layer, applied through the short sphere overload; planets pass
     * their own tilt.
     */
    private static final float TILT = (float) Math.toRadians(68.0);

    /** The single client-side Earth instance, kept alive while in the Space. */
    private static EarthEntity earth;

    /**
     * Per-frame snapshot written by extractRenderState and read by submit. time is in ticks
     * including the partial tick, and altitude is the entity's y, which the tick hook keeps equal
     * to the player's.
     */
    static class State extends EntityRenderState {
        float time;
        float altitude;
        boolean moon; // true in the moon dimension, where Earth hangs overhead
    }

    /**
     * Private; instances are created only by the registry, through the constructor reference in
     * register.
     */
    private SpaceSkyRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Called once during client setup: binds this renderer to the Earth entity type and installs
     * the tick hook that maintains the entity.
     */
    static void register() {
        EntityRendererRegistry.register(FenteVo.EARTH_ENTITY, SpaceSkyRenderer::new);

        // Keep exactly one Earth spawned client-side while anywhere in Space.
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // Both the Space dimension and the moon count here; anywhere else the static reference
            // is cleared, so the next entry spawns a fresh entity.
            boolean space = mc.level != null && mc.player != null
                    && (mc.level.dimension() == Space.SPACE || moon(mc));
            if (!space) { earth = null; return; }

            // A new entity is made when none exists, when the stored one belongs to another level
            // (as after a dimension change), or when it has been removed.
            if (earth == null || earth.level() != mc.level || earth.isRemoved()) {
                earth = new EarthEntity(FenteVo.EARTH_ENTITY, mc.level);
                earth.setId(EARTH_ID);
                earth.setPos(mc.player.position());
                mc.level.addEntity(earth);
            }
            // Storing last tick's position as the old one before moving lets rendering interpolate
            // the entity between the player's previous and current positions, in step with the
            // player.
            earth.setOldPosAndRot();
            earth.setPos(mc.player.position());

            if (!moon(mc)) dust(mc);
        });
    }

    /** Whether the client is in the moon dimension. */
    private static boolean moon(Minecraft mc) {
        return mc.level != null && mc.level.dimension() == Planets.key(SolarSystem.MOON);
    }

    /** Drifting dust specks for a sense of depth against the void. */
    private static void dust(Minecraft mc) {
        // Three particles per tick with zero velocity, placed at random in a box 28 wide, 20 tall
        // and 28 deep centred on the player's feet; for example nextDouble 0.75 gives an x offset
        // of (0.75 - 0.5) * 28 = 7 blocks.
        RandomSource r = mc.level.getRandom();
        Vec3 p = mc.player.position();
        for (int i = 0; i < 3; i++) {
            mc.level.addParticle(ParticleTypes.WHITE_ASH,
                    p.x + (r.nextDouble() - 0.5) * 28.0,
                    p.y + (r.nextDouble() - 0.5) * 20.0,
                    p.z + (r.nextDouble() - 0.5) * 28.0,
                    0.0, 0.0, 0.0);
        }
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(EarthEntity entity, State state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Tick count plus the partial tick gives a smoothly increasing time that drives every spin
        // angle.
        state.time = entity.tickCount + partialTicks;
        state.altitude = (float) state.y;
        // The dimension is checked each frame against the client's current level.
        state.moon = moon(Minecraft.getInstance());
    }

    @Override
    public boolean shouldRender(EarthEntity entity, Frustum culler,
                                double camX, double camY, double camZ, float partialTicks) {
        // The backdrop reaches far past the entity's own position, so visibility tests on the
        // entity are bypassed here and in affectedByCulling.
        return true;
    }

    @Override
    protected boolean affectedByCulling(EarthEntity entity) {
        return false;
    }

    @Override
    public void submit(State s, PoseStack pose, SubmitNodeCollector out, CameraRenderState camera) {
        // Size everything against the nearer fog start, but never below 48 blocks.
        FogData fog = camera.fogData;
        // Example: environmental start 30 and render-distance start 120 give a minimum of 30,
        // raised to 48; with 200 and 120 the result is 120.
        float clear = Math.max(48.0F, Math.min(fog.environmentalStart, fog.renderDistanceStart));

        if (s.moon) { // Earth overhead on the moon
            // Earth sits 34 degrees above the horizon straight ahead along -Z, at 85% of the clear
            // distance, with a radius of 11% of that distance; for clear = 120 that is dist = 102
            // and r = 11.22.
            float elev = (float) Math.toRadians(34.0);
            float dist = clear * 0.85F;
            float r = dist * 0.11F;
            float spin = s.time * 0.0004F;

            float sy = Mth.sin(elev), cz = Mth.cos(elev);
            pose.pushPose();
            // 1.62 lifts the centre to eye height, since the entity stands at the player's feet;
            // sy and -cz are the vertical and forward parts of the 34 degree direction.
            pose.translate(0.0F, sy * dist + 1.62F, -cz * dist);
            pose.rotateDegrees(Axis.XP, 180.0F);

            // Three layers share one pose: the cutout surface, a cloud shell 1.2% larger that
            // spins 1.3 times as fast at 90% alpha, and a non-spinning atmosphere shell 6% larger
            // whose rim fade uses the direction components sy and -cz.
            out.submitCustomGeometry(pose, RenderTypes.entityCutout(EARTH),
                    (p, buf) -> sphere(p, buf, r, spin, 1.0F, false, sy, -cz));
            out.submitCustomGeometry(pose, RenderTypes.entityTranslucentEmissive(CLOUDS),
                    (p, buf) -> sphere(p, buf, r * 1.012F, spin * 1.3F, 0.9F, false, sy, -cz));
            out.submitCustomGeometry(pose, RenderTypes.entityTranslucentEmissive(GLOW),
                    (p, buf) -> sphere(p, buf, r * 1.06F, 0.0F, 1.0F, true, sy, -cz));
            pose.popPose();
            return;
        }

        // Near any body other than the moon, skip the Earth backdrop and draw only the bodies.
        boolean nearWorld = false;
        // gap is the distance from the entity's feet to a body's surface; the limit is 500 blocks
        // for bodies with a home value and 250 otherwise. A body of radius 100 whose centre is 300
        // blocks away gives gap 200, under either limit.
        for (SolarSystem.Body b : SolarSystem.BODIES) {
            if (b == SolarSystem.MOON) continue;
            double gap = Math.sqrt((b.x() - s.x) * (b.x() - s.x) + (b.y() - s.y) * (b.y() - s.y)
                    + (b.z() - s.z) * (b.z() - s.z)) - b.r();
            if (gap < (b.home() != null ? 500 : 250)) nearWorld = true;
        }
        if (nearWorld) { bodies(s, pose, out, clear); return; }

        // Shrink the globe with altitude, down to 70% of its size.
        float shrink = Math.clamp(1.0F - s.altitude / 1400.0F, 0.7F, 1.0F);
        // Example: with clear = 120 at altitude 700, shrink is 0.5, clamped to 0.7, so radius =
        // 120 * 0.38 * 0.7 = 31.92; at altitude 0 the radius is 45.6, and heights below 0 still
        // clamp to 1.
        float radius = clear * 0.38F * shrink;
        float below = clear * 0.4F; // how far down the globe's center sits
        float spin = s.time * 0.0004F;

        pose.pushPose();
        // Shifting down by below + radius keeps the top of the globe exactly below blocks under
        // the feet at any radius; the extra radius/4 along +Z sets it slightly back.
        pose.translate(0.0F, -below - radius, radius * 0.25F); // deep below and just behind
        // Unit vector from the globe's center toward the eye, for the atmosphere rim.
        float vy = below + radius, vz = -radius * 0.25F;
        // Example: below 48 and radius 45.6 give vy 93.6 and vz -11.4, length about 94.29, so eyeY
        // is about 0.993 and eyeZ about -0.121; eye height is not included.
        float vl = Mth.sqrt(vy * vy + vz * vz);
        float eyeY = vy / vl, eyeZ = vz / vl;

        // Same three layers as on the moon, but the atmosphere shell is only 4.5% larger than the
        // surface.
        out.submitCustomGeometry(pose, RenderTypes.entityCutout(EARTH),
                (p, buf) -> sphere(p, buf, radius, spin, 1.0F, false, eyeY, eyeZ));
        out.submitCustomGeometry(pose, RenderTypes.entityTranslucentEmissive(CLOUDS),
                (p, buf) -> sphere(p, buf, radius * 1.012F, spin * 1.3F, 0.9F, false, eyeY, eyeZ));
        out.submitCustomGeometry(pose, RenderTypes.entityTranslucentEmissive(GLOW),
                (p, buf) -> sphere(p, buf, radius * 1.045F, 0.0F, 1.0F, true, eyeY, eyeZ));
        pose.popPose();

        bodies(s, pose, out, clear);
    }

    /**
     * Ids of bodies that get an extra cloud shell from a matching _clouds texture.
     */
    private static final java.util.Set<String> CLOUDY =
            java.util.Set.of("venus", "titan", "mogo", "odym", "nok", "sanctuary");

    /** Planets with a glow texture on their dark side. */
    private static final java.util.Set<String> NIGHT_LIGHTS = java.util.Set.of(
            "oa", "qward", "korugar", "ysmault", "zamaron",
            "okaara", "nok", "umbrax");

    /**
     * Atmosphere rim colour per body id as 0xRRGGBB; ids not listed get no shell. Every value is
     * non-negative, so each one passes the tint >= 0 test in vertex.
     */
    private static final java.util.Map<String, Integer> AIR =
            java.util.Map.ofEntries(
                    java.util.Map.entry("venus", 0xFFDC96), java.util.Map.entry("titan", 0xE6A050),
                    java.util.Map.entry("mars", 0xE69678), java.util.Map.entry("mogo", 0x8CFFA0),
                    java.util.Map.entry("oa", 0xC8FFC8), java.util.Map.entry("odym", 0x8CBEFF),
                    java.util.Map.entry("zamaron", 0xF096FF), java.util.Map.entry("okaara", 0xFFBE6E),
                    java.util.Map.entry("nok", 0x9682FF), java.util.Map.entry("sanctuary", 0xF0FFF0),
                    java.util.Map.entry("korugar", 0xE6C878), java.util.Map.entry("ysmault", 0xFF5A3C),
                    java.util.Map.entry("qward", 0xFFC850), java.util.Map.entry("umbrax", 0xB450FF));

    /** Renders every body the eye is outside of. */
    private void bodies(State s, PoseStack pose, SubmitNodeCollector out, float clear) {
        double ex = s.x, ey = s.y + 1.62, ez = s.z; // eye position
        for (SolarSystem.Body b : SolarSystem.BODIES) {
            double dx = b.x() - ex, dy = b.y() - ey, dz = b.z() - ez;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            double gap = dist - b.r();
            if (gap <= 1.0) continue; // inside or standing on this body

            // Scale the body down so it sits within the clear distance.
            float k = (float) Math.min(1.0, clear * 0.8 / gap);
            float radius = b.r() * k;
            // Axial tilts: Uranus 98 deg, Saturn 27, Jupiter 3, Mogo upright, the rest 12.
            float tilt = (float) Math.toRadians(switch (b.id()) {
                case "uranus" -> 98.0;
                case "saturn" -> 27.0;
                case "jupiter" -> 3.0;
                case "mogo" -> 0.0;
                default -> 12.0;
            });
            // Gas bodies spin four times faster than solid ones.
            float spin = s.time * (b.gas() ? 0.0012F : 0.0003F);

            // Unit vector from the body toward the eye, for the atmosphere rim.
            float vx = (float) (-dx / dist), vy = (float) (-dy / dist), vz = (float) (-dz / dist);

            String id = b.id();
            // Each body's surface texture is found by its id.
            Identifier tex = FenteVo.id("textures/environment/planets/" + id + ".png");

            pose.pushPose();
            // 1.62 is added back because the pose origin is the entity at the feet, while dx, dy
            // and dz were measured from the eye.
            pose.translate(dx * k, dy * k + 1.62, dz * k);
            // A tint of -1 means the surface colour is plain shaded grey.
            out.submitCustomGeometry(pose, RenderTypes.entityCutout(tex),
                    (p, buf) -> sphere(p, buf, radius, spin, 1.0F, false, vx, vy, vz, tilt, 24, 48, -1));
            if (NIGHT_LIGHTS.contains(id)) { // glow on the dark side
                Identifier glow = FenteVo.id("textures/environment/planets/" + id + "_glow.png");
                // 0.3% larger than the surface, with the same spin and tilt, so the lights lie
                // just above it and stay aligned.
                out.submitCustomGeometry(pose, RenderTypes.entityTranslucentEmissive(glow),
                        (p, buf) -> nightSphere(p, buf, radius * 1.003F, spin, tilt, 24, 48));
            }
            if (b == SolarSystem.MOGO) { // always-on glow pattern
                out.submitCustomGeometry(pose, RenderTypes.entityTranslucentEmissive(MOGO_GLOW),
                        (p, buf) -> litSphere(p, buf, radius * 1.004F, spin, tilt, 24, 48));
            }
            if (CLOUDY.contains(id)) {
                Identifier clouds = FenteVo.id("textures/environment/planets/" + id + "_clouds.png");
                // Cloud shell 1.2% above the surface, spinning 1.3 times as fast at 90% alpha,
                // shaded like the surface.
                out.submitCustomGeometry(pose, RenderTypes.entityTranslucentEmissive(clouds),
                        (p, buf) -> sphere(p, buf, radius * 1.012F, spin * 1.3F, 0.9F, false, vx, vy, vz, tilt, 24, 48, -1));
            }
            Integer air = AIR.get(id);
            if (air != null) { // tinted atmosphere rim
                // Non-spinning shell 5% larger than the body, tinted with the colour from AIR.
                out.submitCustomGeometry(pose, RenderTypes.entityTranslucentEmissive(GLOW),
                        (p, buf) -> sphere(p, buf, radius * 1.05F, 0.0F, 1.0F, true, vx, vy, vz, tilt, 24, 48, air));
            }
            if (b.ringOuter() > 0) {
                // Rings fade as the body gets close (k towards 1).
                float ri = b.ringInner() * k;
                float ro = b.ringOuter() * k;
                // Example: k = 0.1 gives 1.15, clamped to 1, alpha 255; k = 1 gives 0.25, raised
                // to 0.3, alpha 76.
                int ringAlpha = (int) (255.0F * Mth.clamp(1.25F - k, 0.3F, 1.0F));
                out.submitCustomGeometry(pose, RenderTypes.entityTranslucentEmissive(RING),
                        (p, buf) -> ring(p, buf, ri, ro, tilt, ringAlpha));
            }
            pose.popPose();
        }
    }

    /**
     * Night-lights pass: the sphere with alpha only on the dark hemisphere - the
     * same fixed "sun" as the lit pass, so the textures line up on the terminator.
     */
    private static void nightSphere(PoseStack.Pose pose, VertexConsumer buf, float r, float spin,
                                    float tilt, int lat, int lonSteps) {
        // Walks the same grid and corner order as sphere so the texture lands on the same spots;
        // shading goes only into alpha, while the colour stays white.
        float ct = Mth.cos(tilt), st = Mth.sin(tilt);
        for (int i = 0; i < lat; i++) {
            // Latitude runs from +pi/2 at the north pole down to -pi/2, so V = 0 on the texture
            // maps to the north pole.
            float t0 = (float) (Math.PI / 2 - Math.PI * i / lat);
            float t1 = (float) (Math.PI / 2 - Math.PI * (i + 1) / lat);
            for (int j = 0; j < lonSteps; j++) {
                float lon0 = (float) (Math.PI * 2 * j / lonSteps);
                float lon1 = (float) (Math.PI * 2 * (j + 1) / lonSteps);
                // Each corner holds latitude, longitude and its U and V cell indices, which are
                // divided by the grid size when written.
                float[][] q = {
                        {t0, lon0, j, i}, {t1, lon0, j, i + 1},
                        {t1, lon1, j + 1, i + 1}, {t0, lon1, j + 1, i}
                };
                for (float[] v : q) {
                    float a = v[1] + spin;
                    float nx = Mth.cos(v[0]) * Mth.cos(a);
                    float ny = Mth.sin(v[0]);
                    float nz = Mth.cos(v[0]) * Mth.sin(a);
                    // Same rotation about X as vertex uses, so the sun test here matches the lit
                    // surface.
                    float ty = ny * ct - nz * st, tz = ny * st + nz * ct;
                    float sun = nx * SUN_X + ty * SUN_Y + tz * SUN_Z; // dark below 0
                    // Lights fade in over a dusk band, not a hard day/night wall.
                    int alpha = (int) (255.0F * Mth.clamp(0.2F - sun * 1.6F, 0.12F, 1.0F));
                    // The normal is fixed at +Y; any shading is carried by the vertex colour
                    // alone.
                    buf.addVertex(pose, nx * r, ty * r, tz * r).setColor(255, 255, 255, alpha)
                            .setUv(v[2] / lonSteps, v[3] / lat).setOverlay(OverlayTexture.NO_OVERLAY)
                            .setLight(15728880).setNormal(pose, 0.0F, 1.0F, 0.0F);
                }
            }
        }
    }

    /** A flat annulus in the body's equatorial plane, oriented like the tilt. */
    private static void ring(PoseStack.Pose pose, VertexConsumer buf, float ri, float ro, float tilt, int alpha) {
        // 96 segments around; each one is written once per face. U runs from 0 at the inner edge
        // to 1 at the outer edge, and V stays at 0.5, so the texture is read along a single row.
        int n = 96;
        float ct = Mth.cos(tilt), st = Mth.sin(tilt);
        for (int side = 0; side < 2; side++) { // both faces
        for (int i = 0; i < n; i++) {
            float a0 = (float) (Math.PI * 2 * i / n);
            float a1 = (float) (Math.PI * 2 * (i + 1) / n);
            float[][] quad = side == 0 ? new float[][] {
                    {ri, a0, 0.0F}, {ro, a0, 1.0F}, {ro, a1, 1.0F}, {ri, a1, 0.0F}
            } : new float[][] { // same corners, reversed for the underside
                    {ri, a0, 0.0F}, {ri, a1, 0.0F}, {ro, a1, 1.0F}, {ro, a0, 1.0F}
            };
            for (float[] q : quad) {
                float x = q[0] * Mth.cos(q[1]), z = q[0] * Mth.sin(q[1]);
                // A point (x, 0, z) becomes (x, -z sin, z cos), the same rotation the spheres
                // apply, so the ring lies on the tilted equator.
                buf.addVertex(pose, x, -z * st, z * ct) // tilt about X
                        .setColor(235, 230, 220, alpha).setUv(q[2], 0.5F)
                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880)
                        .setNormal(pose, 0.0F, 1.0F, 0.0F);
            }
        }
        }
    }

    private static void sphere(PoseStack.Pose pose, VertexConsumer buf, float r, float spin, float alpha,
                               boolean glow, float eyeY, float eyeZ) {
        // Earth form: eye X is zero, tilt is TILT, the grid is LAT by LON, and the rim is
        // untinted.
        sphere(pose, buf, r, spin, alpha, glow, 0.0F, eyeY, eyeZ, TILT, LAT, LON, -1);
    }

    /** A full-bright, unshaded overlay that rotates with the world. */
    private static void litSphere(PoseStack.Pose pose, VertexConsumer buf, float r, float spin,
                                  float tilt, int lat, int lonSteps) {
        // Same grid and tilt as nightSphere, but opaque white at every vertex, so the glow texture
        // shows on both day and night sides.
        float ct = Mth.cos(tilt), st = Mth.sin(tilt);
        for (int i = 0; i < lat; i++) {
            float t0 = (float) (Math.PI / 2 - Math.PI * i / lat);
            float t1 = (float) (Math.PI / 2 - Math.PI * (i + 1) / lat);
            for (int j = 0; j < lonSteps; j++) {
                float lon0 = (float) (Math.PI * 2 * j / lonSteps);
                float lon1 = (float) (Math.PI * 2 * (j + 1) / lonSteps);
                float[][] q = {
                        {t0, lon0, j, i}, {t1, lon0, j, i + 1},
                        {t1, lon1, j + 1, i + 1}, {t0, lon1, j + 1, i}
                };
                for (float[] v : q) {
                    float a = v[1] + spin;
                    float nx = Mth.cos(v[0]) * Mth.cos(a);
                    float ny = Mth.sin(v[0]);
                    float nz = Mth.cos(v[0]) * Mth.sin(a);
                    float ty = ny * ct - nz * st, tz = ny * st + nz * ct;
                    buf.addVertex(pose, nx * r, ty * r, tz * r).setColor(255, 255, 255, 255)
                            .setUv(v[2] / lonSteps, v[3] / lat).setOverlay(OverlayTexture.NO_OVERLAY)
                            .setLight(15728880).setNormal(pose, 0.0F, 1.0F, 0.0F);
                }
            }
        }
    }

    /**
     * Writes lat * lonSteps cells, each as four vertices going north-west, south-west, south-east,
     * north-east. U and V go from 0 to 1 across the whole grid, so one texture wraps the globe
     * once from pole to pole; the last column ends at U = 1 where the first begins at U = 0.
     */
    private static void sphere(PoseStack.Pose pose, VertexConsumer buf, float r, float spin,
                               float alpha, boolean glow,
                               float eyeX, float eyeY, float eyeZ,
                               float tilt, int lat, int lonSteps, int tint) {
        float ct = Mth.cos(tilt), st = Mth.sin(tilt);
        for (int i = 0; i < lat; i++) {
            float t0 = (float) (Math.PI / 2 - Math.PI * i / lat);
            float t1 = (float) (Math.PI / 2 - Math.PI * (i + 1) / lat);
            for (int j = 0; j < lonSteps; j++) {
                float lon0 = (float) (Math.PI * 2 * j / lonSteps);
                float lon1 = (float) (Math.PI * 2 * (j + 1) / lonSteps);
                vertex(pose, buf, r, t0, lon0, spin, ct, st, (float) j / lonSteps, (float) i / lat, alpha, glow, eyeX, eyeY, eyeZ, tint);
                vertex(pose, buf, r, t1, lon0, spin, ct, st, (float) j / lonSteps, (float) (i + 1) / lat, alpha, glow, eyeX, eyeY, eyeZ, tint);
                vertex(pose, buf, r, t1, lon1, spin, ct, st, (float) (j + 1) / lonSteps, (float) (i + 1) / lat, alpha, glow, eyeX, eyeY, eyeZ, tint);
                vertex(pose, buf, r, t0, lon1, spin, ct, st, (float) (j + 1) / lonSteps, (float) i / lat, alpha, glow, eyeX, eyeY, eyeZ, tint);
            }
        }
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer buf, float r, float lat, float lon,
                               float spin, float ct, float st, float u, float v, float alpha,
                               boolean glow, float eyeX, float eyeY, float eyeZ, int tint) {
        // Spin is added to longitude, so the surface turns about the globe's own axis before the
        // tilt is applied.
        float a = lon + spin;
        float nx = Mth.cos(lat) * Mth.cos(a);
        float ny = Mth.sin(lat);
        float nz = Mth.cos(lat) * Mth.sin(a);
        // Tilt the normal about X; lighting uses the tilted normal.
        float ty = ny * ct - nz * st, tz = ny * st + nz * ct;
        // The tilted values replace the originals, so both position and lighting use the tilted
        // direction.
        ny = ty;
        nz = tz;
        // Roughly the cosine between the surface direction and the sun vector, whose length is
        // close to 1.
        float sun = nx * SUN_X + ny * SUN_Y + nz * SUN_Z;
        // Example for the surface: sun 0.5 gives 0.34 + 0.7 + 0.12 = 1.16, clamped to 1; sun -0.05
        // gives 0.34 + 0 + 0.07 = 0.41; sun at -0.12 or lower stays at 0.34. Glow shells use the
        // softer 0.35 + 0.8 * sun, kept between 0.15 and 1.
        float light = glow
                ? Mth.clamp(0.35F + sun * 0.8F, 0.15F, 1.0F)
                : Mth.clamp(0.34F + Math.max(0.0F, sun) * 1.4F
                        + Mth.clamp(sun + 0.12F, 0.0F, 0.12F), 0.34F, 1.0F);
        int c = (int) (light * 255.0F);
        if (glow) {
            // Fade the air shell where it faces the eye, so mostly the rim shows.
            float facing = Math.max(0.0F, nx * eyeX + ny * eyeY + nz * eyeZ);
            // Example: at the edge, facing 0 keeps 0.79 of the alpha; facing 1, pointing straight
            // at the eye, keeps 0.04.
            alpha *= 0.04F + 0.75F * (float) Math.pow(1.0F - facing, 3.0);
        }
        // Colour: surfaces get grey c; a tinted glow scales each tint channel by c / 255, so
        // 0xFF5A3C at c = 255 stays 255, 90, 60; an untinted glow gets c, c, 255, a bluish rim.
        buf.addVertex(pose, nx * r, ny * r, nz * r)
                .setColor(glow && tint >= 0 ? ((tint >> 16) & 255) * c / 255 : c,
                          glow && tint >= 0 ? ((tint >> 8) & 255) * c / 255 : c,
                          glow ? (tint >= 0 ? (tint & 255) * c / 255 : 255) : c, (int) (alpha * 255.0F))
                .setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880)
                .setNormal(pose, 0.0F, 1.0F, 0.0F);
    }
}
