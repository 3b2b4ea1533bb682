// Stand-in for Minecraft's Filterable: only what this project calls; not the real class.
package net.minecraft.server.network;

public class Filterable {
}
