// Stand-in for Minecraft's BiomeTags: only what this project calls; not the real class.
package net.minecraft.tags;

public class BiomeTags {
}
