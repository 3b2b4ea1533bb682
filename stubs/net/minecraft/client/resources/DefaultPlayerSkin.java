// Stand-in for Minecraft's DefaultPlayerSkin: only what this project calls; not the real class.
package net.minecraft.client.resources;

public class DefaultPlayerSkin {
}
