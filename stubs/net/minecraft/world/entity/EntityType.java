// Stand-in for Minecraft's EntityType: only what this project calls; not the real class.
package net.minecraft.world.entity;

public class EntityType<A> {
}
