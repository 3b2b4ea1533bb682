package com.fentevo.speed;

import com.fentevo.FenteVo;
import com.fentevo.LanternNpcEntity;
import com.fentevo.Progression;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Speed Force itself: a small dimension with a central island of
 * white stone, a ring of track around it and two mentors in the middle.
 *
 * The geometry is laid once, block by block, and remembered by a sea
 * lantern at the hub.
 */
public final class SpeedRealm {

    /**
     * Static helpers only; never instantiated.
     */
    private SpeedRealm() {}

    public static final ResourceKey<Level> KEY = ResourceKey.create(
            Registries.DIMENSION, FenteVo.id("speed_force"));

    /** the realm floor, world height */
    static final int Y = 100;

    // radii: the track band and the central island
    static final int TRACK_IN = 40;
    /**
     * The track band runs from TRACK_IN to TRACK_OUT. Its midline at 43 carries the dashed stripe,
     * and enter lands the player there.
     */
    static final int TRACK_OUT = 46;
    static final int ISLAND = 9;

    private record Away(ResourceKey<Level> dim, Vec3 pos) {}

    /**
     * Return points are held only in memory, keyed by player. A player with no entry is sent by
     * leave to the overworld spawn.
     */
    private static final Map<UUID, Away> RETURN = new HashMap<>();

    public static boolean in(ServerPlayer p) {
        return p.level().dimension() == KEY;
    }

    /** A speedster with enough momentum goes in from outside; again from
     *  inside takes you back, to wherever you came from. */
    public static void broke(ServerPlayer p) {
        // Non-speedsters and anyone below 0.9 momentum are ignored. The same call toggles between
        // entering and leaving.
        if (!Speedster.is(p) || Speedster.momentum(p) < 0.9F) return;
        if (in(p)) leave(p);
        else enter(p);
    }

    public static void enter(ServerPlayer p) {
        ServerLevel realm = p.level().getServer().getLevel(KEY);
        if (realm == null) return;                    // realm dimension not loaded — quietly do nothing

        // The return point is recorded before the teleport, while level() and position() still
        // describe where the player came from. Entering again replaces the earlier entry.
        RETURN.put(p.getUUID(), new Away(p.level().dimension(), p.position()));
        build(realm);

        // 40 + 3 = 43 is the track's midline, and the +0.5 centres the player on the block at x =
        // 43.
        double r = TRACK_IN + 3;
        p.teleport(new TeleportTransition(realm, new Vec3(r + 0.5, Y + 1, 0.5),
                Vec3.ZERO, 180f, 0f, TeleportTransition.DO_NOTHING));
        // Read after the teleport, blockPosition() is the arrival point, so the sound plays inside
        // the realm.
        realm.playSound(null, p.blockPosition(), SoundEvents.TRIDENT_THUNDER.value(),
                SoundSource.PLAYERS, 1.5f, 0.5f);
        SpeedFx.burst(realm, p.position().add(0, 1, 0), Speedster.lightningOf(p), 60);
        // The "realm" unlock is checked before it is saved below, so only the first entry gets the
        // first-time line.
        SpeedVoice.say(p, Component.translatable(Speedster.data(p).unlocked().contains("realm")
                ? "speed.fentevo.realm_again" : "speed.fentevo.realm_first"));
        Speedster.save(p, Speedster.data(p).withUnlock("realm"));

        Progression.award(p, "speed_force_realm");
    }

    public static void leave(ServerPlayer p) {
        // remove() consumes the return point, so a second leave without a new enter goes to spawn.
        Away a = RETURN.remove(p.getUUID());
        ServerLevel to = a == null ? null : p.level().getServer().getLevel(a.dim);
        if (to == null) {
            // no recorded return point, or its dimension is gone: go to the overworld spawn
            to = p.level().getServer().overworld();
            // Fallback: the top solid block above the overworld respawn position, ignoring leaves.
            BlockPos s = to.getRespawnData().pos();
            a = new Away(to.dimension(), Vec3.atBottomCenterOf(
                    to.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, s)));
        }
        p.teleport(new TeleportTransition(to, a.pos, Vec3.ZERO,
                p.getYRot(), 0f, TeleportTransition.DO_NOTHING));
        to.playSound(null, p.blockPosition(), SoundEvents.TRIDENT_THUNDER.value(),
                SoundSource.PLAYERS, 1.2f, 0.7f);
        SpeedFx.burst(to, p.position().add(0, 1, 0), Speedster.lightningOf(p), 40);
    }

    // ---- falling off ----

    /** Inside the realm, falling well below the floor puts you back
     *  near the hub. */
    public static void tick(ServerPlayer p) {
        if (!in(p)) return;
        // Anyone who falls to Y - 30 = 70 is put back on the island, four blocks south of the hub
        // column.
        if (p.getY() <= Y - 30) {
            p.teleportTo(0.5, Y + 1, 4.5);
            // Velocity and fall distance are both cleared, so the landing after the fall does no
            // damage.
            p.setDeltaMovement(Vec3.ZERO);
            p.resetFallDistance();
        }
    }

    // ---- construction ----

    static void build(ServerLevel level) {
        // already built: present the inhabitants and stop
        if (level.getBlockState(new BlockPos(0, Y, 0)).is(Blocks.SEA_LANTERN)) {
            // Mentors are checked on every entry, so a missing mentor is spawned again even when
            // the geometry already exists.
            mentors(level);
            return;
        }
        Chronicle.quietly(() -> {
            var floor = Blocks.SMOOTH_QUARTZ.defaultBlockState();
            var stripe = Blocks.CONCRETE.yellow().defaultBlockState();
            var track = Blocks.CONCRETE.white().defaultBlockState();
            var glow = Blocks.SEA_LANTERN.defaultBlockState();
            var hub = Blocks.GOLD_BLOCK.defaultBlockState();

            // The square covers radius TRACK_OUT + 1 = 47 so the whole track band fits inside it.
            for (int x = -TRACK_OUT - 1; x <= TRACK_OUT + 1; x++) {
                for (int z = -TRACK_OUT - 1; z <= TRACK_OUT + 1; z++) {
                    double d = Math.sqrt(x * x + z * z);
                    // atan2 gives -180..180 degrees. The +360 below keeps the value positive
                    // before floor and %.
                    double ang = Math.toDegrees(Math.atan2(z, x));
                    BlockPos at = new BlockPos(x, Y, z);
                    // Flag 2 sends the change to clients without neighbour updates.
                    if (d <= ISLAND) {
                        // the island floor, with a ring of gold at its rim
                        level.setBlock(at, d > ISLAND - 1 ? hub : floor, 2);
                    } else if (d >= TRACK_IN && d <= TRACK_OUT) {
                        // The track's outer rows are lit: every third 6-degree sector is a sea
                        // lantern and the rest is quartz.
                        boolean rimEdge = d < TRACK_IN + 1 || d > TRACK_OUT - 1;
                        // a dashed yellow line down the middle of the track
                        boolean strip = Math.abs(d - (TRACK_IN + TRACK_OUT) / 2.0) < 0.5
                                && (int) Math.floor((ang + 360) / 4) % 2 == 0;
                        // The dashes alternate every 4 degrees along the row within 0.5 of radius
                        // 43.
                        level.setBlock(at,
                                rimEdge ? ((int) Math.floor((ang + 360) / 6) % 3 == 0 ? glow : floor)
                                        : strip ? stripe : track, 2);
                    } else if (d > ISLAND && d < TRACK_IN
                            && (Math.abs(x) <= 1 || Math.abs(z) <= 1)) {
                        // causeways along both axes from the island to the track, striped down the middle
                        level.setBlock(at, (x != 0 && z != 0) ? floor : stripe, 2);
                    }
                }
            }
            // the beacon column at the hub's heart
            for (int y = 0; y <= 3; y++) level.setBlock(new BlockPos(0, Y + y, 0), glow, 2);
            // The lantern at (0, Y, 0) comes from the column loop after the rings, replacing the
            // quartz laid there. It is the "already built" marker checked at the top of build.
            level.setBlock(new BlockPos(0, Y + 4, 0), Blocks.END_ROD.defaultBlockState(), 2);
        });
        mentors(level);
    }

    private static void mentors(ServerLevel level) {
        // Yaw 90 faces -X and yaw -90 faces +X, so both mentors face the hub column between them.
        spawn(level, FenteVo.JAY_GARRICK, new Vec3(3.5, Y + 1, 0.5), 90f);
        spawn(level, FenteVo.MAX_MERCURY, new Vec3(-2.5, Y + 1, 0.5), -90f);
    }

    private static void spawn(ServerLevel level, EntityType<LanternNpcEntity> type,
                              Vec3 at, float yaw) {
        // Any entity of this type within 20 blocks counts as present, so repeated entries never
        // duplicate a mentor.
        if (!level.getEntities(type, new AABB(at, at).inflate(20), e -> true).isEmpty()) return;
        LanternNpcEntity npc = type.create(level, EntitySpawnReason.STRUCTURE);
        if (npc == null) return;
        npc.snapTo(at.x, at.y, at.z, yaw, 0f);
        npc.setYHeadRot(yaw);
        level.addFreshEntity(npc);
    }
}
