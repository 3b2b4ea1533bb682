// Stand-in for Minecraft's CropBlock: only what this project calls; not the real class.
package net.minecraft.world.level.block;

public class CropBlock {
}
