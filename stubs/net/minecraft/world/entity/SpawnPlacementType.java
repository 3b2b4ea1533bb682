// Stand-in for Minecraft's SpawnPlacementType: only what this project calls; not the real interface.
package net.minecraft.world.entity;

/** Where an entity type may be placed by natural spawning. */
public interface SpawnPlacementType {
}
