// Stand-in for Minecraft's PlayerModelType: only what this project calls; not the real enum.
package net.minecraft.world.entity.player;

public enum PlayerModelType {
    WIDE, SLIM;
}
