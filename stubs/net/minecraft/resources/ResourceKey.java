// Stand-in for Minecraft's ResourceKey: only what this project calls; not the real class.
package net.minecraft.resources;

public class ResourceKey<A> {
}
