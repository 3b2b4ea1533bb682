/*
 * Hooks ItemEntity.playerTouch just before its call to Player.take, the point where a touch
 * becomes a pickup, and hands the item entity to Chronicle.onPickup.
 */
package com.fentevo.mixin;

import com.fentevo.speed.Chronicle;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** A drop a player picks up claims the recorded event it came from. */
@Mixin(ItemEntity.class)
abstract class ChroniclePickupMixin {

    @Inject(method = "playerTouch", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/player/Player;take(Lnet/minecraft/world/entity/Entity;I)V"))
    private void fentevo$onPickup(Player player, CallbackInfo ci) {
        // Runs only when playerTouch reaches take, so touches that do not end in a pickup are
        // never reported.
        Chronicle.onPickup((ItemEntity) (Object) this);
    }
}
