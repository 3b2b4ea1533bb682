// Stand-in for Minecraft's InteractionResult: only what this project calls; not the real enum.
package net.minecraft.world;

public enum InteractionResult {
    ;
}
