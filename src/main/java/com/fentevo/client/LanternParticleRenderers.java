/*
 * Registers client factories for four tinted particle types and implements each as a sprite quad
 * whose look comes from the spawn options. register() hands each type a provider built by
 * provider(), which reorders the registry's callback arguments into a constructor reference
 * through Maker and passes the Tint options along. All four particles extend Lit, which turns the
 * packed RGB tint into lightened color channels, draws translucent at full brightness and offers a
 * 0..1 life fraction. Subclass constructors set motion, lifetime and size, and their tick or size
 * overrides then animate alpha, size or roll from that fraction.
 */
package com.fentevo.client;

import com.fentevo.LanternParticles;

import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.joml.Quaternionf;

/**
 * Client-side particle implementations for the tinted lantern particle types.
 */
final class LanternParticleRenderers {

    private LanternParticleRenderers() {
    }

    static void register() {
        ParticleProviderRegistry reg = ParticleProviderRegistry.getInstance();
        // Each lambda receives the sprite set the registry resolves for that type, and the
        // constructor reference fits Maker's parameter list.
        reg.register(LanternParticles.LIGHT, sprites -> provider(sprites, Light::new));
        reg.register(LanternParticles.SHOCKWAVE, sprites -> provider(sprites, Shockwave::new));
        reg.register(LanternParticles.GLYPH, sprites -> provider(sprites, Glyph::new));
        reg.register(LanternParticles.SHARD, sprites -> provider(sprites, Shard::new));
    }

    private static ParticleProvider<LanternParticles.Tint> provider(SpriteSet sprites, Maker maker) {
        // The registry's callback delivers the options first and the random source last; Maker
        // wants the tint after the velocity, with the sprite set captured from registration.
        return (options, level, x, y, z, xd, yd, zd, random) ->
                maker.make(level, x, y, z, xd, yd, zd, options, sprites, random);
    }

    /**
     * Lets the single provider helper serve every particle constructor.
     */
    private interface Maker {
        SingleQuadParticle make(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                                LanternParticles.Tint tint, SpriteSet sprites, RandomSource random);
    }

    /**
     * Shared setup: tinted base color, soft ramp, fullbright, translucent.
     */
    private abstract static class Lit extends SingleQuadParticle {
        protected final SpriteSet sprites;

        Lit(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
            LanternParticles.Tint tint, SpriteSet sprites) {
            // The first sprite gives the quad a texture before a subclass picks its own frame.
            super(level, x, y, z, xd, yd, zd, sprites.first());
            this.sprites = sprites;
            int c = tint.color();
            // Unpacks 0xRRGGBB; for example 0xFF8000 gives red 1.0, green about 0.502 and blue
            // 0.0.
            setColor(((c >> 16) & 0xFF) / 255.0F, ((c >> 8) & 0xFF) / 255.0F, (c & 0xFF) / 255.0F);
            // Blend the tint slightly toward white.
            rCol = Mth.lerp(0.18F, rCol, 1.0F);
            // With an 18% blend a channel at 0.0 becomes 0.18 while 1.0 stays 1.0, so no channel
            // of a saturated tint is fully dark.
            gCol = Mth.lerp(0.18F, gCol, 1.0F);
            bCol = Mth.lerp(0.18F, bCol, 1.0F);
        }

        @Override
        protected Layer getLayer() {
            return Layer.TRANSLUCENT;
        }

        @Override
        public int getLightCoords(float partialTicks) {
            // Packs the highest block and sky light, so world lighting never darkens these
            // particles.
            return 0xF000F0; // fullbright
        }

        protected float life(float partialTicks) {
            // Fraction of the lifetime elapsed, including the partial tick; the clamp holds it at
            // 1 once age passes lifetime. Example: age 7, partial 0.5, lifetime 15 gives 0.5.
            return Mth.clamp((age + partialTicks) / (float) lifetime, 0.0F, 1.0F);
        }
    }

    /**
     * Upward-drifting luminous motes.
     */
    private static final class Light extends Lit {
        private final float baseSize;

        Light(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
              LanternParticles.Tint tint, SpriteSet sprites, RandomSource random) {
            super(level, x, y, z, 0.0D, 0.0D, 0.0D, tint, sprites);
            this.xd = xd + (random.nextDouble() - 0.5D) * 0.012D;
            this.yd = yd + 0.006D + random.nextDouble() * 0.010D;
            this.zd = zd + (random.nextDouble() - 0.5D) * 0.012D;
            // Lasts 14 to 25 ticks.
            this.lifetime = 14 + random.nextInt(12);
            this.friction = 0.90F;
            this.gravity = -0.004F; // slight buoyancy
            this.hasPhysics = false;
            // Tint scale times 0.085 times a random factor from 0.75 to 1.25; with scale 2 that is
            // 0.1275 to 0.2125.
            this.baseSize = 0.085F * tint.scale() * (0.75F + random.nextFloat() * 0.5F);
            this.quadSize = this.baseSize;
            this.roll = this.oRoll = random.nextFloat() * ((float) Math.PI * 2.0F);
            this.setSprite(sprites.get(random));
        }

        @Override
        public float getQuadSize(float partialTicks) {
            float t = life(partialTicks);
            // Blossom out fast, then fade by shrinking.
            float grow = Math.min(1.0F, t * 6.0F);
            // Growth peaks at t = 1/6, then size falls to 30% of base at the end; at t = 0.5 the
            // size is 0.825 of base.
            return baseSize * grow * (1.0F - t * t * 0.7F);
        }

        @Override
        public void tick() {
            super.tick();
            // A cubic fade stays nearly opaque for most of the life: alpha is 0.875 at t = 0.5 and
            // drops fast near the end.
            this.alpha = 1.0F - (float) Math.pow(life(0.0F), 3.0D);
            // Keeping the previous roll lets rendering interpolate rotation between ticks.
            this.oRoll = this.roll;
            this.roll += 0.04F;
        }

    }

    /**
     * Expanding ground ring, drawn flat to the surface.
     */
    private static final class Shockwave extends Lit {
        private final float radius;

        Shockwave(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                  LanternParticles.Tint tint, SpriteSet sprites, RandomSource random) {
            // Spawn a touch above the hit point so it doesn't z-fight the ground.
            super(level, x, y + 0.05D, z, 0.0D, 0.0D, 0.0D, tint, sprites);
            this.xd = 0.0D;
            this.yd = 0.0D;
            this.zd = 0.0D;
            // Radius is at least 0.5 even for a zero or tiny scale, and bigger rings live longer:
            // scale 4 gives 10 + 6 = 16 ticks.
            this.radius = Math.max(0.5F, tint.scale());
            this.lifetime = 10 + (int) (radius * 1.5F);
            this.hasPhysics = false;
            this.gravity = 0.0F;
            this.setSprite(sprites.first());
        }

        @Override
        public float getQuadSize(float partialTicks) {
            float t = life(partialTicks);
            // Ease-out expansion.
            return radius * (0.15F + 0.85F * (1.0F - (1.0F - t) * (1.0F - t)));
        }

        @Override
        public void tick() {
            super.tick();
            float t = life(0.0F);
            // Quadratic fade: alpha is 0.25 at the halfway point.
            this.alpha = (1.0F - t) * (1.0F - t);
        }

        @Override
        public void extract(QuadParticleRenderState state, Camera camera, float partialTicks) {
            // Two horizontal quads facing up and down so the ring is visible from above and below.
            extractRotatedQuad(state, camera, new Quaternionf().rotationX(-(float) (Math.PI / 2)), partialTicks);
            // The second quad is turned half a revolution about Y and tipped the other way, so its
            // face points down.
            extractRotatedQuad(state, camera, new Quaternionf().rotationYXZ(-(float) Math.PI, (float) (Math.PI / 2), 0.0F), partialTicks);
        }
    }

    /**
     * Rising runes that sway gently as they fade.
     */
    private static final class Glyph extends Lit {
        private final float phase;

        Glyph(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
              LanternParticles.Tint tint, SpriteSet sprites, RandomSource random) {
            super(level, x, y, z, 0.0D, 0.0D, 0.0D, tint, sprites);
            // Spawn drift is cut to 30% horizontally, while vertical speed is replaced by a fixed
            // rise of 0.03 to 0.05 per tick.
            this.xd = xd * 0.3D;
            this.yd = 0.03D + random.nextDouble() * 0.02D;
            this.zd = zd * 0.3D;
            this.lifetime = 30 + random.nextInt(16);
            this.friction = 0.96F;
            this.gravity = 0.0F;
            this.hasPhysics = false;
            this.quadSize = 0.160F * tint.scale() * (0.85F + random.nextFloat() * 0.3F);
            this.phase = random.nextFloat() * ((float) Math.PI * 2.0F);
            this.setSprite(sprites.first()); // glyphs use the fixed first frame
        }

        @Override
        public void tick() {
            super.tick();
            float t = life(0.0F);
            // Quick fade-in, long fade-out.
            this.alpha = Math.min(1.0F, t * 5.0F) * (1.0F - t * t);
            this.oRoll = this.roll;
            // Roll sways within ±0.15 radians with a period of about 31 ticks (2π / 0.2); the
            // random phase keeps neighbouring glyphs out of step.
            this.roll = 0.15F * Mth.sin(this.age * 0.2F + this.phase);
        }

    }

    /**
     * Gravity-lobbed spinning splinters.
     */
    private static final class Shard extends Lit {
        private final float spin;

        Shard(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
              LanternParticles.Tint tint, SpriteSet sprites, RandomSource random) {
            super(level, x, y, z, 0.0D, 0.0D, 0.0D, tint, sprites);
            this.xd = xd + (random.nextDouble() - 0.5D) * 0.25D;
            this.yd = yd + 0.08D + random.nextDouble() * 0.15D;
            this.zd = zd + (random.nextDouble() - 0.5D) * 0.25D;
            this.lifetime = 18 + random.nextInt(14);
            this.gravity = 0.45F;
            this.friction = 0.94F;
            // This is the only particle that collides, which is why its tick reads onGround.
            this.hasPhysics = true;
            this.quadSize = 0.070F * tint.scale() * (0.7F + random.nextFloat() * 0.6F);
            // Spin is between -0.3 and 0.3 radians per tick.
            this.spin = (random.nextFloat() - 0.5F) * 0.6F;
            this.roll = this.oRoll = random.nextFloat() * ((float) Math.PI * 2.0F);
            this.setSprite(sprites.get(random));
        }

        @Override
        public void tick() {
            super.tick();
            float t = life(0.0F);
            // Fully opaque for the first 60% of life, then fades linearly; at t = 0.8 alpha is
            // 0.5.
            this.alpha = t < 0.6F ? 1.0F : 1.0F - (t - 0.6F) / 0.4F;
            this.oRoll = this.roll;
            // Once landed, the shard turns at a fifth of its airborne spin.
            this.roll += this.onGround ? this.spin * 0.2F : this.spin;
        }
    }
}
