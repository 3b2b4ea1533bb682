// Stand-in for Minecraft's DataComponents: only what this project calls; not the real class.
package net.minecraft.core.component;

public class DataComponents {
}
