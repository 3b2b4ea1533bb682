package com.fentevo.client;

import com.fentevo.ConstructEntity;
import com.fentevo.Corps;
import com.fentevo.LanternParticles;
import com.fentevo.LanternPowers;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side power aura: each tick, players wearing a ring with the right state flags get
 * orbiting wisps, rising dust, sparks, glyphs and ground shockwaves in their Corps' colour,
 * and jet constructs get wingtip and engine trails.
 */

final class AuraParticles {
    private AuraParticles() {}

    /**
     * Runs once per client tick. A missing level or a paused game spawns nothing, and that
     * includes jet trails.
     */
    static void tick(Minecraft mc) {
        if (mc.level == null || mc.isPaused()) return;

        for (Player p : mc.level.players()) {
            if (p.isInvisible() || p.isSpectator()) continue;
            if (LanternPowers.ring(p).isEmpty()) continue;          // no ring, no aura
            int state = LanternPowers.state(p);
            // Either state bit 0x8000 or 0x0002 shows the aura. Bit 4 alone does not, so the
            // shockwave below also needs one of them.
            boolean armed = (state & 0x8002) != 0;
            if (!armed) continue;

            Corps corps = Corps.of(LanternPowers.ring(p));
            RandomSource random = p.getRandom();
            int tick = p.tickCount;
            double h = p.getBbHeight();

            int wisps = armed ? 5 : 2;

            // Wisps: a ring of light orbiting the body, climbing up through its height.
            for (int i = 0; i < wisps; i++) {
                // The orbit turns 0.35 rad per tick, with the wisps spread 2π/wisps apart.
                double angle = tick * 0.35 + i * Math.PI * 2.0 / wisps;
                // The radius breathes between 0.45 and 0.65.
                double radius = 0.55 + 0.10 * Mth.sin(tick * 0.2F + i);
                // The height climbs 6% of the body per tick and wraps after about 16.7 ticks.
                // Wisps start a third of the height apart.
                double yy = ((tick * 0.06 + i * 0.33) % 1.0) * h;
                p.level().addParticle(corps.dust,
                        p.getX() + Math.cos(angle) * radius, p.getY() + yy, p.getZ() + Math.sin(angle) * radius,
                        0, 0.03, 0);
            }

            // Dust rising from the upper body.
            if (armed) {
                double angle = random.nextDouble() * Math.PI * 2.0;
                // Spawns between 75% and 105% of the body height, 0.35 from the centre, rising
                // 0.08 to 0.13 per tick.
                p.level().addParticle(corps.dust,
                        p.getX() + Math.cos(angle) * 0.35, p.getY() + h * (0.75 + random.nextDouble() * 0.3),
                        p.getZ() + Math.sin(angle) * 0.35, 0, 0.08 + random.nextDouble() * 0.05, 0);
            }

            // Larger sparks scattered around the body every other tick.
            if (armed && tick % 2 == 0) {
                p.level().addParticle(corps.bigDust,
                        p.getX() + (random.nextDouble() - 0.5) * 1.2,
                        p.getY() + random.nextDouble() * h,
                        p.getZ() + (random.nextDouble() - 0.5) * 1.2,
                        (random.nextDouble() - 0.5) * 0.04, 0.05 + random.nextDouble() * 0.04,
                        (random.nextDouble() - 0.5) * 0.04);
            }

            // A glyph drifting up from the chest every 24 ticks.
            if (armed && tick % 24 == 0) {
                p.level().addParticle(LanternParticles.glyph(corps.color),
                        p.getX(), p.getY() + h * 0.6, p.getZ(),
                        (random.nextDouble() - 0.5) * 0.05, 0.04, (random.nextDouble() - 0.5) * 0.05);
            }

            // Shockwave on the ground up to 12 blocks below, every 30 ticks while state bit 4 is set.
            if ((state & LanternPowers.HOVER) != 0 && tick % 30 == 0) {
                // The ray hits block collision shapes and ignores fluids, so over water it finds
                // the bottom. A miss within 12 blocks means no shockwave.
                BlockHitResult ground = p.level().clip(new ClipContext(
                        p.position(), p.position().add(0, -12, 0),
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
                if (ground.getType() != HitResult.Type.MISS) {
                    Vec3 g = ground.getLocation();
                    // Lifted 0.05 off the hit point so the wave sits just above the surface.
                    p.level().addParticle(LanternParticles.shockwave(corps.color, 1.6F),
                            g.x, g.y + 0.05, g.z, 0, 0, 0);
                }
            }
        }

        jets(mc);
    }

    /**
     * Trails for jet constructs within 96 blocks of the local player: cloud at both
     * wingtips, coloured dust and flame out of both engines behind the pilot.
     */
    private static void jets(Minecraft mc) {
        // The 96-block box is centred on the local player, not on each construct's pilot.
        for (ConstructEntity construct : mc.level.getEntitiesOfClass(
                ConstructEntity.class, mc.player.getBoundingBox().inflate(96.0),
                c -> c.kind() == ConstructEntity.Kind.JET)) {
            // Trails follow the pilot, so a jet whose owner is not loaded here shows none.
            Entity pilot = mc.level.getEntity(construct.ownerId());
            if (pilot == null) continue;
            // Pitch is clamped to ±60° so the look never points straight up or down. A vertical
            // look would make its cross product with up zero and leave the right vector undefined.
            Vec3 look = Vec3.directionFromRotation(Mth.clamp(pilot.getXRot(), -60.0F, 60.0F), pilot.getYRot());
            Vec3 right = look.cross(new Vec3(0, 1, 0)).normalize();
            Vec3 centre = pilot.position().add(0, 0.5, 0);
            Corps corps = construct.corps();

            for (int side : new int[] {-1, 1}) {
                // Cloud trails at the wingtips.
                Vec3 tip = centre.add(right.scale(side * 4.3)).add(look.scale(-2.4));
                mc.level.addParticle(ParticleTypes.CLOUD,
                        tip.x, tip.y, tip.z, -look.x * 0.05, -look.y * 0.05, -look.z * 0.05);
                // Engine exhaust: dust in the Corps' colour plus flame.
                Vec3 burner = centre.add(right.scale(side * 0.38)).add(look.scale(-5.6));
                mc.level.addParticle(corps.bigDust, burner.x, burner.y, burner.z,
                        -look.x * 0.2, -look.y * 0.2, -look.z * 0.2);
                mc.level.addParticle(ParticleTypes.FLAME,
                        burner.x, burner.y, burner.z, -look.x * 0.15, -look.y * 0.15, -look.z * 0.15);
            }
        }
    }
}
