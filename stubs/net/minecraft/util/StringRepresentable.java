// Stand-in for Minecraft's StringRepresentable: only what this project calls; not the real interface.
package net.minecraft.util;

public interface StringRepresentable {
}
