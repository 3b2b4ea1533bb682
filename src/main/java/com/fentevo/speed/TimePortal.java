/*
 * Runs each player's journey into the time-stream dimension: open records where they stood and
 * faced and raises a doorway 28 blocks ahead, and tick expires the doorway or detects stepping
 * through it. Once inside, tick animates the stream and loops the traveller along the track, and
 * leave returns them to the recorded spot. All shared state is the static TRIPS map keyed by UUID;
 * an entry lives from open until close or leave, and its in flag splits the doorway phase from the
 * in-stream phase. enter forces the home chunks loaded and leave releases them, while build lays
 * the track once, on first entry.
 */
package com.fentevo.speed;

import com.fentevo.FenteVo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

public final class TimePortal {
    private TimePortal() {}

    /**
     * Key of the stream dimension; inStream compares a player's current dimension against it, and
     * enter looks the level up by it, treating a missing level as a failed entry.
     */
    public static final ResourceKey<Level> STREAM = ResourceKey.create(Registries.DIMENSION,
            FenteVo.id("time_stream"));

    /** Top surface of the stream track. */
    static final int Y = 100;
    /** Track length (z) and the distance a traveller is sent back when looping. */
    static final int LENGTH = 640;
    /**
     * Once a traveller passes z = 32 + LOOP = 544 they are moved back 512 blocks to about z = 32,
     * so they stay short of the track's end at z = 640.
     */
    static final int LOOP = 512;
    /** Tunnel radius in blocks. */
    static final int RING = 8;

    /**
     * Per-player journey record; left, dir and yaw fix both where the doorway appears and where
     * leave puts the player back, and opened times out the doorway.
     */
    private static final class Trip {
        final ResourceKey<Level> home;
        final Vec3 left;      // where we stood when the portal opened
        final Vec3 dir;       // horizontal unit direction we were looking
        final float yaw;
        /**
         * Game time of the home level when the portal opened, compared in tick against a 130-tick
         * limit.
         */
        final long opened;
        SpeedEffect portal;   // the doorway effect
        boolean in;           // true once inside the stream
        boolean wave;         // time-wave journey

        Trip(ResourceKey<Level> home, Vec3 l, Vec3 d, float y, long t) {
            this.home = home; left = l; dir = d; yaw = y; opened = t;
        }

        Vec3 portalAt() {
            // the doorway stands 28 blocks ahead
            return left.add(dir.scale(28));
        }
    }

    /**
     * Open trips keyed by player UUID; open overwrites any existing entry, close and leave remove
     * it, and pending reports whether an entry exists.
     */
    private static final Map<UUID, Trip> TRIPS = new HashMap<>();

    public static boolean pending(ServerPlayer player) {
        return TRIPS.containsKey(player.getUUID());
    }

    public static boolean inStream(ServerPlayer player) {
        return player.level().dimension() == STREAM;
    }

    /** The level a traveller set out from, or their current one. */
    static ServerLevel home(ServerPlayer player) {
        // Falls back to the player's current level both when there is no trip and when the
        // recorded home level is not loaded on the server.
        Trip trip = TRIPS.get(player.getUUID());
        ServerLevel level = trip == null ? null
                : player.level().getServer().getLevel(trip.home);
        return level != null ? level : player.level();
    }

    /** Opens the portal for a time-wave journey. */
    static void openHome(ServerPlayer player) {
        // Reuses open for the sounds, voice line and trip record, then swaps the doorway for a
        // gold-coloured one and marks the trip as a wave, so tick skips the momentum check and
        // enter takes the wave branch.
        open(player);
        Trip trip = TRIPS.get(player.getUUID());
        if (trip == null) return;
        trip.wave = true;
        if (trip.portal != null) trip.portal.discard();
        trip.portal = SpeedEffect.spawn(player.level(), SpeedEffect.PORTAL,
                trip.portalAt(), trip.dir.scale(-1), 2.4F, 0xFFC860, 140, 0, null);
    }

    /**
     * Builds a new trip from the player's position, horizontal facing, yaw and game time, spawns
     * the doorway facing back toward the player, and stores the trip before the opening sounds and
     * effects.
     */
    static void open(ServerPlayer player) {
        Vec3 look = player.getLookAngle();
        // The vertical part of the look vector is dropped before normalising, so looking up or
        // down still places the doorway level with the player.
        Vec3 dir = new Vec3(look.x, 0, look.z).normalize();
        Trip trip = new Trip(player.level().dimension(), player.position(),
                dir, player.getYRot(), player.level().getGameTime());
        ServerLevel level = player.level();
        Vec3 at = trip.portalAt();
        trip.portal = SpeedEffect.spawn(level, SpeedEffect.PORTAL,
                at, dir.scale(-1), 2.4F, Speedster.lightningOf(player), 140, 0, null);
        TRIPS.put(player.getUUID(), trip);
        level.playSound(null, BlockPos.containing(at),
                SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 1.2F, 0.5F);
        level.playSound(null, BlockPos.containing(at), SoundEvents.BEACON_POWER_SELECT,
                SoundSource.PLAYERS, 1.0F, 0.6F);
        SpeedFx.burst(level, at.add(0, 2.3, 0), Speedster.lightningOf(player), 40);
        SpeedVoice.say(player, Component.translatable("speed.fentevo.portal_open"));
    }

    /**
     * Removes the trip and its doorway effect if still present; notice decides whether the player
     * hears the closing line, and a missing trip makes this a no-op.
     */
    static void close(ServerPlayer player, boolean notice) {
        Trip trip = TRIPS.remove(player.getUUID());
        if (trip == null) return;
        if (trip.portal != null && !trip.portal.isRemoved()) trip.portal.discard();
        if (notice) SpeedVoice.say(player, Component.translatable("speed.fentevo.portal_closed"));
    }

    /**
     * Called per player; without a trip it only ejects a player found in the stream, in the
     * doorway phase it checks expiry and entry, and in the stream phase it draws effects, ends
     * wave trips once the home timeline is live, and loops the position.
     */
    static void tick(ServerPlayer player) {
        Trip trip = TRIPS.get(player.getUUID());
        if (trip == null) {
            if (inStream(player)) {
                // no trip on record: send the player back to the overworld spawn
                ServerLevel home = player.level().getServer().overworld();
                BlockPos respawn = home.getRespawnData().pos();
                // The respawn position is lifted to the highest motion-blocking non-leaf block, so
                // the player lands on the surface.
                player.teleport(new TeleportTransition(home, Vec3.atBottomCenterOf(
                        home.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, respawn)),
                        Vec3.ZERO, player.getYRot(), 0.0F, TeleportTransition.DO_NOTHING));
            }
            return;
        }
        if (!trip.in) {
            ServerLevel level = player.level();
            Vec3 at = trip.portalAt();
            boolean sameLevel = level.dimension() == trip.home;
            // The doorway closes with a notice if the player changed dimension, if more than 130
            // ticks passed since opening, or if momentum fell below 0.45; wave trips are exempt
            // from the momentum rule.
            if (!sameLevel || level.getGameTime() - trip.opened > 130L
                    || (Speedster.momentum(player) < 0.45F && !trip.wave)) {
                close(player, true);
                return;
            }
            // flickering arcs across the doorway
            if (level.getGameTime() % 4 == 0) {
                // The arc spans 2.2 blocks either side of the doorway along dir × up, which is
                // horizontal and perpendicular to the facing, about 2.3 blocks up with Gaussian
                // jitter on each end.
                SpeedFx.arc(level, at.add(trip.dir.cross(new Vec3(0, 1, 0)).scale(2.2))
                                .add(0, 2.3 + player.getRandom().nextGaussian(), 0),
                        at.add(trip.dir.cross(new Vec3(0, 1, 0)).scale(-2.2))
                                .add(0, 2.3 + player.getRandom().nextGaussian(), 0),
                        Speedster.lightningOf(player), 0.5F, 4);
            }
            // along is the signed distance past the doorway plane along the facing, lateral the
            // horizontal offset across it; the player starts 28 blocks back, at along = -28.
            Vec3 rel = player.position().subtract(at);
            double along = rel.dot(trip.dir);
            double lateral = rel.subtract(trip.dir.scale(along)).horizontalDistance();
            // Entry needs the player inside a thin slab from 0.6 behind to 1.5 past the plane,
            // within 2 blocks sideways and 2.5 vertically; along 0.4, lateral 1.2 and a height
            // difference of 0.5 enters.
            if (along > -0.6 && along < 1.5 && lateral < 2.0
                    && Math.abs(player.getY() - at.y) < 2.5) {
                enter(player, trip);
            }
            return;
        }
        // inside the stream: the highway runs around the traveller
        if (inStream(player)) streamAround(player);
        // A wave trip ends as soon as the home level's timeline reports LIVE, with leave sending
        // the player back.
        if (trip.wave && Chronicle.mode(home(player)) == Chronicle.Mode.LIVE) {
            leave(player);
            return;
        }
        // stream loop: jump back along the track, keeping the motion
        if (inStream(player) && player.getZ() > 32 + LOOP) {
            // At z = 545 the player goes to z = 33, with x, y and facing unchanged.
            player.teleportTo(player.level(), player.getX(), player.getY(),
                    player.getZ() - LOOP, Set.of(Relative.DELTA_X, Relative.DELTA_Y, Relative.DELTA_Z),
                    player.getYRot(), player.getXRot(), false);
        }
    }

    /** Lightning arcs and streaks around a traveller in the stream. */
    private static void streamAround(ServerPlayer player) {
        ServerLevel level = player.level();
        RandomSource rng = player.getRandom();
        int color = Speedster.lightningOf(player);
        // Every third tick an arc joins two points on a shell 8.6 blocks from the tunnel axis at
        // (x 0, y Y+4), placed 6 to 24 blocks ahead of the player.
        if (player.tickCount % 3 == 0) {
            double ahead = player.getZ() + 6 + rng.nextDouble() * 18;
            // two points on the tunnel shell so the arc sweeps past you
            double theta = rng.nextDouble() * Math.PI;
            // The second angle trails the first by 0.6 to 1.8 radians, so each arc is a short
            // chord of the shell.
            double theta2 = theta + 0.6 + rng.nextDouble() * 1.2;
            Vec3 start = new Vec3(Math.cos(theta) * (RING + 0.6), Y + 4 + Math.sin(theta) * (RING + 0.6), ahead);
            Vec3 end = new Vec3(
                    Math.cos(theta2) * (RING + 0.6),
                    Y + 4 + Math.sin(theta2) * (RING + 0.6),
                    ahead + rng.nextDouble() * 4);
            // Each arc takes either the player's lightning colour or a fixed pale blue, chosen at
            // random.
            SpeedFx.arc(level, start, end, rng.nextBoolean() ? color : 0x9CC8FF, 0.6F, 5);
        }
        for (int i = 0; i < 3; i++) {
            // With a particle count of 0 the offset (0, 0, -0.6) acts as a velocity scaled by 0.6,
            // so each speck flies toward the player from 8 to 28 blocks ahead, within 7 blocks
            // either side of the axis.
            level.sendParticles(ParticleTypes.END_ROD,
                    (rng.nextDouble() - 0.5) * (RING * 2 - 2), Y + 1 + rng.nextDouble() * 10,
                    player.getZ() + 8 + rng.nextDouble() * 20, 0, 0, 0, -0.6, 0.6);
        }
    }

    // --- enter / leave -----------------------------------------------------

    private static void enter(ServerPlayer player, Trip trip) {
        ServerLevel home = player.level();
        ServerLevel stream = home.getServer().getLevel(STREAM);
        // Wave trips need a loaded stream level and a home level whose timeline is PAST; otherwise
        // the trip closes without a notice.
        if (trip.wave) {
            // time-wave: only possible while the home level is in the past
            if (stream == null || Chronicle.mode(home) != Chronicle.Mode.PAST) {
                close(player, false);
                return;
            }
            Chronicle.beginWave(home);
            SpeedVoice.say(player, Component.translatable("speed.fentevo.time_wave"));
        } else if (stream == null || !Chronicle.beginRewind(home)) {
            close(player, false);
            SpeedVoice.say(player, Component.translatable("speed.fentevo.rewind_nothing"));
            return;
        } else {
            Chronicle.setTraveller(home, player.getUUID());
            Speedster.setState(player, Speedster.REWINDING, true);
        }
        // Setting in switches tick to the stream phase, and the doorway is discarded because the
        // player is through it.
        trip.in = true;
        if (trip.portal != null && !trip.portal.isRemoved()) trip.portal.discard();

        // Forced on around trip.left here and released in leave with the same trip.left, so both
        // calls cover the same chunks.
        hold(home, trip.left, true); // keep the world awake to receive us
        build(stream);
        // streak into the tunnel at the speed you ran in with
        double carried = player.getDeltaMovement().horizontalDistance();
        // Arrival is at (0.5, Y+1, 12.5) heading +z at the horizontal speed the player carried in,
        // but at least 0.6; a carried speed of 0.3 becomes 0.6.
        player.teleport(new TeleportTransition(stream, new Vec3(0.5, Y + 1, RING + 4.5),
                new Vec3(0, 0, Math.max(0.6, carried)), 0, 0, TeleportTransition.DO_NOTHING));
        stream.playSound(null, BlockPos.containing(0.5, Y + 1, RING + 4.5),
                SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 1.4F, 0.5F);
        if (!trip.wave) SpeedVoice.say(player, Component.translatable("speed.fentevo.rewind_start"));
    }

    /**
     * Removes the trip, unforces the home chunks and puts the player back at the departure point
     * with the original yaw, moving forward at half a block per tick.
     */
    static void leave(ServerPlayer player) {
        Trip trip = TRIPS.remove(player.getUUID());
        if (trip == null) return;
        ServerLevel home = player.level().getServer().getLevel(trip.home);
        // Falls back to the overworld when the recorded home level is not loaded.
        if (home == null) home = player.level().getServer().overworld();
        hold(home, trip.left, false);
        Vec3 out = trip.left;
        player.teleport(new TeleportTransition(home, out, trip.dir.scale(0.5), trip.yaw, 0.0F,
                TeleportTransition.DO_NOTHING));
        // Clears the fall distance so fall built up before the teleport is not applied on landing.
        player.resetFallDistance();
        // A brief exit doorway appears 1.2 blocks behind the landing spot facing along dir, gold
        // for wave trips and the player's lightning colour otherwise.
        SpeedEffect.spawn(home, SpeedEffect.PORTAL, out.subtract(trip.dir.scale(1.2)), trip.dir, 2.3F,
                trip.wave ? 0xFFC860 : Speedster.lightningOf(player), 26, 0, null);
        home.playSound(null, BlockPos.containing(out), SoundEvents.TRIDENT_THUNDER.value(),
                SoundSource.PLAYERS, 1.2F, 0.8F);
        SpeedFx.burst(home, out.add(0, 1, 0), Speedster.lightningOf(player), 50);
    }

    /** Keep the 5x5 chunks around a point loaded. */
    private static void hold(ServerLevel level, Vec3 at, boolean on) {
        // Shifting right by 4 floors block coordinates to chunk coordinates, negatives included; x
        // = -1 gives chunk -1.
        int cx = BlockPos.containing(at).getX() >> 4;
        int cz = BlockPos.containing(at).getZ() >> 4;
        // Covers chunks cx-2..cx+2 by cz-2..cz+2, 25 in all.
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++)
                level.setChunkForced(cx + dx, cz + dz, on);
    }

    // --- the stream itself -------------------------------------------------

    /** Lay the track and ring frames once; the lantern at (0, Y, 1) marks it as built. */
    static void build(ServerLevel level) {
        // The lantern at (0, Y, 1) replaces the centre groove there and is written after
        // everything else, so finding it skips the whole build.
        if (level.getBlockState(new BlockPos(0, Y, 1)).is(Blocks.SEA_LANTERN)) return;
        Chronicle.quietly(() -> {
            BlockState floor = Blocks.CONCRETE.white().defaultBlockState();
            BlockState groove = Blocks.CONCRETE.lightBlue().defaultBlockState();
            BlockState wall = Blocks.CONCRETE.blue().defaultBlockState();
            BlockState light = Blocks.SEA_LANTERN.defaultBlockState();
            // The track runs z = 0 to 640 inclusive and x = -3 to 3; edges get a lantern at z = 1,
            // 5, 9 and so on, and the centre line alternates four grooved blocks (z 0-3) with four
            // plain ones (z 4-7).
            for (int z = 0; z <= LENGTH; z++) {
                for (int x = -3; x <= 3; x++) {
                    // lantern-studded edges, dashed centre line
                    BlockState state = Math.abs(x) == 3 ? (z % 4 == 1 ? light : floor)
                            : (x == 0 && z / 4 % 2 == 0 ? groove : floor);
                    // Flag 2 sends the change to clients without neighbour updates.
                    level.setBlock(new BlockPos(x, Y, z), state, 2);
                }
                // Every 8 blocks a ring of 72 points on a circle of radius 9 around (0, Y+4) is
                // laid, with every sixth point a lantern.
                if (z % 8 == 0) {
                    // ring frame overhead, with lanterns for the streak
                    for (int i = 0; i < 72; i++) {
                        double a = i * Math.PI * 2 / 72;
                        int fx = (int) Math.round(Math.cos(a) * (RING + 1));
                        int fy = Y + 4 + (int) Math.round(Math.sin(a) * (RING + 1));
                        // Only points above the track surface are placed, so the ring never cuts
                        // into or under the floor and has fewer than 12 lanterns.
                        if (fy > Y + 0) {
                            level.setBlock(new BlockPos(fx, fy, z),
                                    i % 6 == 0 ? light : wall, 2);
                        }
                    }
                }
            }
            // marker that the stream is built
            level.setBlock(new BlockPos(0, Y, 1), Blocks.SEA_LANTERN.defaultBlockState(), 2);
        });
    }
}
