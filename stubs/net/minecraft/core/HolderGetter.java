// Stand-in for Minecraft's HolderGetter: only what this project calls; not the real interface.
package net.minecraft.core;

/** Looks up registered values by key. */
public interface HolderGetter<T> {
}
