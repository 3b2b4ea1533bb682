/*
 * Plays the looping elytra-flight sound at the local player while a supplied soaring check holds,
 * and stops once the player is removed or the check turns false. Each tick moves the sound to the
 * player and sets loudness and pitch from speed.
 */
package com.fentevo.client;

import java.util.function.BooleanSupplier;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

class SoarSound extends AbstractTickableSoundInstance {
	private final LocalPlayer player;
	private final BooleanSupplier soaring;

	SoarSound(LocalPlayer player, BooleanSupplier soaring) {
		super(SoundEvents.ELYTRA_FLYING, SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
		this.player = player;
		this.soaring = soaring;
		this.looping = true;
		this.delay = 0;
		this.volume = 0.0F;
	}

	@Override
	public void tick() {
		if (this.player.isRemoved() || !this.soaring.getAsBoolean()) {
			this.stop();
			return;
		}

		this.x = (float) this.player.getX();
		this.y = (float) this.player.getY();
		this.z = (float) this.player.getZ();
		float speed = (float) this.player.getDeltaMovement().length();
		// Volume is speed/2.2 capped at 0.9, so pitch runs from 0.8 to 1.25. For example, speed
		// 1.1 gives volume 0.5 and pitch 1.05.
		this.volume = Mth.clamp(speed / 2.2F, 0.0F, 0.9F);
		this.pitch = 0.8F + this.volume * 0.5F;
	}
}
