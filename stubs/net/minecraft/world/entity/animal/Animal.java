// Stand-in for Minecraft's Animal: only what this project calls; not the real class.
package net.minecraft.world.entity.animal;

public class Animal extends net.minecraft.world.entity.PathfinderMob {
}
