// Stand-in for Minecraft's KeyboardInput: only what this project calls; not the real class.
package net.minecraft.client.player;

public class KeyboardInput extends ClientInput {
}
