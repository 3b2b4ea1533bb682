package com.fentevo.client.mixin;

import com.fentevo.Planets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.LevelLoadTracker;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Travel to or from a seamless dimension shows no loading screen: the
 * level load tracker is started directly and the rest of
 * startWaitingForNewLevel is skipped.
 */
@Mixin(ClientPacketListener.class)
abstract class SeamlessSpaceMixin {

    /**
     * Must match the field name in ClientPacketListener.
     */
    @Shadow
    private LevelLoadTracker levelLoadTracker;

    @Inject(method = "startWaitingForNewLevel", at = @At("HEAD"), cancellable = true)
    private void fentevo$noLoadingScreenForSpace(LocalPlayer localPlayer,
                                                        ClientLevel newLevel,
                                                        LevelLoadingScreen.Reason reason, CallbackInfo ci) {
        LocalPlayer old = Minecraft.getInstance().player;
        // Entering or leaving a seamless dimension both count.
        boolean spaceTrip = Planets.seamless(newLevel.dimension())
            || old != null && Planets.seamless(old.level().dimension());
        // Without a living previous player the vanilla screen is used.
        if (!spaceTrip || old == null || old.isDeadOrDying()) return;
        // The tracker is created here when the listener has none yet.
        if (this.levelLoadTracker == null) {
            this.levelLoadTracker = new LevelLoadTracker();
        }
        // The tracker is started with the new player and level. The cancel then skips the rest of
        // the vanilla method, loading screen included.
        this.levelLoadTracker.startClientLoad(localPlayer, newLevel);
        ci.cancel();
    }
}
