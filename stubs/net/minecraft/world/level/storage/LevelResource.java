// Stand-in for Minecraft's LevelResource: only what this project calls; not the real class.
package net.minecraft.world.level.storage;

public class LevelResource {
}
