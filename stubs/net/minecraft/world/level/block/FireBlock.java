// Stand-in for Minecraft's FireBlock: only what this project calls; not the real class.
package net.minecraft.world.level.block;

public class FireBlock {
}
