// Stand-in for Minecraft's ParticleOptions: only what this project calls; not the real interface.
package net.minecraft.core.particles;

/** What a particle to spawn is: its type and parameters. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
