/*
 * Moves players between the overworld, the space dimension, planet dimensions and homeworlds by
 * height and distance checks run from a per-player tick. While a player is in space or on a
 * planet, the tick applies gravity modifiers, a one-time greeting per dimension, periodic life
 * support and, inside gas giants, crush damage. Three UUID-keyed static collections record who has
 * space modifiers applied, which dimension they were last greeted in, and how long they have gone
 * without air. leftSpace clears all of that state and removes the modifiers. travel performs every
 * teleport and calls leftSpace whenever the destination is not off-world.
 */
package com.fentevo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

/**
 * The space dimension: travel between the overworld, space, the planets and the homeworlds, and,
 * while off-world, reduced gravity, life support drawn from the ring and the crush inside gas giants.
 */
public final class Space {
    private Space() {}

    public static final ResourceKey<Level> SPACE = ResourceKey.create(Registries.DIMENSION, FenteVo.id("space"));

    /**
     * The thresholds are staggered so a transition never bounces straight back. Leaving space
     * drops the player at y 440, below the 460 exit height of the overworld. Entering space places
     * them at y 24, above the fall-home height of 6.
     */
    public static final int LEAVE_EARTH_Y = 460;
    public static final int ARRIVE_Y = 24;
    public static final int FALL_HOME_Y = 6;
    public static final int RETURN_Y = 440;

    /**
     * Fixed ids let each modifier be updated in place every tick and later removed by id in
     * leftSpace.
     */
    private static final Identifier GRAVITY_ID = FenteVo.id("space_gravity");
    private static final Identifier FALL_ID = FenteVo.id("space_fall");
    private static final Identifier JUMP_ID = FenteVo.id("space_jump");

    /**
     * Players who currently have off-world modifiers applied. Membership lets tick call leftSpace
     * once when such a player ends up elsewhere.
     */
    private static final Set<UUID> IN_SPACE = new HashSet<>();
    /**
     * The last dimension each player was greeted in. A changed value triggers a fresh greeting.
     */
    private static final Map<UUID, ResourceKey<Level>> GREETED = new HashMap<>();
    /**
     * Counts consecutive life-support checks a player has passed without a charged ring. The count
     * is cleared once they have charge again.
     */
    private static final Map<UUID, Integer> BREATH = new HashMap<>();

    /**
     * Only the space dimension itself counts here; planet dimensions return false.
     */
    public static boolean inSpace(Entity e) {
        return e.level().dimension() == SPACE;
    }

    /**
     * Runs the checks in a fixed order, and each dimension transition returns immediately, so at
     * most one teleport happens per tick and the off-world effects below are skipped on that tick.
     */
    public static void tick(ServerPlayer player) {
        // The MIND Spectacles grant night vision and clear mind control.
        if (player.getItemBySlot(EquipmentSlot.HEAD).is(FenteVo.MIND_SPECTACLES)
                && player.tickCount % 40 == 0) {
            // The 300-tick effect is reapplied every 40 ticks, so night vision never lapses while
            // the spectacles are worn.
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 300, 0, false, false));
            player.removeEffect(FenteVo.MIND_CONTROL);
        }

        MinecraftServer server = player.level().getServer();
        ResourceKey<Level> dim = player.level().dimension();
        boolean space = dim == SPACE;
        SolarSystem.Body planet = Planets.of(dim);
        Vec3 at = player.position();

        // Rising high above the overworld enters space; falling out of the bottom of space returns
        // to the overworld.
        if (dim == Level.OVERWORLD && player.getY() > LEAVE_EARTH_Y) {
            // Keeps x and z and only replaces the height. If getLevel finds no space level, travel
            // does nothing.
            travel(player, server.getLevel(SPACE), new Vec3(at.x, ARRIVE_Y, at.z));
            return;
        }
        if (space && player.getY() < FALL_HOME_Y) {
            travel(player, server.overworld(), new Vec3(at.x, RETURN_Y, at.z));
            return;
        }

        // Reaching a homeworld warps you there if your ring unlocks it; otherwise you are pushed
        // back out and told why.
        if (space) {
            // Homeworlds are checked before planets. A player is in contact once within the body's
            // radius plus Planets.ENTER_GAP of its center.
            for (SolarSystem.Body b : SolarSystem.HOMEWORLDS) {
                if (at.distanceTo(b.center()) < b.r() + Planets.ENTER_GAP) {
                    Homeworld h = b.home();
                    if (h.unlocked(player)) {
                        h.warp(player, true);
                    } else {
                        // Place the player back outside the shell and stop them.
                        Vec3 out = at.subtract(b.center()).normalize();
                        // Moves the player outward along the line from the center through their
                        // position, 14 blocks beyond the entry distance, so the next tick does not
                        // detect contact again. For OA, with a radius of 180, that is 194 plus
                        // ENTER_GAP from its center.
                        player.teleportTo(b.x() + out.x * (b.r() + Planets.ENTER_GAP + 14), b.y() + out.y * (b.r() + Planets.ENTER_GAP + 14), b.z() + out.z * (b.r() + Planets.ENTER_GAP + 14));
                        player.setDeltaMovement(Vec3.ZERO);
                        RingVoice.say(player, Component.translatable("voice.fentevo.warp_locked",
                                Component.translatable("homeworld.fentevo." + h.id),
                                Component.translatable("corps.fentevo." + h.corps.id)));
                    }
                    // Returns whether the warp happened or was refused, so the planet loop is not
                    // reached on the same tick.
                    return;
                }
            }
            // Reaching a planet lands you in its dimension.
            for (SolarSystem.Body b : Planets.WORLDS) {
                if (at.distanceTo(b.center()) < b.r() + Planets.ENTER_GAP) {
                    // Planets.arrival chooses the landing point from where the player touched the
                    // planet.
                    travel(player, server.getLevel(Planets.key(b)), Planets.arrival(b, at));
                    return;
                }
            }
        }

        // On a homeworld: its own tick, and rising above it leaves.
        if (Homeworld.of(dim) != null) Homeworld.tick(player);
        // Leaving a homeworld by height goes through Homeworld.leave rather than travel.
        if (Homeworld.of(dim) != null && player.getY() > Planets.LEAVE_Y) {
            Homeworld.leave(player);
            return;
        }

        // Rising above a planet returns you to space.
        if (planet != null && player.getY() > Planets.LEAVE_Y) {
            travel(player, server.getLevel(SPACE), Planets.departure(planet, at));
            return;
        }
        // Reached outside space and outside any planet. A player still marked in IN_SPACE is
        // cleaned up once here, and everything below is skipped.
        if (!space && planet == null) {
            if (IN_SPACE.contains(player.getUUID())) leftSpace(player);
            return;
        }

        // Open space uses 0.2. Planets supply their own factor.
        gravity(player, planet == null ? 0.2 : Planets.gravity(planet));
        IN_SPACE.add(player.getUUID());
        // put returns the previous value, which is null on first entry or the old dimension after
        // a move. Either differs from dim, so the greeting plays once per arrival.
        if (GREETED.put(player.getUUID(), dim) != dim) greet(player, planet);

        // Life support runs every 20 ticks, and crush every 10 ticks but only in the space
        // dimension.
        if (player.tickCount % 20 == 0) lifeSupport(player);
        if (space && player.tickCount % 10 == 0) crush(player);
        if (planet != null) Planets.nearProbe(player, planet.id());
        if (player.tickCount % 120 == 0) WhiteMartianEntity.martianPatrol(player);
        if (player.tickCount % 20 == 0) MisterMindEntity.guardLair(player);
    }

    /**
     * Scales gravity by {@code g} and adjusts safe fall distance and jump strength to match.
     */
    private static void gravity(ServerPlayer player, double g) {
        // With ADD_MULTIPLIED_TOTAL, an amount of g - 1 multiplies the final gravity by g. In
        // space, g is 0.2, so the amount is -0.8 and gravity drops to a fifth. g must be positive
        // for the divisions below to stay finite.
        player.getAttribute(Attributes.GRAVITY)
                .addOrUpdateTransientModifier(new AttributeModifier(GRAVITY_ID, g - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        // Safe fall distance grows as gravity weakens.
        player.getAttribute(Attributes.SAFE_FALL_DISTANCE)
                .addOrUpdateTransientModifier(new AttributeModifier(FALL_ID,
                        (1.0 / g - 1.0) * 3.5, AttributeModifier.Operation.ADD_VALUE));
        // Jumps get stronger in low gravity, capped at +50%.
        player.getAttribute(Attributes.JUMP_STRENGTH)
                .addOrUpdateTransientModifier(new AttributeModifier(JUMP_ID,
                        Math.clamp((1.0 / Math.sqrt(g) - 1.0) * 0.4, 0.0, 0.5), AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
    }

    /**
     * dist is the gap to the body's surface, clamped at 0 inside it. For example, a body of radius
     * 90 whose center is 300 blocks away gives 210. The heading uses atan2(-dx, dz) in 45°
     * sectors. Due south (dx 0, dz > 0) gives index 0, "south". Due east (dx > 0, dz 0) gives
     * -90°, which rounds to -2, and floorMod makes that 6, "east". Height differences under 40
     * blocks add no vertical hint.
     */
    public static Component directions(Player player, SolarSystem.Body b) {
        double dx = b.x() - player.getX();
        double dy = b.y() - player.getY();
        double dz = b.z() - player.getZ();
        int dist = (int) Math.max(0, Math.sqrt(dx * dx + dy * dy + dz * dz) - b.r());
        String[] dirs = {"south", "south-west", "west", "north-west", "north", "north-east", "east", "south-east"};
        int idx = Math.floorMod(Math.round((float) (Math.toDegrees(Math.atan2(-dx, dz)) / 45.0)), 8);
        String vertical = Math.abs(dy) < 40 ? "" : dy > 0 ? ", above you" : ", below you";
        return Component.translatable("voice.fentevo.space_body",
                Component.translatable("planet.fentevo." + b.id()), dist, dirs[idx] + vertical);
    }

    /**
     * Undoes everything tick and gravity set up, so a later entry starts with a fresh greeting and
     * breath count.
     */
    private static void leftSpace(ServerPlayer player) {
        IN_SPACE.remove(player.getUUID());
        BREATH.remove(player.getUUID());
        GREETED.remove(player.getUUID());
        player.getAttribute(Attributes.GRAVITY).removeModifier(GRAVITY_ID);
        player.getAttribute(Attributes.SAFE_FALL_DISTANCE).removeModifier(FALL_ID);
        player.getAttribute(Attributes.JUMP_STRENGTH).removeModifier(JUMP_ID);
    }

    private static void travel(ServerPlayer player, ServerLevel to, Vec3 pos) {
        // A missing target level makes the whole trip a no-op.
        if (to == null) return;
        // Restore flight after the teleport if the player was flying.
        boolean flying = player.getAbilities().flying;
        Vec3 v = player.getDeltaMovement();
        // Carries the current velocity and rotation across the teleport.
        player.teleport(new TeleportTransition(to, pos, v, player.getYRot(), player.getXRot(), TeleportTransition.DO_NOTHING));
        // Only arriving outside the off-world dimensions drops the space modifiers.
        if (!Planets.offWorld(to.dimension())) leftSpace(player);
        // Flight is restored only if the player is still allowed to fly in the new dimension.
        if (flying && player.getAbilities().mayfly) {
            player.getAbilities().flying = true;
            player.onUpdateAbilities();
        }
        // Slow falling on arrival in the overworld or on a planet so the descent is not lethal.
        if (to.dimension() == Level.OVERWORLD || Planets.of(to.dimension()) != null) {
            if (!player.getAbilities().flying)
                player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 800, 0));
        }
        // A lower pitch marks arrival in space and a higher one every other destination.
        to.playSound(null, player.blockPosition(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1f,
                to.dimension() == SPACE ? 0.6f : 1.4f);
    }

    /**
     * A player without a ring gets only an overlay message and no voice lines. On a planet,
     * gravity is spoken as a percentage, so a factor of 0.38 is read as 38.
     */
    private static void greet(ServerPlayer player, SolarSystem.Body planet) {
        if (LanternPowers.ring(player).isEmpty()) {
            player.sendOverlayMessage(Component.translatable("message.fentevo.space_no_ring"));
            return;
        }
        if (planet != null) {
            RingVoice.say(player, Component.translatable("voice.fentevo.planet." + planet.id()));
            RingVoice.say(player, Component.translatable("voice.fentevo.planet_gravity",
                    (int) Math.round(Planets.gravity(planet) * 100)));
            return;
        }
        RingVoice.say(player, Component.translatable("voice.fentevo.space_enter"));
        RingVoice.say(player, Component.translatable("voice.fentevo.space_sector"));
    }

    /**
     * depth runs from 0 at the rim to 1 at the core. At half the radius, depth is 0.5, so damage
     * is 1 + 4 = 5 when 6 charge is spent, or 3 + 4 = 7 otherwise. The range overall is 1 to 9
     * armored and 3 to 11 unarmored.
     */
    private static void crush(ServerPlayer player) {
        if (player.isCreative() || player.isSpectator()) return;
        SolarSystem.Body gas = SolarSystem.insideGas(player.position());
        if (gas == null) return;
        double depth = 1.0 - player.position().distanceTo(gas.center()) / gas.r();   // 0 at the rim ... 1 at the core
        // The ring check comes first, so spend is only attempted when a ring is present. Armor
        // applies only when spend returns true.
        boolean armored = !LanternPowers.ring(player).isEmpty() && LanternPowers.spend(player, 6);
        float damage = (float) ((armored ? 1.0 : 3.0) + depth * 8.0);
        player.hurtServer(player.level(), player.damageSources().inWall(), damage);
        player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 2, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 30, 0, false, false));
        // crush runs on multiples of 10 ticks, so this line speaks on every fourth call.
        if (player.tickCount % 40 == 0) {
            RingVoice.say(player, Component.translatable("voice.fentevo.gas_crush",
                    Component.translatable("planet.fentevo." + gas.id())));
        }
    }

    /**
     * Called every 20 ticks. With a charged ring, 1 charge is spent every 100 ticks, that is on
     * every fifth call, and the breath count resets. Without charge, the first four calls only
     * warn. From the fifth call, about five seconds in, each call deals 3 drowning damage.
     */
    private static void lifeSupport(ServerPlayer player) {
        if (player.isCreative() || player.isSpectator()) return;
        ItemStack ring = LanternPowers.ring(player);
        if (!ring.isEmpty() && PowerRingItem.charge(ring) > 0) {
            if (player.tickCount % 100 == 0) LanternPowers.spend(player, 1);
            BREATH.remove(player.getUUID());
            return;
        }
        int held = BREATH.merge(player.getUUID(), 1, Integer::sum);
        if (held > 4) {
            player.hurtServer(player.level(), player.damageSources().drown(), 3.0f);
            player.sendOverlayMessage(Component.translatable("message.fentevo.space_suffocating"));
        } else {
            player.sendOverlayMessage(Component.translatable("message.fentevo.space_no_ring"));
        }
    }
}
