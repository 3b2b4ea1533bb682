// Stand-in for Minecraft's ParticleType: only what this project calls; not the real class.
package net.minecraft.core.particles;

public class ParticleType<A> {
}
