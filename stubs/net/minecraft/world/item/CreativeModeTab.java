// Stand-in for Minecraft's CreativeModeTab: only what this project calls; not the real class.
package net.minecraft.world.item;

/** A creative inventory tab (only its key is used here). */
public class CreativeModeTab {
}
