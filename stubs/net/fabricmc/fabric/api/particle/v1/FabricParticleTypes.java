// Stand-in for Fabric's FabricParticleTypes: only what this project calls; not the real class.
package net.fabricmc.fabric.api.particle.v1;

public class FabricParticleTypes {
}
