// Stand-in for Minecraft's ZombieVillager: only what this project calls; not the real class.
package net.minecraft.world.entity.monster.zombie;

public class ZombieVillager extends net.minecraft.world.entity.monster.Monster {
}
