// Stand-in for Minecraft's Options: only what this project calls; not the real class.
package net.minecraft.client;

public class Options {
}
