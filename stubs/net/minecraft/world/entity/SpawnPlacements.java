// Stand-in for Minecraft's SpawnPlacements: only what this project calls; not the real class.
package net.minecraft.world.entity;

public class SpawnPlacements {
}
