// Stand-in for Minecraft's ItemSupplier: only what this project calls; not the real interface.
package net.minecraft.world.entity.projectile;

public interface ItemSupplier {
}
