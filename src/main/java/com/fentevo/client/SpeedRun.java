package com.fentevo.client;

import com.fentevo.CosmicTreadmillBlock;
import com.fentevo.FenteVo;
import com.fentevo.speed.Legacy;
import com.fentevo.speed.SpeedActionPayload;
import com.fentevo.speed.SpeedData;
import com.fentevo.speed.SpeedSkill;
import com.fentevo.speed.Speedster;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side speedster locomotion: momentum ramp, gear shifting, the top-gear
 * boost, wall and water running, obstacle weaving and sonic booms.
 */
public final class SpeedRun {

	/** Foot speed a normal player without Speed tops out at (blocks/tick). */
	private static final double SPRINT = 0.2806;

	private SpeedRun() {
	}

	/** Whether the way-open window is active. */
	static boolean wayOpen() {
		return wayOpen > 0;
	}

	/** Highest gear currently allowed. */
	static int topGear(LocalPlayer player) {
		return maxGear(player, Speedster.data(player));
	}

	/** The furthest gear this speedster is permitted. */
	private static int maxGear(LocalPlayer player, SpeedData data) {
		boolean onV9 = Speedster.has(player, Speedster.V9);
		int top = data.isSpeedster()
				? data.skill(SpeedSkill.GEARS) + (onV9 ? 1 : 0)
				: (onV9 ? 2 : 0);
		// At least gear 1 even with no skill; index 0 of GEAR is never selected.
		return Math.clamp(top, 1, Speedster.GEAR.length - 1);
	}

	/** Shifts one gear up or down. */
	public static void shift(double dir) {
		LocalPlayer player = Minecraft.getInstance().player;
		if (player == null || dir == 0) {
			return;
		}
		int cap = maxGear(player, Speedster.data(player));
		// gear() reads the unset -1 as 0, so the first shift still lands in 1 to cap.
		int next = Math.clamp(gear() + (dir > 0 ? 1 : -1), 1, cap);
		if (next == gear) {
			return;
		}
		gear = next;
		player.playSound(SoundEvents.TRIDENT_RIPTIDE_1.value(), 0.35f, 0.8f + 0.14f * gear);
		SpeedClient.flash(dir > 0 ? 6 : 3);
	}

	/** Smoothstep easing. */
	private static float smooth(float t) {
		return t * t * (3 - 2 * t);
	}

	/**
	 * Take the local player's movement into our own hands.
	 *
	 * @return true if this speedster ran; false lets vanilla control resume.
	 */
	public static boolean travel(LocalPlayer player, Vec3 input) {
		if (!Speedster.runs(player) || player.isPassenger() || player.getAbilities().flying
				|| player.isFallFlying() || player.isSpectator() || Speedster.has(player, Speedster.PHASING)) {
			settle(player, false);
			return false;
		}
		SpeedData data = Speedster.data(player);
		int top = maxGear(player, data);
		if (gear < 1) {
			gear = 1;
		}
		if (gear > top) {
			gear = top;
		}
		if (!shiftHinted && momentum > 0.9F && gear < top) {
			shiftHinted = true;
			player.sendOverlayMessage(Component.translatable("speed.fentevo.shift_hint", gear, top));
		}

		Vec2 keys = player.input.getMoveVector();
		// A Formula legacy can only run once it has the matching power.
		boolean held = data.legacyType() != Legacy.FORMULA || Speedster.has(player, Speedster.FORMULA_ON);
		boolean will = Minecraft.getInstance().options.keySprint.isDown()
				|| player.isSprinting();
		boolean run = held && will && keys.y > 0 && !player.isUsingItem();
		boolean water = player.isInWater();

		if (run && !player.isSprinting() && player.getFoodData().getFoodLevel() > 6) {
			player.setSprinting(true);
		}

		// Water running needs momentum above 0.35, so a slow start sinks.
		boolean waterWalk = data.has(SpeedSkill.WATERRUN) && momentum > 0.35F;
		// Higher gears build momentum more slowly.
		float rate = 0.075F / (1 + 0.18F * gear);
		// Example in gear 1 from rest: rate is 0.075 / 1.18, about 0.064, so the first tick adds
		// about 0.073. In gear 4 the rate is about 0.044. Without running it drains 0.12 a tick,
		// so full momentum is gone in 9 ticks.
		momentum = run ? Math.min(1, momentum + rate * (1.15F - momentum * 0.6F)) : Math.max(0, momentum - 0.12F);
		// Smoothstep keeps the multiplier near 1 at low momentum. Momentum 0 gives 1, 0.5 gives
		// the halfway point, and 1 gives GEAR[gear].
		float target = 1 + (Speedster.GEAR[gear] - 1) * smooth(momentum);

		// Holding top gear at full momentum for three seconds starts the boost.
		if (gear == 4 && momentum > 0.97F && data.has(SpeedSkill.BOOST)) {
			topTicks++;
		} else {
			topTicks = 0;
		}
		// Equality fires the boom and the boost once per hold. topTicks keeps counting past 60 and
		// resets only when the hold breaks.
		if (topTicks == 60) {
			boostTicks = 1;
			boom(player, 0.55F);
		}
		if (boostTicks > 0) {
			// Dropping off full momentum ends the boost.
			boostTicks = momentum > 0.9F ? boostTicks + 1 : 0;
		}
		// boostTicks starts at 1, so this is reached after 199 more boosted ticks. It is an exact
		// match, so the window opens once per boost.
		if (boostTicks == 200 && Speedster.is(player)) {
			// Ten seconds of boost opens the way.
			wayOpen = 80;
			SpeedClient.flash(12);
			player.playSound(SoundEvents.BEACON_POWER_SELECT, 1.0F, 0.5F);
			player.sendOverlayMessage(Component.translatable("speed.fentevo.way_open"));
		}
		if (wayOpen > 0) {
			wayOpen--;
			// Jumping while the way is open asks the server to go through.
			if (player.input.keyPresses.jump() && run) {
				wayOpen = 0;
				SpeedClient.flash(20);
				player.playSound(SoundEvents.TRIDENT_THUNDER.value(), 1.0F, 0.6F);
				ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.REALM, ""));
			}
		}
		if (!run) {
			wayOpen = 0;
		}
		if (boostTicks > 0) {
			target *= 1.25F;
		}

		// Sonic boom on first reaching full momentum in second gear or above.
		if (!broke && momentum > 0.95F && gear >= 2) {
			broke = true;
			boom(player, 0.85F);
		}
		// Only dropping below half momentum re-arms the boom, so small dips at full speed do not
		// repeat it.
		if (momentum < 0.5F) {
			broke = false;
		}

		mult = target;
		report(player);
		sound(player);

		step(player, momentum > 0.08F || run);
		Vec3 vel = player.getDeltaMovement();
		double cur = Math.hypot(vel.x, vel.z);
		// Vanilla takes over in water without water running, or when barely above base speed, not
		// running, and slower than this threshold.
		if ((water && !waterWalk) || (mult < 1.03F && !run && cur < 0.39284)) {
			carrySpeed = 0;
			settle(player, true);
			return false;
		}

		Vec3 look = Vec3.directionFromRotation(0, player.getYRot());
		Vec3 right = new Vec3(-look.z, 0, look.x);
		// Positive keys.x moves toward -right, which is left.
		Vec3 wish = look.scale(keys.y).add(right.scale(-keys.x));
		boolean steering = wish.lengthSqr() > 1.0E-4;
		if (steering) {
			wish = wish.normalize();
		}

		boolean grip = player.onGround();
		boolean waterCross = waterWalk && (water || player.level()
				.getFluidState(player.blockPosition().below()).is(FluidTags.WATER));
		boolean land = grip || waterCross;
		double peak = SPRINT * mult;
		// Keep the direction of travel, not just its size: in the air you carry where you
		// were going.
		Vec3 heading = carrySpeed > 0.05 && carryHeading != null ? carryHeading
				: cur > 0.02 ? new Vec3(vel.x / cur, 0, vel.z / cur)
				: steering ? wish : look;
		// Taking the larger of actual and carried speed stops a brief collision that trimmed the
		// velocity from also cutting the running speed.
		double spd = Math.max(cur, carrySpeed);
		if (steering) {
			// Turn rate narrows with speed on the ground and is small in the air.
			double off = Math.atan2(heading.x * wish.z - heading.z * wish.x, heading.x * wish.x + heading.z * wish.z);
			// heat is speed as a fraction of full speed in the top gear. On the ground the turn
			// limit eases from 36 degrees at rest to 16 at full speed; in the air it is 6 degrees
			// a tick.
			double heat = Mth.clamp(spd / (SPRINT * Speedster.GEAR[Speedster.GEAR.length - 1]), 0, 1);
			double turn = Math.toRadians(grip ? Mth.lerp(heat, 36, 16) : 6);
			// Beyond 110 degrees at speed this counts as a reversal. skid runs twice, giving
			// double dust.
			if (grip && Math.abs(off) > Math.toRadians(110) && spd > 0.6) {
				// A real reversal: skid and lose most of the speed.
				spd *= 0.35;
				heading = wish;
				skid(player);
				skid(player);
			} else if (weaveHold > 0 && Math.abs(off) < Math.toRadians(60)) {
				weaveHold--;
			} else {
				heading = heading.yRot((float) -Mth.clamp(off, -turn, turn));
			}
			if (land) {
				// Each tick closes a share of the gap to peak: 45% below sprint speed, then 20%
				// while speeding up and 30% when peak has dropped below the current speed.
				spd += (peak - spd) * (spd < SPRINT ? 0.45 : (peak > spd ? 0.2 : 0.3));
			} else if (run) {
				spd += (peak - spd) * 0.03;
			} else {
				spd *= 0.99;
			}
		} else {
			// With no input, speed falls to 72% a tick on the ground but only to 98.5% in the air.
			spd *= grip ? 0.72 : 0.985;
		}
		Vec3 h = heading.scale(spd);
		double vy = (vel.y - player.getGravity()) * 0.98;

		// Speed jump: a higher and longer jump while running.
		if (grip && vel.y > 0.3 && data.has(SpeedSkill.SPEEDJUMP) && momentum > 0.4F) {
			vy += 0.12 * data.skill(SpeedSkill.SPEEDJUMP) * momentum;
			h = h.scale(1 + 0.08 * data.skill(SpeedSkill.SPEEDJUMP));
		}

		// Running off a ledge at speed gives a short float through the air.
		if (wasOnGround && !grip && run && momentum > 0.8F && data.has(SpeedSkill.AIRRUN)
				&& !player.input.keyPresses.jump() && vy <= 0.05) {
			// 30 ticks of float, during which falling is capped at 0.02 a tick.
			airTicks = 30;
		}
		if (airTicks > 0) {
			if (run && !grip && !player.horizontalCollision) {
				airTicks--;
				vy = Math.max(vy, -0.02);
				if (player.tickCount % 2 == 0) {
					player.level().addParticle(ParticleTypes.CLOUD, player.getX(),
							player.getY() - 0.1, player.getZ(), 0.0, -0.05, 0.0);
				}
			} else {
				airTicks = 0;
			}
		}

		offGround = grip ? 0 : offGround + 1;

		double across = rise(player, heading.scale(Math.max(1.2, spd * 1.5)));
		boolean ditch = across > 0 && across <= 1.05;
		// Just left the ground without jumping: pull back down onto the floor below.
		if (airTicks == 0 && offGround > 0 && offGround <= 3 && !jumped && !ditch && vy < 0.05
				&& !player.input.keyPresses.jump()
				&& spd > 0.5
				&& !player.level().noCollision(player, player.getBoundingBox().expandTowards(0, -2.2, 0))) {
			vy = Math.min(vy, -1.4);
		}
		// Remember a deliberate jump so the pull-down leaves it alone.
		if (grip) {
			jumped = false;
		}
		if (grip && player.input.keyPresses.jump()) {
			jumped = true;
		}

		boolean stick = data.has(SpeedSkill.WALLRUN) && run && momentum > 0.4F
				&& player.horizontalCollision
				&& rise(player, heading.scale(0.6)) >= 99
				&& player.level().noCollision(player, player.getBoundingBox().move(0, 1.2, 0))
				// Only a wide wall carries, not a tree trunk.
				&& wide(player, heading);
		if (stick) {
			vy = 0.5 + 0.15 * momentum;
			player.resetFallDistance();
		}

		// Hold a water runner on the surface.
		if (waterWalk && (water || player.level().getFluidState(player.blockPosition().below()).is(FluidTags.WATER)
				&& !grip)) {
			double surface = Math.floor(player.getY()) + (player.level().getFluidState(player.blockPosition()).is(FluidTags.WATER) ? 1 : 0);
			// Below the surface it rises 0.2 a tick. At or above the surface, falling is capped so
			// it settles exactly onto it.
			vy = player.getY() < surface ? 0.2 : Math.max(vy, surface - player.getY());
			player.resetFallDistance();
			if (player.tickCount % 2 == 0) {
				player.level().addParticle(ParticleTypes.SPLASH, player.getX(), player.getY(), player.getZ(),
						0.0, 0.15, 0.0);
			}
		}

		boolean climbing = false;
		boolean weaved = false;
		if (steering && spd > 0.5 && !stick) {
			// Weave around a blocked way ahead by steering toward the nearest open angle.
			double[] samples = {Math.min(7, Math.max(2, spd * 3.5)),
					Math.min(3.5, Math.max(1.2, spd * 1.6))};
			for (double d : samples) {
				Vec3 ahead = heading.scale(d);
				if (rise(player, ahead) < 99 && rise(player, ahead.scale(0.5)) < 99) {
					continue;
				}
				Vec3 side = new Vec3(-heading.z, 0, heading.x).scale(2);
				// If both sides two blocks out are walls too, weaving cannot help, so the search
				// stops.
				if (rise(player, ahead.add(side)) >= 99
						&& rise(player, ahead.subtract(side)) >= 99) {
					break;
				}
				// Smaller swings are tried first, alternating sides. Only 60% of the angle found
				// is applied, so the heading bends over several ticks.
				for (int turn : new int[] {12, -12, 24, -24, 36, -36, 50, -50}) {
					if (rise(player, ahead.yRot((float) Math.toRadians(turn))) < 99
							&& rise(player, ahead.scale(0.5).yRot((float) Math.toRadians(turn))) < 99) {
						heading = heading.yRot((float) Math.toRadians(turn * 0.6F));
						h = heading.scale(spd);
						weaved = true;
						weaveHold = 5;
						thick = Math.min(60, thick + 14);
						break;
					}
				}
				// Only the first blocked sample is acted on, whether or not an opening was found.
				break;
			}
		}
		if ((grip || waterCross || offGround <= 3) && steering && spd > 0.5 && !stick) {
			// Probe ahead for a ledge worth hopping onto.
			double ceiling = grip ? 2.1 : waterCross ? 0.05 : 0.55;
			double below = 0;
			double step = 0.6;
			double reach = Math.min(6, Math.max(1.2, spd * 4));
			for (double d = step; d <= reach && !weaved; d += step) {
				double rise = rise(player, heading.scale(d));
				if (rise >= 99) {
					break;
				}
				double lift = rise - below;
				if (lift > ceiling && lift <= 3.5) {
					if (d / Math.max(0.3, spd) <= 2) {
						// Example: a 3-block rise gives sqrt(0.16 * 3.15), about 0.71 upward.
						vy = Math.max(vy, Math.sqrt(0.16 * (rise + 0.15)));
						hopping = true;
						climbing = true;
					}
					break;
				}
				below = rise;
			}
		}
		if ((grip || waterCross) && run && player.horizontalCollision && !climbing && !stick) {
			// Pressed against a climbable wall: hop up it.
			double rise = rise(player, heading.scale(0.4));
			if (rise > 0.6 && rise <= 3.5) {
				vy = Math.max(vy, Math.sqrt(0.16 * (rise + 0.35)));
				hopping = true;
				climbing = true;
			}
		}
		// After a hop, once the ledge is within 1.4 blocks below, the player is pulled down hard
		// so they land on it rather than float past.
		if (hopping && !grip && vy < 0.15
				&& !player.level().noCollision(player, player.getBoundingBox().expandTowards(0, -1.4, 0))) {
			vy = Math.min(vy, -0.9);
		}
		if (grip && !climbing) {
			hopping = false;
		}

		boolean treadmill = CosmicTreadmillBlock.on(player) && run;
		if (treadmill) {
			treadTicks++;
			if (treadTicks % 4 == 0) {
				player.playSound(SoundEvents.MINECART_RIDING, 0.25F, 0.6F + momentum);
			}
			// Sent once per stay on the treadmill; treadOpened resets only when running there
			// stops.
			if (treadTicks >= 60 && momentum > 0.7F && !treadOpened) {
				treadOpened = true;
				ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.TREADMILL, ""));
			}
		} else {
			treadTicks = 0;
			treadOpened = false;
		}
		if (treadmill) {
			// Running in place on the treadmill.
			h = Vec3.ZERO;
			if (player.tickCount % 2 == 0) {
				skid(player);
			}
		}
		player.setDeltaMovement(h.x, vy, h.z);
		player.move(net.minecraft.world.entity.MoverType.SELF, player.getDeltaMovement());
		// The speed and heading carried forward are taken before collisions reduce the actual
		// motion.
		carrySpeed = spd;
		carryHeading = heading;
		BlockState leaves = player.level().getBlockState(
				BlockPos.containing(player.getX(), player.getY() + 1, player.getZ()));
		if (!leaves.is(BlockTags.LEAVES)) {
			leaves = player.level().getBlockState(player.blockPosition());
		}
		if (leaves.is(BlockTags.LEAVES)) {
			for (int i = 0; i < 4; i++) {
				player.level().addParticle(new BlockParticleOption(ParticleTypes.BLOCK, leaves),
						player.getX() + (player.getRandom().nextDouble() - 0.5),
						player.getY() + 0.3 + player.getRandom().nextDouble() * 1.4,
						player.getZ() + (player.getRandom().nextDouble() - 0.5), 0, 0, 0);
			}
			if (player.tickCount % 3 == 0) {
				player.playSound(leaves.getSoundType().getBreakSound(), 0.35f, 1.3f + player.getRandom().nextFloat() * 0.3f);
			}
		}
		// Glancing off a tall wall: swing round it if an open angle is near.
		Vec3 glance = player.horizontalCollision && !stick && !climbing && spd > .5 && steering
				&& rise(player, heading.scale(.6)) > 3.5 ? roundIt(player, heading) : null;
		if (glance != null) {
			carryHeading = glance;
			carrySpeed = spd * .9;
			weaveHold = 2;
			thick = Math.min(60, thick + 20);
		} else if (player.horizontalCollision && !player.minorHorizontalCollision && spd > 1 && !stick
				&& !Speedster.has(player, Speedster.REWINDING) && !climbing && !(rise(player, heading.scale(0.6)) <= 3.5)) {
			// Hitting a hard wall at speed costs momentum.
			momentum *= 0.6f;
			carrySpeed = spd * 0.4;
			player.setDeltaMovement(player.getDeltaMovement().multiply(0.4, 1, 0.4));
			player.playSound(SoundEvents.PLAYER_ATTACK_KNOCKBACK, 0.5f, 0.7f);
		}
		if (grip && !steering && spd > 0.8) {
			skid(player);
		}
		wasOnGround = player.onGround();
		dilate(player, spd);
		return true;
	}

	/** How high can this body step? Probes upward in quarter-blocks until clear. */
	private static double rise(LocalPlayer player, Vec3 by) {
		// Returns 0 if the box moved by the offset is already clear, else the first quarter-block
		// lift up to 3.75 that clears it, else 99. Callers read 99 (tested as >= 99) as a wall and
		// up to 3.5 as something that can be climbed.
		AABB box = player.getBoundingBox().move(by);
		if (player.level().noCollision(player, box)) {
			return 0;
		}
		for (double up = 0.25; up <= 3.75; up += 0.25) {
			if (player.level().noCollision(player, box.move(0, up, 0))) {
				return up;
			}
		}
		// Nothing clear within reach: treat it as a wall.
		return 99;
	}

	/** Asks the server for time dilation while weaving fast through tight spots. */
	private static void dilate(LocalPlayer player, double spd) {
		// thick drops by 1 a tick. Dilation starts above speed 1.2 with thick over 24, for example
		// two weaves close together at +14 each. Once on, it holds until thick reaches 0, speed
		// drops below 0.8, or power 4 is present. A packet is sent only when the state changes.
		thick = Math.max(0, thick - 1);
		boolean want = spd > 1.2 && thick > 24 && !Speedster.has(player, Speedster.PERCEPTION);
		if (dilating && (thick == 0 || spd < 0.8 || Speedster.has(player, Speedster.PERCEPTION))) {
			want = false;
		} else if (dilating) {
			want = true;
		}
		if (want == dilating) {
			return;
		}
		dilating = want;
		ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.DILATE, want ? "1" : "0"));
	}

	/** True when the wall ahead is blocked on both sides too. */
	private static boolean wide(LocalPlayer player, Vec3 heading) {
		Vec3 side = new Vec3(-heading.z, 0, heading.x).scale(0.9);
		Vec3 ahead = heading.scale(0.6);
		return rise(player, ahead.add(side)) >= 99 && rise(player, ahead.subtract(side)) >= 99;
	}

	/** The smallest swing off the heading that opens a low way forward, or null. */
	private static Vec3 roundIt(LocalPlayer player, Vec3 heading) {
		for (int deg : new int[] {15, -15, 30, -30, 50, -50}) {
			Vec3 turned = heading.yRot((float) Math.toRadians(deg));
			if (rise(player, turned.scale(0.8)) <= 1.5 && rise(player, turned.scale(1.6)) <= 1.5) {
				return turned;
			}
		}
		return null;
	}

	private static boolean blocked(LocalPlayer player, Vec3 by) {
		AABB box = player.getBoundingBox().move(by);
		return !player.level().noCollision(player, box) && !player.level().noCollision(player, box.move(0, 1.05, 0));
	}

	private static int offGround;
	private static boolean jumped;
	private static boolean hopping;
	private static int weaveHold;
	private static Vec3 carryHeading;
	private static boolean wasOnGround;
	private static boolean broke;
	/** Builds up while weaving through tight spots; drives time dilation. */
	private static int thick;
	/** Ticks spent running on a treadmill. */
	private static int treadTicks;

	/** Whether the gear-shift hint has been shown. */
	private static boolean shiftHinted;

	/** Whether the treadmill has already sent its request this run. */
	private static boolean treadOpened;

	/** Whether time dilation is currently requested from the server. */
	private static boolean dilating;

	/** Hands movement back to vanilla, winding momentum down unless the step is kept. */
	private static void settle(LocalPlayer player, boolean keepStep) {
		// Dilation is always released here, even when the step height is kept.
		if (dilating) {
			dilating = false;
			thick = 0;
			ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.DILATE, "0"));
		}

		if (!keepStep) {
			carrySpeed = 0;
			// With vanilla fully in control, momentum drains 0.14 a tick and the multiplier moves
			// 35% of the way back to 1.
			momentum = Math.max(0, momentum - 0.14f);
			mult = Mth.lerp(0.35f, mult, 1);
			step(player, false);
			report(player);
			sound(player);
		}
		wasOnGround = player.onGround();
	}

	/** Step-height modifier applied while running. */
	private static final Identifier STEP_ID = FenteVo.id("speed_step");

	private static void step(LocalPlayer player, boolean running) {
		net.minecraft.world.entity.ai.attributes.AttributeInstance step =
				player.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.STEP_HEIGHT);
		if (step == null) {
			return;
		}
		// Step height gains 1.5 above momentum 0.3 and 0.45 below it; the modifier is removed when
		// not running. It is replaced only when the value changes, and it is transient.
		double want = !running ? 0 : momentum > 0.3f ? Speedster.STEP_FAST : Speedster.STEP_RUN;
		AttributeModifier have = step.getModifier(STEP_ID);
		if (have != null && have.amount() == want) {
			return;
		}
		if (have != null) {
			step.removeModifier(STEP_ID);
		}
		if (want > 0) {
			step.addTransientModifier(new AttributeModifier(STEP_ID, want, AttributeModifier.Operation.ADD_VALUE));
		}
	}

	/** Dust from the block underfoot and a gravel sound. */
	private static void skid(LocalPlayer player) {
		BlockParticleOption dust = new BlockParticleOption(ParticleTypes.BLOCK,
				player.level().getBlockState(player.blockPosition().below()));
		for (int i = 0; i < 4; i++) {
			player.level().addParticle(dust,
					player.getX() + (player.getRandom().nextDouble() - 0.5) * 0.6, player.getY() + 0.1,
					player.getZ() + (player.getRandom().nextDouble() - 0.5) * 0.6, 0, 0.1, 0);
		}
		if (player.tickCount % 3 == 0) {
			player.playSound(SoundEvents.GRAVEL_STEP, 0.5f, 1.4f);
		}
	}

	private static void boom(LocalPlayer player, float pitch) {
		player.playSound(SoundEvents.FIREWORK_ROCKET_LARGE_BLAST, 0.9f, pitch);
		SpeedClient.flash(10);
		ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.BOOM, ""));
	}

	/**
	 * Starts at -1 so the first report always goes out, even for 0.
	 */
	private static int reported = -1;
	private static int sinceReport;

	/** Sends momentum to the server when it changes noticeably. */
	private static void report(LocalPlayer player) {
		// Momentum is sent in steps of 0 to 255. Changes of 6 or less are skipped unless the value
		// reaches 0 or 255. Any non-zero value is resent after 10 ticks.
		int now = Math.round(momentum * 255);
		sinceReport++;
		// Resend periodically while moving, but never while standing still.
		boolean stale = now > 0 && sinceReport > 10;
		if ((now == reported || (Math.abs(now - reported) <= 6 && now != 0 && now != 255)) && !stale) {
			return;
		}
		reported = now;
		sinceReport = 0;
		ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.MOMENTUM, Integer.toString(now)));
	}

	private static float mult = 1;
	private static int airTicks;
	private static int boostTicks;
	private static int topTicks;
	/** Ticks left in the way-open window. */
	private static int wayOpen;
	private static int gear = -1;
	private static float momentum;
	private static Wind wind;
	/** Horizontal speed carried into the next tick. */
	private static double carrySpeed;

	private static void sound(LocalPlayer player) {
		// Starts above 0.15 but stops below 0.05, so small dips do not restart the sound. A new
		// instance is made only once the old one has stopped.
		if (momentum > 0.15f && (wind == null || wind.isStopped())) {
			wind = new Wind(player);
			Minecraft.getInstance().getSoundManager().play(wind);
		}
	}

	private static final class Wind extends net.minecraft.client.resources.sounds.AbstractTickableSoundInstance {
		private final LocalPlayer player;

		Wind(LocalPlayer player) {
			super(SoundEvents.ELYTRA_FLYING, SoundSource.PLAYERS,
					net.minecraft.client.resources.sounds.SoundInstance.createUnseededRandom());
			this.player = player;
			this.looping = true;
			this.delay = 0;
			// Starting near silent lets tick() fade the volume in, 30% of the gap each tick.
			this.volume = 0.01f;
			this.relative = true;
		}

		@Override
		public void tick() {
			if (player.isRemoved() || !Speedster.runs(player) || momentum < 0.05f) {
				stop();
				return;
			}
			float full = smooth(momentum);
			volume = Mth.lerp(0.3f, volume, 0.15f + 0.55f * full * Math.min(1, mult / 4));
			pitch = Mth.lerp(0.3f, pitch, 0.7f + 0.5f * full + (boostTicks > 0 ? 0.15f : 0));
		}
	}

	public static float momentum() { return momentum; }

	/**
	 * Hides the unset value -1.
	 */
	public static int gear() { return Math.max(gear, 0); }

	public static boolean boosting() { return boostTicks > 0; }

	/**
	 * Bobbing is full at momentum 0.15 or below and gone at 0.5 or above.
	 */
	public static float bobScale() { return 1 - Mth.clamp((momentum - 0.15f) / 0.35f, 0, 1); }

	public static float fov(float strain) {
		float full = smooth(momentum);
		// Example at full momentum: 1.15 * 1.16, about 1.33, or about 1.40 while boosting. A
		// strain of 0 gives 1.
		float factor = (1 + 0.15f * Math.min(1, momentum * 4))
				* (1 + 0.16f * full)
				* (boostTicks > 0 ? 1.05f : 1);
		return Mth.lerp(strain, 1, factor);
	}
}
