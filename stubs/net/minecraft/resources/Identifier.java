// Stand-in for Minecraft's Identifier: only what this project calls; not the real class.
package net.minecraft.resources;

public class Identifier {
}
