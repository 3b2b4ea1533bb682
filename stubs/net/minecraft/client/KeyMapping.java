// Stand-in for Minecraft's KeyMapping: only what this project calls; not the real class.
package net.minecraft.client;

public class KeyMapping {
}
