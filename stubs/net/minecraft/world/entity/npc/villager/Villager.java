// Stand-in for Minecraft's Villager: only what this project calls; not the real class.
package net.minecraft.world.entity.npc.villager;

public class Villager extends net.minecraft.world.entity.PathfinderMob {
}
