// Stand-in for Minecraft's ClientLevel: only what this project calls; not the real class.
package net.minecraft.client.multiplayer;

public class ClientLevel extends net.minecraft.world.level.Level {
}
