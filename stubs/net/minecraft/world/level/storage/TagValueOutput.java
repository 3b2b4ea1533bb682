// Stand-in for Minecraft's TagValueOutput: only what this project calls; not the real class.
package net.minecraft.world.level.storage;

public class TagValueOutput implements ValueOutput {
}
