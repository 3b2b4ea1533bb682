// Stand-in for Minecraft's DataComponentType: only what this project calls; not the real class.
package net.minecraft.core.component;

public class DataComponentType<A> {
}
