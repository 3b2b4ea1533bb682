// Stand-in for Minecraft's InteractionHand: only what this project calls; not the real enum.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
