// Stand-in for Minecraft's Sheep: only what this project calls; not the real class.
package net.minecraft.world.entity.animal.sheep;

public class Sheep extends net.minecraft.world.entity.animal.Animal {
}
