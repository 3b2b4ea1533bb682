// Stand-in for Minecraft's Registries: only what this project calls; not the real class.
package net.minecraft.core.registries;

public class Registries {
}
