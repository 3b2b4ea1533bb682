// Stand-in for Minecraft's Minecraft: only what this project calls; not the real class.
package net.minecraft.client;

public class Minecraft {
}
