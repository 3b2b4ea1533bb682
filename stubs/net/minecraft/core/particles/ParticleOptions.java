// Stand-in for Minecraft's ParticleOptions: only what this project calls; not the real interface.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
