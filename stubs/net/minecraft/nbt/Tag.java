// Stand-in for Minecraft's Tag: only what this project calls; not the real interface.
package net.minecraft.nbt;

/** A node of saved data: a {@link CompoundTag} or a {@link ListTag}. */
public interface Tag extends java.io.Serializable {
}
