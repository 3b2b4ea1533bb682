// Stand-in for Minecraft's ExperienceOrb: only what this project calls; not the real class.
package net.minecraft.world.entity;

public class ExperienceOrb extends Entity {
}
