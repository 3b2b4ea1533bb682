// Stand-in for Minecraft's DustParticleOptions: only what this project calls; not the real class.
package net.minecraft.core.particles;

public class DustParticleOptions {
}
