/*
 * Hooks the start of Level.setBlock(pos, state, flags), so Chronicle.beforeBlock is called while
 * the old block is still in place. Being on Level, it fires for any level whose setBlock runs, on
 * client or server.
 */
package com.fentevo.mixin;

import com.fentevo.speed.Chronicle;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Records each block change for a rewind before it lands. */
@Mixin(Level.class)
abstract class ChronicleBlockMixin {

    @Inject(method = "setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z",
            at = @At("HEAD"))
    private void fentevo$beforeBlock(BlockPos pos, BlockState state, int flags, CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object turns the mixin instance into the Level it is applied to.
        Chronicle.beforeBlock((Level) (Object) this, pos, state);
    }
}
