// Stand-in for Minecraft's Registry: only what this project calls; not the real interface.
package net.minecraft.core;

public interface Registry<A> {
}
