/*
 * Negates the movement vector that KeyboardInput builds from the movement keys each tick when the
 * local player has the MIND_CONTROL effect, so forward input walks backward and left strafes
 * right.
 */
package com.fentevo.client.mixin;

import com.fentevo.FenteVo;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.ClientInput;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reverses the movement input while the local player is under mind
 * control.
 */
@Mixin(KeyboardInput.class)
abstract class MindControlMixin extends ClientInput {

    /**
     * TAIL is used because moveVector is only filled in by the vanilla tick.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void fentevo$reverse(CallbackInfo ci) {
        // The local player is null while no world is loaded, and the null check covers that case.
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null && player.hasEffect(FenteVo.MIND_CONTROL)) {
            // A new Vec2 is built rather than edited in place; for example forward input (0, 1)
            // becomes (0, -1), while the key flags stay as they are.
            moveVector = new Vec2(-moveVector.x, -moveVector.y);
        }
    }
}
