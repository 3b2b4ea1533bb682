// Stand-in for Minecraft's DamageTypeTags: only what this project calls; not the real class.
package net.minecraft.tags;

public class DamageTypeTags {
}
