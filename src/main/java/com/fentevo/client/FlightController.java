package com.fentevo.client;

import com.fentevo.LanternData;
import com.fentevo.LanternPowers;
import com.fentevo.PowerRingItem;
import com.fentevo.Progression;
import com.fentevo.Skill;
import com.fentevo.Space;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/** The lantern ring's flight model: cruise, boost and soar. */
public final class FlightController {
    private FlightController() {
    }

    private static final double CRUISE = 1.1;

    private static final double ACCEL = 0.18;
    private static final double BOOST_ACCEL = 0.12;
    private static final double DRAG = 0.12;

    /** Boost top speed starts here and grows per Speed skill level, up to LIMIT. */
    private static final double BOOST_BASE = 3.2;

    private static final double BOOST_PER_LEVEL = 0.5;
    private static final double BOOST_RAMP = 0.14;
    /** Hard cap on boost speed. */
    private static final double LIMIT = 9.5;

    /** Speed above which a boost counts as soaring. */
    public static final double SOAR_SPEED = CRUISE + 0.4;

    private static Vec3 velocity = Vec3.ZERO;
    private static double boostSpeed = CRUISE;
    private static boolean boosting;

    /** Soar latch: set by sprinting while moving forward, cleared when forward input stops. */
    private static boolean soarLatched;

    public static boolean active(LocalPlayer player) {
        return player.getAbilities().flying && !player.isSpectator() && !player.isPassenger()
                && PowerRingItem.charge(LanternPowers.ring(player)) > 0;
    }

    public static boolean soaring() {
        // Same threshold as SOAR_SPEED, 1.5.
        return boosting && velocity.length() > SOAR_SPEED;
    }

    public static double speed() {
        return velocity.length();
    }

    /** Boost ceiling from the Speed skill, raised by state flag 0x800 and in space, capped at LIMIT. */
    public static double topSpeed(LanternData data) {
        // Example: Speed level 4 gives 3.2 + 2.0 = 5.2. Flag 0x800 raises it to 6.76, and in space
        // ×1.8 gives 12.2, which is capped to 9.5.
        double top = BOOST_BASE + BOOST_PER_LEVEL * data.skill(Skill.SPEED);
        if ((LanternPowers.state(Minecraft.getInstance().player) & LanternPowers.SUPERCHARGED) != 0) {
            top *= 1.3;
        }
        return Math.min(LIMIT, inSpace() ? top * 1.8 : top);
    }

    private static boolean inSpace() {
        ClientLevel level = Minecraft.getInstance().level;
        return level != null && level.dimension() == Space.SPACE;
    }

    /** Moves the player one tick with the flight model. */
    public static void travel(LocalPlayer player) {
        Minecraft mc = Minecraft.getInstance();
        LanternData data = Progression.data(player);
        Vec2 move = player.input.getMoveVector();
        boolean up = player.input.keyPresses.jump();
        boolean down = player.input.keyPresses.shift();
        // Forward follows the full look vector; strafing uses the horizontal look direction.
        Vec3 look = player.getLookAngle();
        Vec3 flat = new Vec3(look.x, 0, look.z).normalize();
        Vec3 right = new Vec3(-flat.z, 0, flat.x);
        Vec3 wish = look.scale(move.y).add(right.scale(-move.x)).add(0, (up ? 1 : 0) - (down ? 1 : 0), 0);
        // Clamps combined inputs, such as forward plus up, to unit length without enlarging
        // smaller inputs.
        if (wish.lengthSqr() > 1) {
            wish = wish.normalize();
        }
        if (move.y <= 0) {
            soarLatched = false; // releasing forward drops the soar
        } else if (mc.options.keySprint.isDown()) {
            soarLatched = true; // sprint while moving forward latches the soar
        }
        boosting = soarLatched && data.has(Skill.SOAR);
        double cruise = inSpace() ? CRUISE * 1.4 : CRUISE;
        // Ramps 0.14 per tick (0.224 in space). Going from 1.1 to 5.2 takes about 30 ticks.
        // Leaving boost drops straight back to cruise.
        boostSpeed = boosting ? Math.min(topSpeed(data), boostSpeed + BOOST_RAMP * (inSpace() ? 1.6 : 1)) : cruise;
        Vec3 target = wish.scale(boostSpeed);
        boolean steering = wish.lengthSqr() > 1.0E-4;
        // Fraction of the gap to target closed per tick. With no input, velocity decays toward
        // zero at 12% per tick.
        double blend = !steering ? DRAG : boosting ? BOOST_ACCEL : ACCEL; // boosting responds more slowly
        velocity = velocity.lerp(target, blend);
        // Below about 0.01 blocks per tick, the hover bob replaces the residual drift.
        if (!steering && velocity.lengthSqr() < 1.0E-4) {
            velocity = new Vec3(0, Math.sin(player.tickCount * 0.12) * 0.012, 0); // hover bob
        }
        if (player.onGround() && up) {
            velocity = new Vec3(velocity.x, Math.max(velocity.y, 0.25), velocity.z); // takeoff impulse
        }
        player.setSprinting(boosting);
        player.setDeltaMovement(velocity);
        // Set before moving, then set again after the collision damping, so the stored motion
        // reflects what was kept.
        player.move(MoverType.SELF, velocity);
        // Hitting a wall keeps 30% of the horizontal speed.
        if (player.horizontalCollision) {
            velocity = new Vec3(velocity.x * 0.3, velocity.y, velocity.z * 0.3);
        }
        if (player.verticalCollision) {
            velocity = new Vec3(velocity.x, 0, velocity.z);
        }
        player.setDeltaMovement(velocity);
        // Flight never builds up fall distance.
        player.resetFallDistance();
        player.calculateEntityAnimation(true);
    }

    /**
     * Puts flight back at rest with cruise speed and no soar latch.
     */
    public static void reset() {
        velocity = Vec3.ZERO;
        boostSpeed = CRUISE;
        boosting = false;
        soarLatched = false;
    }
}
