// Stand-in for Minecraft's BuiltInRegistries: only what this project calls; not the real class.
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
