// Stand-in for Minecraft's ClientInput: only what this project calls; not the real class.
package net.minecraft.client.player;

public class ClientInput {
}
