// Stand-in for Minecraft's BlockTags: only what this project calls; not the real class.
package net.minecraft.tags;

public class BlockTags {
}
