// Stand-in for Minecraft's EntityTypeTags: only what this project calls; not the real class.
package net.minecraft.tags;

public class EntityTypeTags {
}
