// Stand-in for Fabric's FabricDefaultAttributeRegistry: only what this project calls; not the real class.
package net.fabricmc.fabric.api.object.builder.v1.entity;

public class FabricDefaultAttributeRegistry {
}
