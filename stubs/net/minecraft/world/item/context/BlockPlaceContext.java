// Stand-in for Minecraft's BlockPlaceContext: only what this project calls; not the real class.
package net.minecraft.world.item.context;

public class BlockPlaceContext {
}
