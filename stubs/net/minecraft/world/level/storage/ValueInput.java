// Stand-in for Minecraft's ValueInput: only what this project calls; not the real interface.
package net.minecraft.world.level.storage;

public interface ValueInput {
}
