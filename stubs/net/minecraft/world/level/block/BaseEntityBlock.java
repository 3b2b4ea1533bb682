// Stand-in for Minecraft's BaseEntityBlock: only what this project calls; not the real class.
package net.minecraft.world.level.block;

public class BaseEntityBlock extends Block {
}
