// Stand-in for Minecraft's ItemDisplayContext: only what this project calls; not the real enum.
package net.minecraft.world.item;

/**
 * Only FIXED of Minecraft's display contexts.
 */
public enum ItemDisplayContext {
    FIXED
}
