// Stand-in for Minecraft's TagValueInput: only what this project calls; not the real class.
package net.minecraft.world.level.storage;

public class TagValueInput implements ValueInput {
}
