// Stand-in for Minecraft's PushReaction: only what this project calls; not the real enum.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, IMMOVEABLE
}
