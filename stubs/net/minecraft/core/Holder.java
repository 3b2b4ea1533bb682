// Stand-in for Minecraft's Holder: only what this project calls; not the real interface.
package net.minecraft.core;

public interface Holder<A> {
}
