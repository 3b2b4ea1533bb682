// Stand-in for Minecraft's TamableAnimal: only what this project calls; not the real class.
package net.minecraft.world.entity;

public class TamableAnimal extends net.minecraft.world.entity.animal.Animal {
}
