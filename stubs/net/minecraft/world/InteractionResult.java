// Stand-in for Minecraft's InteractionResult: only what this project calls; not the real enum.
package net.minecraft.world;

/** The outcome of using an item, a block or an entity. */
public enum InteractionResult {
    /**
     * An enum here; in Minecraft these are constants of a sealed interface.
     */
    SUCCESS, SUCCESS_SERVER, CONSUME, PASS, FAIL, TRY_WITH_EMPTY_HAND;
}
