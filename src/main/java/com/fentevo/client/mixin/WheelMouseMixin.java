/*
 * Intercepts mouse scroll and button input at the head of the mouse handler, before vanilla acts
 * on it. Sprint-scrolling by a speedster, with no speed wheel and no screen open, goes to
 * SpeedRun.shift. Otherwise, while either wheel is open and no screen shows, scrolls and left
 * clicks go to the open wheel. Cancelling the callback keeps vanilla from also acting on input
 * that was consumed.
 */
package com.fentevo.client.mixin;

import com.fentevo.client.ConstructWheel;
import com.fentevo.client.SpeedRun;
import com.fentevo.client.SpeedWheel;
import com.fentevo.speed.Speedster;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.input.MouseButtonInfo;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Routes the scroll wheel and left click to the open wheel, and sprint-scrolling to the speedster's
 * run speed.
 */
@Mixin(MouseHandler.class)
abstract class WheelMouseMixin {

    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void fentevo$scrollWheel(long window, double xOffset, double yOffset, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        // This check runs before the wheel checks, so sprint-scrolling shifts run speed even while
        // the construct wheel is open.
        if (!SpeedWheel.isOpen() && mc.gui.screen() == null && mc.player != null
                && Speedster.is(mc.player) && mc.options.keySprint.isDown()) {
            SpeedRun.shift(yOffset);
            ci.cancel();
            return;
        }
        if (!ConstructWheel.isOpen() && !SpeedWheel.isOpen()) return;
        if (mc.gui.screen() != null) return;
        // When both wheels are open, the speed wheel takes the scroll.
        if (SpeedWheel.isOpen()) {
            SpeedWheel.scrolled(yOffset);
        } else {
            ConstructWheel.scrolled(yOffset);
        }
        ci.cancel();
    }

    @Inject(method = "onButton", at = @At("HEAD"), cancellable = true)
    private void fentevo$clickToPick(long window, MouseButtonInfo info, int action, CallbackInfo ci) {
        if (!ConstructWheel.isOpen() && !SpeedWheel.isOpen()) return;
        if (Minecraft.getInstance().gui.screen() != null) return; // an open screen keeps the click
        // Only button 0 is consumed; other buttons reach vanilla even while a wheel is open.
        if (info.button() == 0) {
            if (action == GLFW.GLFW_PRESS) { // choose on press; release is swallowed too
                if (SpeedWheel.isOpen()) SpeedWheel.choose();
                else ConstructWheel.choose();
            }
            ci.cancel();
        }
    }
}
