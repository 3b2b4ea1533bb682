// Stand-in for Minecraft's UUIDUtil: only what this project calls; not the real class.
package net.minecraft.core;

public class UUIDUtil {
}
