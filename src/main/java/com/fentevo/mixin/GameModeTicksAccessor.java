/*
 * Gives read and write access to the server player game mode's private gameTicks counter through a
 * cast to this interface.
 */
package com.fentevo.mixin;

import net.minecraft.server.level.ServerPlayerGameMode;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The server game mode's tick counter. */
@Mixin(ServerPlayerGameMode.class)
public interface GameModeTicksAccessor {
    @Accessor("gameTicks")
    int fentevo$gameTicks();

    @Accessor("gameTicks")
    void fentevo$setGameTicks(int value);
}
