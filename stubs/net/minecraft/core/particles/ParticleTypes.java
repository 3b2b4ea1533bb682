// Stand-in for Minecraft's ParticleTypes: only what this project calls; not the real class.
package net.minecraft.core.particles;

public class ParticleTypes {
}
