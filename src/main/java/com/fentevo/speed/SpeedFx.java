package com.fentevo.speed;

import com.fentevo.FenteVo;
import com.fentevo.LanternParticles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * The speedster's visual helpers, built from existing pieces: {@link LanternParticles} for light, {@link LightningArc}
 * for bolts.
 */
public final class SpeedFx {

    private SpeedFx() {}

    /** The aura's particle, tinted by Force. */
    public static ParticleOptions spark(int rgb) {
        return LanternParticles.light(rgb, 0.7F);
    }

    /** A shockwave: a tinted spark burst plus one expanding ring. */
    public static void burst(ServerLevel level, Vec3 at, int rgb, int count) {
        // Sends count sparks spread 0.5, 0.7 and 0.5 around the point, with speed 0.05.
        level.sendParticles(
                spark(rgb), at.x, at.y, at.z, count, 0.5, 0.7, 0.5, 0.05);
        // A single shockwave ring, with no spread, 0.9 below the given point.
        level.sendParticles(LanternParticles.shockwave(rgb, 4.0F), at.x, at.y - 0.9, at.z, 1, 0, 0, 0, 0);
    }

    /** Lightning between two points, in the given colour. */
    public static void arc(ServerLevel level, Vec3 from, Vec3 to, int rgb, float width, int life) {
        LightningArc a = new LightningArc(
                FenteVo.LIGHTNING_ARC, level);
        // The arc is configured before it's added, so it enters the world with these values.
        a.set(from, to, rgb, width, life);
        level.addFreshEntity(a);
    }
}
