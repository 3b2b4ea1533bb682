// Stand-in for Minecraft's EntityTypes: only what this project calls; not the real class.
package net.minecraft.world.entity;

public class EntityTypes {
}
