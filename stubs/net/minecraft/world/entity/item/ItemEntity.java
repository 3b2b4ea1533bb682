// Stand-in for Minecraft's ItemEntity: only what this project calls; not the real class.
package net.minecraft.world.entity.item;

public class ItemEntity extends net.minecraft.world.entity.Entity {
}
