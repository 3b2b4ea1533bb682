// Stand-in for Fabric's ParticleProviderRegistry: only what this project calls; not the real class.
package net.fabricmc.fabric.api.client.particle.v1;

public class ParticleProviderRegistry {
}
