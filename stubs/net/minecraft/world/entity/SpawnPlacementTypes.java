// Stand-in for Minecraft's SpawnPlacementTypes: only what this project calls; not the real class.
package net.minecraft.world.entity;

public class SpawnPlacementTypes {
}
