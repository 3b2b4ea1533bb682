// Stand-in for Minecraft's Container: only what this project calls; not the real interface.
package net.minecraft.world;

public interface Container {
}
