// Stand-in for Minecraft's Player: only what this project calls; not the real class.
package net.minecraft.world.entity.player;

public class Player extends net.minecraft.world.entity.Avatar {
}
