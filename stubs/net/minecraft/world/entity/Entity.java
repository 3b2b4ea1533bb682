// Stand-in for Minecraft's Entity: only what this project calls; not the real class.
package net.minecraft.world.entity;

public class Entity {
}
