package com.fentevo.speed;

import com.fentevo.FenteVo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The record that lets the Speed Force be more than fast.
 *
 * <p>Every world change, spawn, and death is an {@link Ev} with an ID and a time, so a level can be
 * rewound and replayed. Player positions are taped every other tick and gear once a second; mob
 * tracks, chat, the clock and weather, and notable moments are kept beside them.
 */
public final class Chronicle {
    private Chronicle() {}

    private static final Logger LOG = LoggerFactory.getLogger("fentevo/chronicle");

    /** The most the record keeps; the oldest world events are forgotten past this. */
    static final int MAX_EVENTS = 400_000;
    /** How long mob tracks are kept. */
    static final int MOB_HORIZON = 12_000; // ten minutes of life
    static final int PLAYER_HORIZON = 576_000; // eight hours of track
    /** The most events one rewind or replay step applies, so the world stays playable while it rewinds. */
    static final int UNDO_BUDGET = 6_000;

    /**
     * Bit flags packed into a Sample's flags byte; they must stay within 8 bits to fit the saved
     * format.
     */
    static final int F_SNEAK = 1, F_SWING = 2, F_SPRINT = 4, F_GROUND = 8, F_SWIM = 16, F_GLIDE = 32, F_USE = 64;

    static final byte BLOCK = 0, SPAWN = 1, DEATH = 2;
    /** Event flags: a VOID edit is skipped on replay; a CLAIMED event was picked up and is not undone. */
    static final byte VOID = 1, CLAIMED = 2;

    /**
     * pos is a block position for BLOCK and DEATH, and the paired event's id for SPAWN.
     */
    static final class Ev {
        final long id, t;
        final byte kind;
        byte flags;
        long pos;
        BlockState before, after;
        CompoundTag nbt;
        UUID entity;
        UUID actor;

        Ev(long id, long t, byte kind) {
            this.id = id;
            this.t = t;
            this.kind = kind;
        }
    }

    /**
     * item is the main-hand item id for players and health × 10 for mobs.
     */
    record Sample(long t, float x, float y, float z, float yaw, float pitch, byte flags, int item) {}

    /** Something worth telling someone about later. */
    record Moment(long t, String key, UUID who, BlockPos pos) {}

    /** What someone said, kept so a visit to the past can repeat it the way it was said. */
    record Said(long t, UUID who, String name, String text) {}

    /** A player's look at one moment: head, chest, legs, feet, offhand (ids), speed-suit look. */
    record Gear(long t, int[] items) {}

    /** One line of events: played events are the prefix, unplayed the suffix. */
    static final class Timeline {
        final ArrayList<Ev> events = new ArrayList<>();
        final Map<Long, Ev> byId = new HashMap<>();
        final Map<UUID, Ev> spawnOf = new HashMap<>();
        final Map<UUID, ArrayDeque<Sample>> players = new HashMap<>();
        final Map<UUID, ArrayDeque<Sample>> mobs = new HashMap<>();
        final ArrayList<Moment> moments = new ArrayList<>();
        /** total_ticks every couple of seconds, so a visit can put the dawn and the weather BACK. */
        final ArrayDeque<long[]> clock = new ArrayDeque<>();
        /** Recent gear per player, so an echo wears what they were wearing then. */
        final Map<UUID, ArrayDeque<Gear>> gear = new HashMap<>();
        /** Everyone we have ever taped, by name, so a ghostly voice can be given back to them. */
        final Map<UUID, String> names = new HashMap<>();
        /** The time a rewind should stop at; -1 when none. */
        long destination = -1;
        /** The day the world last turned, so a dawn is a moment rather than a clock reading. */
        long lastDay = -1;
        /** Last mined-at time per player, so mining is one moment per stretch of work, not each block. */
        final Map<UUID, Long> lastMineBy = new HashMap<>();
        /** Where each player last began building. */
        final Map<UUID, BlockPos> lastBuildAt = new HashMap<>();
        /** What was spoken in this time, by whom, in their words, in order. */
        final ArrayList<Said> chat = new ArrayList<>();
        int chatCursor;
        /** Entities touched during a visit; replay leaves them be. */
        final Set<UUID> touched = new HashSet<>();
        /** Block positions a visit will not rewrite. */
        final Set<Long> anchors = new HashSet<>();
        /** Mobs driven along their tracks, with the noAi they had before. */
        final Map<UUID, Boolean> puppets = new HashMap<>();
        final Set<UUID> freed = new HashSet<>();
        boolean changed;
        final Map<UUID, Integer> erased = new HashMap<>();
        final Map<UUID, Vec3> trapped = new HashMap<>();
        /**
         * head is the newest time lived, and playhead the time the world is shown at. They are
         * equal while LIVE.
         */
        long head, playhead;
        long nextId = 1;
        /** Index of the first UNPLAYED event: everything before it is the played prefix. */
        int cursor;
        boolean applying;
        boolean dirty;

        Mode mode = Mode.LIVE;
        float rate;
        long lastBuild;
        UUID traveller;
        final Map<UUID, Long> lastBuildBy = new HashMap<>();

        /** You stand on the present, and the present is the only thing that moves. */
        boolean live() {
            // True only when standing at the newest time and not in any other mode.
            return playhead >= head && mode == Mode.LIVE;
        }

        /**
         * New events go in at the cursor, not at the end, so an edit made during a visit lands
         * between the played prefix and the unplayed suffix. The cursor then moves past it, so it
         * counts as played. Trimming past MAX_EVENTS drops from the front, so the cursor is pulled
         * back one per dropped event and still marks the same event.
         */
        Ev add(byte kind) {
            Ev e = new Ev(nextId++, playhead, kind);
            if (cursor >= events.size()) events.add(e); else events.add(cursor, e);
            cursor++;
            byId.put(e.id, e);
            dirty = true;
            while (events.size() > MAX_EVENTS) {
                Ev old = events.removeFirst();
                byId.remove(old.id);
                if (old.entity != null) spawnOf.remove(old.entity);
                cursor--;
            }
            return e;
        }
    }

    public enum Mode {LIVE, REWIND, PAST, WAVE}

    private static final Map<ResourceKey<Level>, Timeline> LINES = new HashMap<>();

    static Timeline line(ServerLevel level) {
        // The first use for a dimension loads its file; lines then stay in memory until unloadAll.
        return LINES.computeIfAbsent(level.dimension(), k -> load(level));
    }

    /** A timeline is kept while a speedster is here, or once one has been started. */
    private static boolean keeping(ServerLevel level) {
        // The Stream dimension never gets a timeline. Elsewhere, a timeline is started by a
        // speedster and then kept even after they leave.
        if (level.dimension() == TimePortal.STREAM) return false; // a dimension of journeys, not loops
        for (ServerPlayer p : level.players()) if (Speedster.is(p)) return true;
        return LINES.containsKey(level.dimension());
    }

    public static Mode mode(ServerLevel level) {
        Timeline tl = LINES.get(level.dimension());
        return tl == null ? Mode.LIVE : tl.mode;
    }

    /** How far this world has been rewound, in ticks. */
    public static long behind(ServerLevel level) {
        Timeline tl = LINES.get(level.dimension());
        return tl == null ? 0 : tl.head - tl.playhead;
    }

    /** How far back the recorded events reach from the playhead, in ticks (0 when there are none). */
    public static long history(ServerLevel level) {
        Timeline tl = LINES.get(level.dimension());
        return tl == null || tl.events.isEmpty() ? 0 : tl.playhead - tl.events.getFirst().t;
    }

    /** Changes not worth remembering: the same block, fire, and flowing liquid. */
    private static boolean noise(BlockState was, BlockState now) {
        if (was.getBlock() == now.getBlock()) return true;
        if (was.getBlock() instanceof net.minecraft.world.level.block.FireBlock) return true;
        if (now.getBlock() instanceof net.minecraft.world.level.block.FireBlock && was.isAir()) return true;
        if (was.getBlock() instanceof net.minecraft.world.level.block.LiquidBlock
                && was.getValue(net.minecraft.world.level.block.LiquidBlock.LEVEL) != 0) return true;
        return now.getBlock() instanceof net.minecraft.world.level.block.LiquidBlock
                && now.getValue(net.minecraft.world.level.block.LiquidBlock.LEVEL) != 0;
    }

    /* ------- recording (quiet while the timeline is applying) ------- */

    private static int quiet;

    /** Run `r` without recording block changes. */
    public static void quietly(Runnable r) {
        // A counter, so nested quietly calls stay quiet until the outermost one ends.
        quiet++;
        try { r.run(); } finally { quiet--; }
    }

    /**
     * This runs before the change lands, so the block read here is the state being replaced.
     * Nothing is recorded while a timeline applies events or while quietly() is active.
     */
    public static void beforeBlock(net.minecraft.world.level.Level l, BlockPos pos, BlockState now) {
        if (!(l instanceof ServerLevel level)) return;
        Timeline tl = LINES.get(level.dimension());
        if (tl == null || tl.applying || quiet > 0) return;
        BlockState was = level.getBlockState(pos);
        // Property changes within the same block, fire, and flowing liquid are not recorded.
        if (was == now || noise(was, now)) return; // no lasting change to remember
        Ev e = tl.add(BLOCK);
        e.pos = pos.asLong();
        e.before = was;
        e.after = now;
        BlockEntity be = level.getBlockEntity(pos);
        if (be != null) e.nbt = be.saveWithFullMetadata(level.registryAccess());
        // Who: the nearest player within reach of the block.
        Player actor = nearestHand(level, pos);
        if (actor != null) {
            e.actor = actor.getUUID();
            buildMoment(tl, actor, pos, now);
        }
        // Building during a visit to the past strains the builder.
        if (tl.mode == Mode.PAST && actor != null) Strain.add(actor, 1f);
    }

    /**
     * Returns the closest player whose eyes are within 7 blocks of the block's centre, or null.
     */
    private static Player nearestHand(ServerLevel level, BlockPos pos) {
        Player best = null;
        double bd = 7d * 7d;
        for (ServerPlayer p : level.players()) {
            double d = p.getEyePosition().distanceToSqr(Vec3.atCenterOf(pos));
            if (d < bd) { bd = d; best = p; }
        }
        return best;
    }

    private static final long BUILD_GAP = 6_000; // five minutes apart is a different thing

    private static void buildMoment(Timeline tl, Player who, BlockPos pos, BlockState placed) {
        if (placed.isAir()) {
            Long last = tl.lastMineBy.get(who.getUUID());
            // A new mining moment is added only after more than 6000 ticks without mining by that
            // player.
            if (last == null || tl.playhead - last > BUILD_GAP)
                tl.moments.add(new Moment(tl.playhead, "began_mining", who.getUUID(), pos));
            tl.lastMineBy.put(who.getUUID(), tl.playhead);
            return;
        }
        Long last = tl.lastBuildBy.get(who.getUUID());
        BlockPos where = tl.lastBuildAt.get(who.getUUID());
        boolean somewhereNew = where == null || where.distSqr(pos) > 48d * 48d;
        // A new building moment is added after 6000 ticks of not building, or more than 48 blocks
        // from where that player's last one began.
        if (last == null || tl.playhead - last > BUILD_GAP || somewhereNew) {
            // New work, not another corner of it.
            tl.moments.add(new Moment(tl.playhead, "began_building", who.getUUID(), pos));
            tl.lastBuildAt.put(who.getUUID(), pos.immutable());
        }
        tl.lastBuildBy.put(who.getUUID(), tl.playhead);
    }

    private static CompoundTag save(Entity e) {
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, e.registryAccess());
        e.save(out);
        return out.buildResult();
    }

    public static void onSpawn(Entity e, ServerLevel level) {
        // Only entities that have not yet ticked are recorded; players and echoes never are.
        if (e instanceof Player || e instanceof EchoEntity || e.tickCount > 0) return; // only fresh births
        Timeline tl = LINES.get(level.dimension());
        if (tl == null || tl.applying) return;
        if (!(e instanceof net.minecraft.world.entity.LivingEntity)
                && !(e instanceof net.minecraft.world.entity.item.ItemEntity)
                && !(e instanceof net.minecraft.world.entity.projectile.Projectile)) return;
        Ev ev = tl.add(SPAWN);
        ev.entity = e.getUUID();
        ev.nbt = save(e);
        // An item born beside a just-broken block or a death is THAT event's drop: pair them, so
        // picking the drop up claims the event it came from as well.
        if (e instanceof net.minecraft.world.entity.item.ItemEntity) {
            BlockPos at = e.blockPosition();
            // The search starts at cursor - 2 because cursor - 1 is the spawn just added. It looks
            // back at most 64 events and stops at anything older than two ticks.
            for (int i = tl.cursor - 2; i >= 0 && i >= tl.cursor - 64; i--) {
                Ev b = tl.events.get(i);
                if (b.t < tl.playhead - 2) break;
                if ((b.kind == BLOCK && b.after.isAir() || b.kind == DEATH)
                        && BlockPos.of(b.pos).distManhattan(at) <= 2) {
                    // For a SPAWN event, pos holds the id of the paired event rather than a block
                    // position. An unpaired spawn keeps pos 0, and ids come from nextId, which
                    // starts at 1.
                    ev.pos = b.id; // pairing handle: the event this drop came from
                    break;
                }
            }
        }
        tl.spawnOf.put(ev.entity, ev);
    }

    public static void onDeath(net.minecraft.world.entity.LivingEntity e) {
        if (e instanceof Player p) {
            // A player's death only leaves a moment, and only where a line already exists.
            if (e.level() instanceof ServerLevel l && LINES.containsKey(l.dimension())) {
                line(l).moments.add(new Moment(line(l).playhead, "fell", p.getUUID(), p.blockPosition()));
            }
            return;
        }
        if (!(e.level() instanceof ServerLevel level) || e instanceof EchoEntity) return;
        Timeline tl = LINES.get(level.dimension());
        if (tl == null || tl.applying) return;
        Ev ev = tl.add(DEATH);
        ev.pos = e.blockPosition().asLong();
        ev.entity = e.getUUID();
        ev.nbt = save(e);
        // Saved at full health and without DeathTime, so a revive brings it back standing.
        ev.nbt.putFloat("Health", e.getMaxHealth()); // a revived thing is alive, not dying again
        ev.nbt.remove("DeathTime");
    }

    public static void onPickup(net.minecraft.world.entity.item.ItemEntity item) {
        if (!(item.level() instanceof ServerLevel level)) return;
        Timeline tl = LINES.get(level.dimension());
        if (tl == null) return;
        Ev spawn = tl.spawnOf.get(item.getUUID());
        if (spawn == null) return; // not a recorded spawn
        spawn.flags |= CLAIMED;
        // Claiming the drop also claims the event it came from, so that one is not undone either.
        Ev brk = tl.byId.get(spawn.pos);
        if (brk != null) brk.flags |= CLAIMED;
    }

    /** Marks an entity as touched during a visit, so replay leaves it be. */
    public static void touched(Entity e) {
        if (e.level() instanceof ServerLevel level) {
            Timeline tl = LINES.get(level.dimension());
            if (tl != null && tl.mode != Mode.LIVE) tl.touched.add(e.getUUID());
        }
    }

    /* ------- the living paths (freeze and echoes read these) ------- */

    public static void tick(ServerLevel level) {
        if (!keeping(level)) return; // nobody to keep a timeline for
        Timeline tl = line(level);
        switch (tl.mode) {
            case LIVE -> {
                tl.playhead++;
                tl.head = tl.playhead;
                record(level, tl);
            }
            // A rewind is driven by its traveller through run(); without one it rolls forward.
            case REWIND -> {
                if (travellerFor(level, tl) == null) {
                    beginWave(level);
                    if (tl.mode == Mode.REWIND) arrive(level, tl); // never left the head: back to the present
                }
            }
            // Chat is repeated first, then echoes and puppets move, then events up to the new
            // playhead are replayed. The visit ends when the playhead reaches the head.
            case PAST -> {
                tl.playhead++;
                replayChat(level, tl, true); // what was said is said again
                Echoes.tick(level, tl);
                puppet(level, tl, true);
                replayTo(level, tl, tl.playhead);
                if (tl.playhead >= tl.head) arrive(level, tl);
            }
            case WAVE -> wave(level, tl);
        }
        // A visit with nobody left to make it rolls forward to the present.
        if (tl.mode == Mode.PAST && (tl.traveller == null || level.getPlayerByUUID(tl.traveller) == null))
            beginWave(level);
        int bits = tl.mode == Mode.REWIND ? Speedster.TIME_BACK
                : tl.mode == Mode.PAST ? Speedster.TIME_PAST
                : tl.mode == Mode.WAVE ? Speedster.TIME_WAVE : 0;
        // Everyone here, and the traveller wherever they run, feels which way time is going.
        java.util.List<ServerPlayer> feel = new java.util.ArrayList<>(level.players());
        ServerPlayer runner = travellerFor(level, tl);
        if (runner != null && !feel.contains(runner)) feel.add(runner);
        for (ServerPlayer p : feel) {
            int s = Speedster.state(p);
            // Bits 0x70000 hold the direction of time for each player: REWIND is 0x10000, PAST
            // 0x20000, WAVE 0x40000, and LIVE clears all three. The attachment is only written
            // when the value changes.
            int n = s & ~0x70000 | bits;
            if (n != s) p.setAttached(FenteVo.SPEED_STATE, n);
        }

        if (tl.mode != Mode.PAST) Echoes.tick(level, tl); // keepsakes and remnants stand while you stand
        // Every 30 game ticks, anchors within 32 blocks of a player show particles.
        if (level.getGameTime() % 30 == 0 && !tl.anchors.isEmpty()) {
            for (long a : tl.anchors) {
                BlockPos pos = BlockPos.of(a);
                if (level.getNearestPlayer(pos.getX(), pos.getY(), pos.getZ(), 32, false) != null)
                    level.sendParticles(new net.minecraft.core.particles.DustParticleOptions(0xFFD870, 1f),
                            pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 4, 0.35, 0.35, 0.35, 0);
            }
        }
    }

    private static void record(ServerLevel level, Timeline tl) {
        long t = tl.playhead;
        // t is the playhead, not game time. Positions are taped on even ticks and gear every 20
        // ticks, inside the same branch.
        if (t % 2 == 0) {
            for (ServerPlayer p : level.players()) {
                if (p.isSpectator()) continue;
                ArrayDeque<Sample> track = tl.players.computeIfAbsent(p.getUUID(), k -> new ArrayDeque<>());
                // Names are kept by UUID, so a voice is heard by the name it had.
                tl.names.put(p.getUUID(), p.getGameProfile().name());
                byte flags = (byte) ((p.isShiftKeyDown() ? F_SNEAK : 0)
                        | (p.isSwinging() ? F_SWING : 0)
                        | (p.isSprinting() ? F_SPRINT : 0)
                        | (p.onGround() ? F_GROUND : 0)
                        | (p.isVisuallySwimming() ? F_SWIM : 0)
                        | (p.isFallFlying() ? F_GLIDE : 0)
                        | (p.isUsingItem() ? F_USE : 0));
                track.addLast(new Sample(t, (float) p.getX(), (float) p.getY(), (float) p.getZ(),
                        p.getYRot(), p.getXRot(), flags,
                        BuiltInRegistries.ITEM.getId(p.getMainHandItem().getItem())));
                while (!track.isEmpty() && track.getFirst().t < t - PLAYER_HORIZON) track.removeFirst();
                // Gear is taped slowly and only when it changes: the ghost who just left the room
                // is seen wearing what they were wearing, not their last outfit.
                if (t % 20 == 0) {
                    int[] items = new int[6]; // head, chest, legs, feet, offhand, speed-suit look
                    EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS,
                            EquipmentSlot.FEET, EquipmentSlot.OFFHAND};
                    for (int i = 0; i < 5; i++)
                        items[i] = BuiltInRegistries.ITEM.getId(p.getItemBySlot(slots[i]).getItem());
                    items[5] = (Speedster.is(p) && Speedster.has(p, Speedster.SUIT))
                            ? SpeedLooks.number(Speedster.data(p).suitLook()) : 0;
                    ArrayDeque<Gear> worn = tl.gear.computeIfAbsent(p.getUUID(), k -> new ArrayDeque<>());
                    if (worn.isEmpty() || !java.util.Arrays.equals(worn.getLast().items(), items))
                        worn.addLast(new Gear(t, items));
                    while (worn.size() > 1 && worn.getFirst().t() < t - PLAYER_HORIZON) worn.removeFirst();
                }
            }
        }
        // Old stretches of the player tracks are thinned; swings are always kept.
        if (t % 1200 == 0) tl.players.values().forEach(track -> thin(track, t));
        // A new day is remembered as a moment when the clock crosses it.
        if (t % 100 == 0) {
            level.dimensionTypeRegistration().value().defaultClock().ifPresent(c -> {
                // One day is 24000 clock ticks. The dawn moment stores day + 1 in the x of its
                // position.
                long day = level.getServer().clockManager().getInstance(c).totalTicks() / 24000;
                if (tl.lastDay >= 0 && day > tl.lastDay)
                    tl.moments.add(new Moment(t, "dawn", null, new BlockPos((int) day + 1, 0, 0)));
                tl.lastDay = day;
            });
        }
        if (t % 4 == 0) {
            for (ServerPlayer p : level.players()) {
                // Not just mobs: every living being except players (already taped) and echoes.
                for (Entity e : level.getEntities((Entity) null, p.getBoundingBox().inflate(64),
                        other -> other instanceof net.minecraft.world.entity.LivingEntity
                                && !(other instanceof Player) && !(other instanceof EchoEntity))) {
                    ArrayDeque<Sample> track = tl.mobs.computeIfAbsent(e.getUUID(), k -> new ArrayDeque<>());
                    // One mob near several players would otherwise be taped once per player in the
                    // same tick.
                    if (!track.isEmpty() && track.getLast().t == t) continue;
                    track.addLast(new Sample(t, (float) e.getX(), (float) e.getY(), (float) e.getZ(),
                            e.getYRot(), e.getXRot(), (byte) (e.onGround() ? F_GROUND : 0),
                            Math.round(((net.minecraft.world.entity.LivingEntity) e).getHealth() * 10)));
                }
            }
            // Every 200 ticks, mob samples older than MOB_HORIZON are dropped, and empty tracks
            // with them.
            if (t % 200 == 0)
                tl.mobs.values().removeIf(track -> {
                    while (!track.isEmpty() && track.getFirst().t < t - MOB_HORIZON) track.removeFirst();
                    return track.isEmpty();
                });
        }
        // The clock and weather are remembered too, so a visit can give them back.
        if (t % 40 == 0) {
            level.dimensionTypeRegistration().value().defaultClock().ifPresent(c -> tl.clock.addLast(
                    new long[] {t, level.getServer().clockManager().getInstance(c).totalTicks(),
                            (level.isRaining() ? 1 : 0) | (level.isThundering() ? 2 : 0)}));
            while (tl.clock.size() > 15_000) tl.clock.removeFirst();
        }
    }

    /**
     * Thins one track so the long roads are cheaper than the short ones: the last ten minutes are
     * kept at full rate, up to an hour one sample per ten ticks, older one per twenty. Swings are
     * kept at any age.
     */
    private static void thin(ArrayDeque<Sample> track, long now) {
        // Tracks under 600 samples are left as they are.
        if (track.size() < 600) return;
        ArrayDeque<Sample> kept = new ArrayDeque<>();
        long last = Long.MIN_VALUE;
        for (Sample s : track) {
            long age = now - s.t;
            long gap = age < 12_000 ? 0 : age < 72_000 ? 10 : 20;
            // Worked example: a sample 20000 ticks old is kept only if at least 10 ticks have
            // passed since the last sample kept. Swings are kept whatever their age.
            if (gap == 0 || s.t - last >= gap || (s.flags & F_SWING) != 0) {
                kept.addLast(s);
                last = s.t;
            }
        }
        if (kept.size() < track.size()) { track.clear(); track.addAll(kept); }
    }

    /* ------- what was SAID, told in the voice it was said in ------- */

    /** Records a chat line on the speaker's timeline. */
    public static void onChat(ServerPlayer p, String text) {
        Timeline tl = LINES.get(p.level().dimension());
        if (tl == null || text.isBlank()) return;
        Said s = new Said(tl.playhead, p.getUUID(), p.getGameProfile().name(),
                text.length() > 256 ? text.substring(0, 256) : text);
        // Like events, chat is inserted at the cursor. Past 8000 lines the oldest are dropped and
        // the cursor is pulled back to match.
        if (tl.chatCursor >= tl.chat.size()) tl.chat.add(s); else tl.chat.add(tl.chatCursor, s);
        tl.chatCursor++;
        while (tl.chat.size() > 8000) { tl.chat.removeFirst(); tl.chatCursor--; }
        tl.dirty = true;
    }

    /** Repeat what was said in the interval now crossed, as the voice that said it. */
    private static void replayChat(ServerLevel level, Timeline tl, boolean aloud) {
        // Step back over anything newer than the playhead (a no-op on a forward replay).
        while (tl.chatCursor > 0 && tl.chat.get(tl.chatCursor - 1).t() > tl.playhead) tl.chatCursor--;
        while (tl.chatCursor < tl.chat.size() && tl.chat.get(tl.chatCursor).t() <= tl.playhead) {
            Said s = tl.chat.get(tl.chatCursor++);
            if (!aloud) continue; // undo-moves keep the ledger in step but MUST NOT re-shout the past
            Component line = Component.literal("⧗ ").withColor(0xC8A060)
                    .append(Component.translatable("speed.fentevo.echo_chat", s.name(), s.text())
                            .withStyle(net.minecraft.ChatFormatting.ITALIC).withColor(0xD8CCB4));
            for (ServerPlayer p : level.players()) p.sendSystemMessage(line);
        }
    }

    /** Somewhere you walked reported in: the record says when you ARRIVED, not just where. */
    public static void onArrive(ServerPlayer p) {
        Timeline tl = LINES.get(p.level().dimension());
        if (tl == null || tl.mode != Mode.LIVE) return;
        tl.moments.add(new Moment(tl.playhead, "arrived", p.getUUID(), p.blockPosition()));
    }

    /* ------- replay (budgeted, so the world keeps turning while it undoes) ------- */

    private static long rewindTo(ServerLevel level, Timeline tl, long target) {
        int budget = UNDO_BUDGET;
        tl.applying = true;
        try {
            // The applying flag stops the block, spawn and death hooks from recording the effects
            // of the undo itself.
            while (tl.cursor > 0 && budget > 0) {
                Ev e = tl.events.get(tl.cursor - 1);
                if (e.t <= target) break;
                undo(level, tl, e);
                tl.cursor--;
                budget--;
            }
        } finally {
            tl.applying = false;
        }
        // When the budget runs out, the playhead stops at the time of the last event undone, not
        // at the target. The next call carries on from there.
        long reached = budget > 0 ? target : tl.events.get(tl.cursor).t;
        return Math.max(reached, earliest(tl)); // never promise memory that is not there
    }

    private static long replayTo(ServerLevel level, Timeline tl, long target) {
        int budget = UNDO_BUDGET;
        tl.applying = true;
        try {
            while (tl.cursor < tl.events.size() && budget > 0) {
                Ev e = tl.events.get(tl.cursor);
                if (e.t > target) break;
                redo(level, tl, e);
                tl.cursor++;
                budget--;
            }
        } finally {
            tl.applying = false;
        }
        // When the budget runs out with events left, the playhead stops at the next unplayed
        // event's time, so the following step replays it first.
        return budget > 0 || tl.cursor >= tl.events.size() ? target : tl.events.get(tl.cursor).t;
    }

    /** Diagnostic: the current bounds of this world's time, for when a jump lands where it should not. */
    public static String span(ServerLevel level) {
        Timeline tl = line(level);
        long firstEvent = tl.events.isEmpty() ? -1 : tl.events.getFirst().t;
        return "head " + tl.head + " playhead " + tl.playhead + " earliest " + earliest(tl)
                + " firstEvent " + firstEvent + " events " + tl.events.size() + " game " + level.getGameTime();
    }

    static long earliest(Timeline tl) {
        // With no events, this falls back to the head, unless a player track reaches earlier.
        long first = tl.events.isEmpty() ? tl.head : tl.events.getFirst().t;
        for (ArrayDeque<Sample> s : tl.players.values())
            if (!s.isEmpty()) first = Math.min(first, s.getFirst().t);
        return first;
    }

    /* ------- the law of the past: one event, one effect — here ------- */

    private static void undo(ServerLevel level, Timeline tl, Ev e) {
        switch (e.kind) {
            case BLOCK -> {
                // A VOID or CLAIMED edit, or one at an anchor, is never undone.
                if ((e.flags & (VOID | CLAIMED)) != 0 || tl.anchors.contains(e.pos)) return;
                BlockPos pos = BlockPos.of(e.pos);
                // Revert refuses to overwrite what time has moved on from.
                // Fire that burnt out unwinds too: the world it left is the one we mean.
                BlockState cur = level.getBlockState(pos);
                boolean burnt = e.after.getBlock() instanceof net.minecraft.world.level.block.FireBlock
                        && (cur.isAir() || cur.getBlock() instanceof net.minecraft.world.level.block.FireBlock);
                // BlockState instances are shared, so == compares states exactly. An undo only
                // goes ahead while the block still holds what the edit left, or while fire the
                // edit lit has burnt out.
                if (cur != e.after && !burnt) return;
                // Flags 2 | 16 send the change to clients without neighbour or shape updates, so
                // undoing one block does not ripple into its neighbours.
                level.setBlock(pos, e.before, 2 | 16);
                if (e.nbt != null) {
                    BlockEntity be = level.getBlockEntity(pos);
                    if (be != null) be.loadWithComponents(
                            TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), e.nbt));
                }
                if (level.getRandom().nextInt(4) == 0)
                    level.sendParticles(ParticleTypes.REVERSE_PORTAL,
                            pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 3, 0.3, 0.3, 0.3, 0.02);
            }
            case SPAWN -> {
                // A claimed spawn is never discarded by a rewind.
                if ((e.flags & CLAIMED) != 0) return; // someone kept it; undoing must not delete what others use
                Entity x = level.getEntity(e.entity);
                if (x != null && !(x instanceof Player)) x.discard();
            }
            case DEATH -> {
                if ((e.flags & CLAIMED) == 0) revive(level, e);
            }
        }
    }

    private static void redo(ServerLevel level, Timeline tl, Ev e) {
        switch (e.kind) {
            case BLOCK -> {
                // A VOID edit, or one at an anchor, is never redone.
                if ((e.flags & VOID) != 0 || tl.anchors.contains(e.pos)) return;
                BlockPos pos = BlockPos.of(e.pos);
                // The world moved on since: an edit that no longer fits is voided, and time has changed.
                BlockState now = level.getBlockState(pos);
                // A redo only applies onto the exact state it was recorded over. Otherwise it is
                // marked VOID for good, and changed is set so arrive can grant the first-change
                // reward.
                if (now != e.before) {
                    e.flags |= VOID;
                    tl.changed = true;
                    return;
                }
                level.setBlock(pos, e.after, 2 | 16);
                Echoes.swing(level, e.actor); // history playing HERE is hands at work, not blocks by magic
            }
            case SPAWN -> {
                // An entity still present is left alone; otherwise it is recreated from its saved
                // tag.
                if ((e.flags & CLAIMED) != 0 || level.getEntity(e.entity) != null) return;
                revive(level, e);
            }
            case DEATH -> {
                // An entity touched during the visit keeps living through its recorded death.
                if (tl.touched.contains(e.entity)) return; // touched during the visit: leave it be
                Entity x = level.getEntity(e.entity);
                if (x != null) {
                    // Replay the death rather than vanish: the thing died here.
                    level.sendParticles(ParticleTypes.POOF, x.getX(), x.getY() + 0.5, x.getZ(), 8, 0.2, 0.3, 0.2, 0.02);
                    x.discard();
                }
            }
        }
    }

    private static void revive(ServerLevel level, Ev e) {
        // An entity whose UUID is already loaded is not revived twice.
        if (e.nbt == null || level.getEntity(e.entity) != null) return;
        Entity x = EntityType.loadEntityRecursive(
                TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), e.nbt),
                level, EntitySpawnReason.LOAD, y -> y);
        if (x == null) return;
        level.addFreshEntity(x);
        if (e.kind == DEATH)
            level.sendParticles(ParticleTypes.REVERSE_PORTAL, x.getX(), x.getY() + 1, x.getZ(),
                    16, 0.3, 0.6, 0.3, 0.05);
    }

    /** Puts the mobs, the clock and the weather back to how they were at the playhead. */
    private static void restore(ServerLevel level, Timeline tl) {
        puppet(level, tl, false);
        long[] c = null;
        for (long[] k : tl.clock) { if (k[0] > tl.playhead) break; c = k; }
        if (c != null) {
            // The clock is extrapolated from the newest tap at or before the playhead. For a tap
            // at t = 4000 reading 30000, a playhead of 4025 gives 30025.
            long ticks = c[1] + (tl.playhead - c[0]);
            level.dimensionTypeRegistration().value().defaultClock().ifPresent(clock ->
                    level.getServer().clockManager().setTotalTicks(clock, ticks));
            if (c.length > 2) { // older taps have no weather word; leave their weather alone
                level.getWeatherData().setRaining((c[2] & 1) != 0);
                level.getWeatherData().setThundering((c[2] & 2) != 0);
            }
        }
    }

    /** Drives the mobs near players along their recorded tracks. During a visit, a driven mob that
     *  would stand inside a wall or over nothing where it once stood on ground is let go. */
    private static void puppet(ServerLevel level, Timeline tl, boolean pastChecks) {
        Set<UUID> seen = new HashSet<>();
        for (ServerPlayer p : level.players()) {
            for (Entity e : level.getEntities((Entity) null, p.getBoundingBox().inflate(64),
                    other -> other instanceof net.minecraft.world.entity.Mob && !(other instanceof EchoEntity))) {
                var m = (net.minecraft.world.entity.Mob) e;
                UUID id = m.getUUID();
                // A mob within 64 blocks of two players is visited once. A freed mob stays free
                // until unpuppet clears the set.
                if (!seen.add(id) || tl.freed.contains(id)) continue;
                Sample s = lerp(tl.mobs.get(id), tl.playhead);
                if (s == null || tl.touched.contains(id)) { free(tl, m); continue; }
                // The wall and floor checks apply only to mobs already being driven. A mob's first
                // capture is never checked.
                if (pastChecks && tl.puppets.containsKey(id)) {
                    AABB body = m.getType().getDimensions().makeBoundingBox(s.x(), s.y() + 0.05, s.z());
                    boolean walled = !level.noCollision(m, body.deflate(0.05));
                    // There is no floor only if the taped sample stood on ground and nothing is
                    // found 1.2 or 0.4 blocks under the body.
                    boolean noFloor = (s.flags() & F_GROUND) != 0
                            && level.noCollision(m, body.move(0, -1.2, 0).deflate(0.05, 0, 0.05))
                            && level.noCollision(m, body.move(0, -0.4, 0));
                    if (walled || noFloor) { free(tl, m); continue; }
                }
                // putIfAbsent keeps the noAi seen on first capture. Later ticks, when the mob is
                // already noAi, do not overwrite it.
                tl.puppets.putIfAbsent(id, m.isNoAi());
                m.setNoAi(true);
                m.snapTo(s.x(), s.y(), s.z(), s.yaw(), s.pitch());
                m.setYHeadRot(s.yaw());
                m.setDeltaMovement(Vec3.ZERO);
                m.resetFallDistance();
                // For mobs, item carries health × 10 (19.5 health is stored as 195). A stored 0
                // leaves health untouched.
                if (s.item() > 0)
                    m.setHealth(Math.min(m.getMaxHealth(), s.item() / 10f));
            }
        }
    }

    /** Stops driving a mob for the rest of the visit and gives back the noAi it had before. */
    private static void free(Timeline tl, net.minecraft.world.entity.Mob m) {
        tl.freed.add(m.getUUID());
        Boolean was = tl.puppets.remove(m.getUUID());
        if (was != null) m.setNoAi(was);
    }

    /** The visit is over: every driven mob gets its own AI back. */
    private static void unpuppet(ServerLevel level, Timeline tl) {
        for (var en : tl.puppets.entrySet())
            if (level.getEntity(en.getKey()) instanceof net.minecraft.world.entity.Mob m) m.setNoAi(en.getValue());
        tl.puppets.clear();
        tl.freed.clear();
    }

    /** Interpolated position at `t`, or null if the track has no taped life there. */
    static Sample lerp(ArrayDeque<Sample> track, long t) {
        Sample a = at(track, t);
        if (a == null || a.t() == t) return a;
        Sample b = null;
        for (Sample s : track) { if (s.t() > t) { b = s; break; } }
        // Samples more than 24 ticks apart are not blended; the earlier one is returned.
        if (b == null || b.t() - a.t() > 24) return a; // too far apart to blend
        float k = (float) (t - a.t()) / (b.t() - a.t());
        // Yaw blends the short way round: from 350 to 10 goes +20, not -340. Example: a at t =
        // 100, x = 0 and b at t = 104, x = 4 give x = 2 at t = 102.
        return new Sample(t, a.x() + (b.x() - a.x()) * k, a.y() + (b.y() - a.y()) * k,
                a.z() + (b.z() - a.z()) * k, a.yaw() + Mth.wrapDegrees(b.yaw() - a.yaw()) * k,
                a.pitch() + (b.pitch() - a.pitch()) * k, a.flags(), a.item());
    }

    /** Set the world day clock to what it was at `t`. */
    private static void setClockTo(ServerLevel level, Timeline tl, long t) {
        long[] c = null;
        for (long[] k : tl.clock) { if (k[0] > t) break; c = k; }
        if (c == null) return;
        // Same extrapolation as restore, without the weather.
        long ticks = c[1] + (t - c[0]);
        level.dimensionTypeRegistration().value().defaultClock().ifPresent(clock ->
                level.getServer().clockManager().setTotalTicks(clock, ticks));
    }

    /** What a player wore at `t`. A moment before the first taped look falls back to the oldest kept one. */
    static int[] gearAt(Timeline tl, UUID who, long t) {
        ArrayDeque<Gear> worn = tl.gear.get(who);
        if (worn == null) return null;
        int[] best = null;
        for (Gear g : worn) { if (g.t() > t) break; best = g.items(); }
        // Returns null for a player never taped.
        return best != null ? best : worn.getFirst().items();
    }

    /** The newest sample at or before `t`; null when the track does not cover `t`. */
    static Sample at(ArrayDeque<Sample> track, long t) {
        // The track covers t only if its first sample is not after t and its last sample is no
        // more than 8 ticks older than t.
        if (track == null || track.isEmpty() || track.getFirst().t > t || track.getLast().t < t - 8)
            return null;
        Sample best = null;
        for (Iterator<Sample> it = track.descendingIterator(); it.hasNext(); ) {
            Sample s = it.next();
            if (s.t <= t) return s;
            best = s;
        }
        return best;
    }

    /* ------- erasing your own past ------- */

    /**
     * Marks where a player is to be put back when the visit arrives. Only the traveller may, unless
     * the gamerule lets time be rewritten for others too.
     */
    static void trapped(ServerLevel level, UUID who, Vec3 at) {
        // Others may be marked only when the gamerule allows it.
        if (!who.equals(line(level).traveller)
                && !level.getGameRules().get(com.fentevo.FenteVo.TIME_REWRITES_OTHERS)) return;
        line(level).trapped.put(who, at);
    }

    /**
     * Voids the actor's own unplayed block edits within `radius` of a point, so replaying the
     * timeline leaves them out. Returns how many were voided.
     */
    static int erase(ServerLevel level, UUID actor, Vec3 where, double radius) {
        Timeline tl = line(level);
        // Only the traveller may, unless the gamerule lets time be rewritten for others too.
        if (!actor.equals(tl.traveller) && !level.getGameRules()
                .get(com.fentevo.FenteVo.TIME_REWRITES_OTHERS)) return 0;
        int n = 0;
        // Only unplayed events can be erased; the played prefix stays as it happened.
        for (int i = tl.cursor; i < tl.events.size(); i++) {
            Ev e = tl.events.get(i);
            if (e.kind != BLOCK || !actor.equals(e.actor) || (e.flags & VOID) != 0) continue;
            // The distance is measured from the block centre and compared squared.
            if (BlockPos.of(e.pos).distToCenterSqr(where) > radius * radius) continue;
            e.flags |= VOID;
            n++;
        }
        if (n > 0) { tl.erased.merge(actor, n, Integer::sum); tl.changed = true; }
        return n;
    }

    /** The recorded edits at a block, as words — the answer the diagnosis needs. */
    public static String historyOf(ServerLevel level, BlockPos pos) {
        Timeline tl = line(level);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < tl.events.size(); i++) {
            Ev e = tl.events.get(i);
            if (e.kind == BLOCK && e.pos == pos.asLong())
                b.append(i < tl.cursor ? "[done " : "[todo ").append(e.t).append(' ')
                        .append(e.before.getBlock().getName().getString()).append("->")
                        .append(e.after.getBlock().getName().getString()).append(" by ").append(e.actor)
                        .append(" f").append(e.flags).append("] ");
        }
        return b + " erased=" + tl.erased;
    }

    /* ------- anchors: what a visit will not rewrite ------- */

    /** Toggles an anchor; returns true if the position is now anchored. */
    static boolean toggleAnchor(ServerLevel level, BlockPos pos) {
        Timeline tl = line(level);
        tl.dirty = true;
        if (tl.anchors.remove(pos.asLong())) return false;
        tl.anchors.add(pos.asLong());
        return true;
    }

    /* ------- traveller interface ------- */

    static boolean canRewind(ServerLevel level) {
        Timeline tl = line(level);
        // More than 20 ticks of history are needed before a rewind can start.
        return tl.playhead > earliest(tl) + 20;
    }

    static boolean beginRewind(ServerLevel level) {
        Timeline tl = line(level);
        if (tl.playhead <= earliest(tl) + 20) return false;
        tl.mode = Mode.REWIND;
        tl.rate = 2f;
        return true;
    }

    /** Starts replaying forward to the present, unless already there. */
    static void beginWave(ServerLevel level) {
        Timeline tl = line(level);
        // Already at the head, the mode is left unchanged.
        if (tl.playhead >= tl.head) return;
        tl.mode = Mode.WAVE;
        tl.rate = 20f;
    }

    /**
     * Advance the rewind; applies event effects up to the budget. Returns true while there is still
     * history left above the floor. `momentum` is the mover's normalized speed ({@code [0,1]}): the
     * faster they run, the faster the rewind speeds up.
     */
    static boolean run(ServerLevel level, ServerPlayer p, long reach, float momentum) {
        Timeline tl = line(level);
        if (tl.mode == Mode.REWIND) {
            // Exponential wake from the driver's own momentum: 1.045/tick reaches the ceiling over a
            // long run, so the application rate climbs smoothly instead of jumping to full at once.
            tl.rate = Math.min(tl.rate * 1.045f + 0.3f * momentum, 7200f);
            // A reach of Long.MAX_VALUE / 2 or more means no limit, and also keeps head - reach
            // from overflowing.
            long floor = Math.max(earliest(tl), reach >= Long.MAX_VALUE / 2 ? Long.MIN_VALUE : tl.head - reach);
            if (tl.destination >= 0 && tl.destination < tl.playhead) {
                floor = Math.max(floor, tl.destination); // honour an earlier-point target: stop there
                // Travel slows as it nears the destination, so it does not overshoot.
                tl.rate = Math.min(tl.rate, Math.max(2f, (tl.playhead - tl.destination) / 8f));
            }
            long target = Math.max(floor, tl.playhead - (long) tl.rate);
            long was = tl.playhead;
            tl.playhead = rewindTo(level, tl, target);
            replayChat(level, tl, false);
            restore(level, tl); // the world walks backwards with you
            announce(p, tl, tl.playhead, was);
            // Returns false once the floor or destination is reached.
            return tl.playhead > floor;
        }
        return false;
    }

    /** Replays history forward, faster and faster, until the present. */
    private static void wave(ServerLevel level, Timeline tl) {
        // The rate starts at 20 in beginWave, then goes to 20 × 1.06 + 1 = 22.2, and so on, up to
        // 24000 ticks per tick.
        tl.rate = Math.min(tl.rate * 1.06f + 1, 24000f);
        long target = Math.min(tl.head, tl.playhead + (long) tl.rate);
        tl.playhead = replayTo(level, tl, target);
        replayChat(level, tl, false);
        puppet(level, tl, false);
        // The clock runs ahead with the replay.
        level.dimensionTypeRegistration().value().defaultClock().ifPresent(c ->
                level.getServer().clockManager().addTicks(c, (int) Math.min(tl.rate, 2000f)));
        if (tl.playhead >= tl.head) arrive(level, tl);
    }

    /** Time moves on whether anyone watches: skipped ticks pass on the LIVE line. */
    public static void passTime(ServerLevel level, long ticks) {
        Timeline tl = line(level);
        // Outside LIVE, skipped time is ignored so the playhead does not jump during a visit.
        if (tl.mode != Mode.LIVE) return;
        tl.playhead += ticks;
        tl.head = tl.playhead;
    }

    /** Has the current visit reached its earlier-point target? */
    static boolean atDestination(ServerLevel level) {
        Timeline tl = LINES.get(level.dimension());
        return tl != null && tl.destination >= 0 && tl.playhead <= tl.destination;
    }

    /** Who is travelling on `level`'s current line. */
    static void setTraveller(ServerLevel level, UUID who) { line(level).traveller = who; }

    /** The player running this line right now (null when empty, or when they have LEFT). */
    private static ServerPlayer travellerFor(ServerLevel level, Timeline tl) {
        if (tl.traveller == null) return null;
        ServerPlayer p = level.getServer().getPlayerList().getPlayer(tl.traveller);
        if (p == null) return null;
        // in THIS level, or on the Stream
        return p.level() == level || TimePortal.inStream(p) ? p : null;
    }

    static UUID traveller(ServerLevel level) {
        Timeline tl = LINES.get(level.dimension());
        return tl == null ? null : tl.traveller;
    }

    /** Stop traveling, keeping where we are (resume forward). A WAVE ends the same way. */
    static void stop(ServerLevel level) {
        Timeline tl = line(level);
        // Stopping behind the head leaves a visit in the past; stopping at the head is live.
        if (tl.mode == Mode.REWIND)
            tl.mode = tl.playhead < tl.head ? Mode.PAST : Mode.LIVE;
        else if (tl.mode == Mode.WAVE)
            tl.mode = tl.playhead < tl.head ? Mode.PAST : Mode.LIVE;
    }

    /** Set an earlier-point target: rewinding stops here. */
    public static void setDestination(ServerLevel level, long t) { line(level).destination = t; }

    /* ---- the MOMENTS: the marks people have left on a timeline, as the UI lists them ---- */

    /** The moments a timeline has kept up to its playhead, newest first and at most sixty: whose
     *  it was ("@you" for the viewer), and how long before the head it happened. */
    public static List<TimelinePayload.Entry> moments(ServerLevel level, UUID viewer) {
        Timeline tl = line(level);
        List<TimelinePayload.Entry> out = new ArrayList<>();
        for (int i = tl.moments.size() - 1; i >= 0 && out.size() < 60; i--) {
            Moment m = tl.moments.get(i);
            // Moments after the playhead are skipped. At most 60 are returned, newest first. An
            // unknown or missing player gives an empty name.
            if (m.t() > tl.playhead) continue; // has not happened yet at the playhead
            String who = m.who() == null ? "" : m.who().equals(viewer) ? "@you"
                    : tl.names.getOrDefault(m.who(), "");
            out.add(new TimelinePayload.Entry(m.t(), tl.head - m.t(), m.key(), who,
                    m.pos().getX(), m.pos().getY(), m.pos().getZ()));
        }
        return out;
    }

    /** Past ended: return to the present, snapping beings back to their CURRENT state. */
    private static void arrive(ServerLevel level, Timeline tl) {
        // Echoes settle and mobs get their AI back before the mode turns LIVE, while the visit's
        // state still exists.
        Echoes.settle(level, tl);
        unpuppet(level, tl);
        tl.mode = Mode.LIVE;
        tl.playhead = tl.head;
        tl.touched.clear();
        // First change reward: once, for ALTERING time.
        if (tl.changed && tl.traveller != null
                && level.getPlayerByUUID(tl.traveller) instanceof ServerPlayer t
                && !Speedster.data(t).unlocked().contains("changed_time")) {
            Speedster.save(t, Speedster.data(t).withUnlock("changed_time"));
            Speedster.addXp(t, 500);
            SpeedVoice.say(t, Component.translatable("speed.fentevo.first_change"));
        }
        // Whoever had edits erased is told how many.
        for (var en : tl.erased.entrySet()) {
            if (level.getPlayerByUUID(en.getKey()) instanceof ServerPlayer who)
                who.sendSystemMessage(Component.translatable("speed.fentevo.rewritten",
                        en.getValue()).withColor(0xE8C070));
        }
        // Players caught in a rewritten place are put back where they were marked.
        for (var en : tl.trapped.entrySet()) {
            if (level.getPlayerByUUID(en.getKey()) instanceof ServerPlayer who) {
                Vec3 at = en.getValue();
                who.teleportTo(at.x, at.y, at.z);
                who.setDeltaMovement(Vec3.ZERO);
                who.resetFallDistance();
                who.sendSystemMessage(Component.translatable("speed.fentevo.rewritten_trapped")
                        .withColor(0xE8C070));
            }
        }
        tl.erased.clear();
        tl.trapped.clear();
        tl.changed = false;
        tl.traveller = null;
        tl.destination = -1;
        // The clock is set to the head's taped time, undoing the clock left by the rewind.
        setClockTo(level, tl, tl.head); // day and actions are one substance: time walks forward again
        Echoes.clear(level);
        for (ServerPlayer p : level.players())
            if (Speedster.is(p)) SpeedVoice.say(p, Component.translatable("speed.fentevo.time_present"));
    }

    /** When a rewind crosses a moment, tell the traveller in both voices: spoken, and as a frame
     *  that names how long ago it was. */
    private static void announce(ServerPlayer p, Timeline tl, long now, long was) {
        for (Moment m : tl.moments) {
            // Only moments in (now, was] are announced, so each crossing is spoken once per step.
            if (m.t() <= now || m.t() > was) continue; // crossed only, and only the NEW crossings
            boolean mine = p.getUUID().equals(m.who());
            Player other = m.who() == null ? null
                    : p.level().getServer().getPlayerList().getPlayer(m.who());
            Component who = other == null ? Component.translatable("speed.fentevo.time_someone")
                    : other.getName();
            Component said = Component.translatable("speed.fentevo.moment."
                    + m.key() + (mine ? ".you" : ""), who);
            SpeedVoice.say(p, said);
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(p,
                    new TimeFramePayload(said, howFar(tl.head - m.t())));
        }
    }

    /** Past time as the server counts past time: the largest unit that is not a lie. */
    static Component howFar(long ticks) {
        long s = ticks / 20;
        String key = s < 20 ? "seconds" : s < 90 ? "minute" : s < 600 ? "minutes"
                : s < 3000 ? "half_hour" : s < 6000 ? "hour" : "hours";
        // s is in seconds. For example, 1500 s picks "half_hour" with arguments 25 minutes and 0
        // hours.
        return Component.translatable("speed.fentevo.ago." + key, s / 60, s / 3600);
    }

    /* ------- persistence (compressed; live DATA, not config) ------- */

    private static Path file(ServerLevel level) {
        Identifier id = level.dimension().identifier();
        return level.getServer().getWorldPath(LevelResource.ROOT).resolve("fentevo_chronicle")
                .resolve(id.getNamespace() + "_" + id.getPath() + ".dat");
    }

    /** Saves every loaded line, first replaying any visit through to the present. */
    public static void saveAll(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            Timeline tl = LINES.get(level.dimension());
            if (tl == null) continue;
            if (tl.mode != Mode.LIVE) {
                tl.mode = Mode.WAVE;
                // Each replayTo call is capped by UNDO_BUDGET, so the replay is repeated until the
                // head is reached.
                while (tl.playhead < tl.head)
                    tl.playhead = replayTo(level, tl, tl.head);
                tl.mode = Mode.LIVE;
                unpuppet(level, tl);
                Echoes.clear(level);
            }
            if (tl.dirty) write(level, tl);
        }
    }

    /** Saves each line that stands in the present and has unsaved changes, without touching any
     *  visit in progress. (saveAll stays the route that drives everything to the head first.) */
    public static void saveLive(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            Timeline tl = LINES.get(level.dimension());
            // A line away from the present is skipped, leaving the file at its last saved state.
            if (tl != null && tl.mode == Mode.LIVE && tl.dirty) write(level, tl);
        }
    }

    public static void unloadAll() { LINES.clear(); }

    private static void write(ServerLevel level, Timeline tl) {
        CompoundTag root = new CompoundTag();
        root.putLong("head", tl.head);
        root.putLong("next", tl.nextId);
        Map<BlockState, Integer> palette = new HashMap<>();
        ListTag states = new ListTag(), evs = new ListTag();
        for (Ev e : tl.events) {
            CompoundTag t = new CompoundTag();
            t.putLong("i", e.id);
            t.putLong("t", e.t);
            t.putByte("k", e.kind);
            t.putByte("f", e.flags);
            t.putLong("p", e.pos);
            if (e.kind == BLOCK) {
                // Block states are written once into a palette, and events refer to them by index.
                t.putInt("b", palette.computeIfAbsent(e.before, s -> {
                    states.add(NbtUtils.writeBlockState(s));
                    return states.size() - 1;
                }));
                t.putInt("a", palette.computeIfAbsent(e.after, s -> {
                    states.add(NbtUtils.writeBlockState(s));
                    return states.size() - 1;
                }));
            }
            if (e.nbt != null) t.put("n", e.nbt);
            if (e.entity != null) t.store("e", UUIDUtil.CODEC, e.entity);
            if (e.actor != null) t.store("w", UUIDUtil.CODEC, e.actor);
            evs.add(t);
        }
        root.putLongArray("anchors", tl.anchors.stream().mapToLong(Long::longValue).toArray());
        root.put("palette", states);
        root.put("events", evs);
        ListTag moments = new ListTag();
        for (Moment m : tl.moments) {
            CompoundTag t = new CompoundTag();
            t.putLong("t", m.t());
            t.putString("k", m.key());
            if (m.who() != null) t.store("w", UUIDUtil.CODEC, m.who());
            t.putLong("p", m.pos().asLong());
            moments.add(t);
        }
        root.put("moments", moments);
        CompoundTag tracks = new CompoundTag();
        for (var en : tl.players.entrySet()) {
            ArrayDeque<Sample> s = en.getValue();
            long[] t = new long[s.size()];
            int[] xyz = new int[s.size() * 6];
            int i = 0;
            for (Sample k : s) {
                t[i] = k.t();
                xyz[i * 6] = Float.floatToIntBits(k.x());
                xyz[i * 6 + 1] = Float.floatToIntBits(k.y());
                xyz[i * 6 + 2] = Float.floatToIntBits(k.z());
                xyz[i * 6 + 3] = Float.floatToIntBits(k.yaw());
                // Pitch and flags share one int: the low 8 bits of pitch's float bits are replaced
                // by the flags byte. On load the pitch comes back with those mantissa bits zeroed.
                xyz[i * 6 + 4] = Float.floatToIntBits(k.pitch()) & 0xFFFFFF00 | (k.flags() & 0xFF);
                xyz[i * 6 + 5] = k.item();
                i++;
            }
            CompoundTag one = new CompoundTag();
            one.putLongArray("t", t);
            one.putIntArray("s", xyz);
            tracks.put(en.getKey().toString(), one);
        }
        root.put("players", tracks);
        long[] clock = new long[tl.clock.size() * 3];
        int ci = 0;
        // Every tap is written as three longs; a tap without weather gets 0.
        for (long[] k : tl.clock) { clock[ci++] = k[0]; clock[ci++] = k[1]; clock[ci++] = k.length > 2 ? k[2] : 0L; }
        root.putLongArray("clock", clock);
        CompoundTag worn = new CompoundTag();
        CompoundTag names = new CompoundTag();
        for (var en : tl.gear.entrySet()) {
            ListTag list = new ListTag();
            for (Gear g : en.getValue()) {
                CompoundTag one = new CompoundTag();
                one.putLong("t", g.t());
                one.putIntArray("i", g.items());
                list.add(one);
            }
            worn.put(en.getKey().toString(), list);
        }
        for (var en : tl.names.entrySet()) names.putString(en.getKey().toString(), en.getValue());
        root.put("gear", worn);
        ListTag said = new ListTag();
        for (Said s : tl.chat) {
            CompoundTag one = new CompoundTag();
            one.putLong("t", s.t());
            one.store("w", UUIDUtil.CODEC, s.who());
            one.putString("n", s.name());
            one.putString("s", s.text());
            said.add(one);
        }
        root.put("chat", said);
        root.put("names", names);
        try {
            Path f = file(level);
            Files.createDirectories(f.getParent());
            NbtIo.writeCompressed(root, f);
            tl.dirty = false;
        } catch (Exception ex) {
            LOG.warn("Couldn't save the Chronicle for {}", level.dimension().identifier(), ex);
        }
    }

    private static Timeline load(ServerLevel level) {
        Timeline tl = new Timeline();
        Path f = file(level);
        // No file means a new empty timeline at time 0.
        if (!Files.exists(f)) return tl;
        try {
            CompoundTag root = NbtIo.readCompressed(f, NbtAccounter.unlimitedHeap());
            tl.head = tl.playhead = root.getLongOr("head", 0L);
            tl.nextId = root.getLongOr("next", 1L);
            Registry<net.minecraft.world.level.block.Block> blocks =
                    level.registryAccess().lookupOrThrow(Registries.BLOCK);
            List<BlockState> palette = new ArrayList<>();
            for (Tag s : root.getListOrEmpty("palette"))
                palette.add(NbtUtils.readBlockState(blocks, (CompoundTag) s));
            for (Tag x : root.getListOrEmpty("events")) {
                CompoundTag t = (CompoundTag) x;
                Ev e = new Ev(t.getLongOr("i", 0L), t.getLongOr("t", 0L), t.getByteOr("k", BLOCK));
                e.flags = t.getByteOr("f", (byte) 0);
                e.pos = t.getLongOr("p", 0L);
                if (e.kind == BLOCK) {
                    e.before = palette.get(t.getIntOr("b", 0));
                    e.after = palette.get(t.getIntOr("a", 0));
                }
                e.nbt = t.getCompound("n").orElse(null);
                e.entity = t.read("e", UUIDUtil.CODEC).orElse(null);
                e.actor = t.read("w", UUIDUtil.CODEC).orElse(null);
                tl.events.add(e);
                tl.byId.put(e.id, e);
                if (e.kind == SPAWN && e.entity != null) tl.spawnOf.put(e.entity, e);
            }
            // Everything loaded is treated as played. Mob tracks, touched, puppets, erased and
            // trapped are not written, so they start empty.
            tl.cursor = tl.events.size(); // a loaded timeline is fully played (live)
            for (long a : root.getLongArray("anchors").orElse(new long[0])) tl.anchors.add(a);
            for (Tag x : root.getListOrEmpty("moments")) {
                CompoundTag t = (CompoundTag) x;
                tl.moments.add(new Moment(t.getLongOr("t", 0L), t.getStringOr("k", "began_building"),
                        t.read("w", UUIDUtil.CODEC).orElse(null), BlockPos.of(t.getLongOr("p", 0L))));
            }
            long[] clock = root.getLongArray("clock").orElse(new long[0]);
            // Three longs per tap, matching write. A trailing partial triple is dropped.
            for (int i = 0; i + 2 < clock.length; i += 3)
                tl.clock.addLast(new long[] {clock[i], clock[i + 1], clock[i + 2]});
            CompoundTag worn = root.getCompoundOrEmpty("gear");
            for (String key : worn.keySet()) {
                ArrayDeque<Gear> list = new ArrayDeque<>();
                for (Tag x : worn.getListOrEmpty(key)) {
                    CompoundTag one = (CompoundTag) x;
                    // A gear entry missing its item array gets five zeros instead of six.
                    list.addLast(new Gear(one.getLongOr("t", 0L), one.getIntArray("i").orElse(new int[5])));
                }
                tl.gear.put(UUID.fromString(key), list);
            }
            for (Tag x : root.getListOrEmpty("chat")) {
                CompoundTag one = (CompoundTag) x;
                tl.chat.add(new Said(one.getLongOr("t", 0L),
                        one.read("w", UUIDUtil.CODEC).orElse(new UUID(0, 0)),
                        one.getStringOr("n", "?"), one.getStringOr("s", "")));
            }
            tl.chatCursor = tl.chat.size();
            CompoundTag names = root.getCompoundOrEmpty("names");
            for (String key : names.keySet()) tl.names.put(UUID.fromString(key), names.getStringOr(key, ""));
            CompoundTag tracks = root.getCompoundOrEmpty("players");
            for (String key : tracks.keySet()) {
                CompoundTag one = tracks.getCompoundOrEmpty(key);
                long[] t = one.getLongArray("t").orElse(new long[0]);
                int[] s = one.getIntArray("s").orElse(new int[0]);
                ArrayDeque<Sample> track = new ArrayDeque<>();
                // This unpacks the six ints per sample as written. The flags come from the low
                // byte of the fifth int, and pitch is that int with its low byte masked off.
                for (int i = 0; i < t.length && i * 6 + 5 < s.length; i++)
                    track.addLast(new Sample(t[i], Float.intBitsToFloat(s[i * 6]), Float.intBitsToFloat(s[i * 6 + 1]),
                            Float.intBitsToFloat(s[i * 6 + 2]), Float.intBitsToFloat(s[i * 6 + 3]),
                            Float.intBitsToFloat(s[i * 6 + 4] & 0xFFFFFF00), (byte) (s[i * 6 + 4] & 0xFF),
                            s[i * 6 + 5]));
                tl.players.put(UUID.fromString(key), track);
            }
            return tl;
        } catch (Exception ex) {
            LOG.warn("Couldn't read the Chronicle for {}; starting a new one", level.dimension().identifier(), ex);
            // A file that cannot be read gives an empty timeline, and the next write replaces that
            // file.
            return new Timeline();
        }
    }
}
