/*
 * Keeps at most one mission per player in a static map keyed by UUID. ask or start picks a target
 * 60–110 blocks away with a deadline. tick, run per player, ends the mission on death or timeout
 * and repeats the bearing every 600 ticks. Once the player is near and the spot is entity-ticking,
 * arrive spawns the mobs, and tick then checks each kind's win or loss condition. end removes the
 * map entry, discards the spawned mobs on failure, and pays XP and emeralds on success. Mob
 * references are looked up again by UUID after their chunks reload.
 */
package com.fentevo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** Ring-given missions. A mission has a start, a walk guided by bearings, an
 *  arrival with mobs, and an ending. A failed patrol clears its mobs. */
public final class Patrols {
    private Patrols() {}

    /**
     * Also used as the duration of the glowing and speed effects on spawned mobs, so these last
     * the whole mission.
     */
    public static final int TIME = 18_000;       // fifteen minutes
    /**
     * Full reward; end halves it for the "stopped" ending.
     */
    public static final int XP = 220;

    public enum Kind { FUGITIVE, MANHUNTERS, RESCUE }

    /**
     * Suffixes of translation keys for the fugitive's display name.
     */
    private static final String[] FUGITIVES =
        {"kanjar_ro", "goldface", "sonar", "the_shark", "tattooed_man"};

    /**
     * at holds y 0, and only its x and z matter for distance. arrive finds the surface height.
     * until is an absolute game time.
     */
    public static final class Patrol {
        public final Kind kind;
        public final BlockPos at;
        final ResourceKey<Level> dim;
        final long until;
        boolean arrived;
        /**
         * Filled for MANHUNTERS and for the RESCUE attackers; a fugitive is held only in ward.
         */
        final List<Mob> mobs = new ArrayList<>();
        Mob ward;                                 // the fugitive, or the civilian
        Patrol(Kind kind, BlockPos at, ResourceKey<Level> dim, long until) {
            this.kind = kind; this.at = at; this.dim = dim; this.until = until;
        }
    }

    private static final Map<UUID, Patrol> ACTIVE = new HashMap<>();
    public static final String TAG = "fentevo_patrol";

    public static Patrol of(ServerPlayer p) { return ACTIVE.get(p.getUUID()); }

    /** First ask gives a mission; mid-mission it repeats the bearing; once it's
     *  over, the next ask draws again. */
    public static void ask(ServerPlayer p) {
        Patrol now = ACTIVE.get(p.getUUID());
        if (now != null) {
            directions(p, now);
            return;
        }
        // No mission is drawn while the player is in the space dimension.
        if (p.level().dimension() == Space.SPACE) {
            RingVoice.say(p, Component.translatable("patrol.fentevo.no_ground"));
            return;
        }
        // Each kind has an equal chance.
        Kind kind = Kind.values()[p.getRandom().nextInt(Kind.values().length)];
        start(p, kind);
    }

    /**
     * ACTIVE.put replaces any mission the player already had.
     */
    public static Patrol start(ServerPlayer p, Kind kind) {
        ServerLevel level = p.level();
        // A random angle and a distance of 60–110 blocks; a = 0 and d = 80 put the target 80
        // blocks toward +x (east). The int casts truncate toward zero.
        double a = p.getRandom().nextDouble() * Math.PI * 2;
        double d = 60 + p.getRandom().nextDouble() * 50;   // within walking range
        int x = (int)(p.getX() + Math.cos(a) * d);
        int z = (int)(p.getZ() + Math.sin(a) * d);
        Patrol pt = new Patrol(kind, new BlockPos(x, 0, z), level.dimension(), level.getGameTime() + TIME);
        ACTIVE.put(p.getUUID(), pt);
        RingVoice.say(p, Component.translatable("patrol.fentevo.start." + kind.name().toLowerCase(Locale.ROOT)));
        directions(p, pt);
        return pt;
    }

    /** Bearing as one of eight compass points, plus the distance in blocks. */
    private static void directions(ServerPlayer p, Patrol pt) {
        // From another dimension the bearing would be meaningless, so only "elsewhere" is said.
        if (p.level().dimension() != pt.dim) {
            RingVoice.say(p, Component.translatable("patrol.fentevo.elsewhere"));
            return;
        }
        Vec3 d = Vec3.atCenterOf(pt.at).subtract(p.position());
        String[] dirs = {"south", "south-west", "west", "north-west", "north", "north-east", "east", "south-east"};
        // Because +z is south, atan2(-dx, dz) gives 0° for due south, 90° for west and 180° for
        // north. Dividing by 45 and rounding picks the nearest point, and floorMod folds
        // negatives: due east is −90° → −2 → 6 → "east".
        int idx = Math.floorMod(Math.round((float)(Math.toDegrees(Math.atan2(-d.x, d.z)) / 45)), 8);
        RingVoice.say(p, Component.translatable("patrol.fentevo.where",
            (int) d.horizontalDistance(), Component.translatable("direction.fentevo." + dirs[idx])));
    }

    public static void tick(ServerPlayer p) {
        Patrol pt = ACTIVE.get(p.getUUID());
        if (pt == null) return;
        ServerLevel level = p.level();
        long now = level.getGameTime();
        // Death is checked first, so the reason is "fallen" even after the deadline; otherwise the
        // mission ends on the first tick past until.
        if (!p.isAlive() || now > pt.until) {
            end(p, pt, false, !p.isAlive() ? "fallen" : "late");
            return;
        }
        // In another dimension the mission is paused apart from the timeout above.
        if (level.dimension() != pt.dim) return;
        if (now % 600 == 0) directions(p, pt);

        if (!pt.arrived) {
            // Waits until the player is within 40 blocks horizontally and the target is
            // entity-ticking, so the spawned mobs act at once.
            if (Math.hypot(p.getX() - pt.at.getX(), p.getZ() - pt.at.getZ()) > 40) return;
            if (!level.isPositionEntityTicking(pt.at)) return;
            // Set before arrive so the spawning happens only once, even when a spawn fails.
            pt.arrived = true;
            arrive(p, level, pt);
            return;
        }

        // Mobs whose chunk unloaded are looked up again by UUID once it reloads.
        pt.mobs.replaceAll(m -> fresh(level, m));
        pt.ward = fresh(level, pt.ward);
        // gone keeps mobs that were only unloaded, so an unloaded chunk does not count as a kill.
        pt.mobs.removeIf(Patrols::gone);
        switch (pt.kind) {
            case FUGITIVE -> {
                Mob f = pt.ward;
                if (f == null) return;
                if (gone(f)) {   // killed rather than captured: half reward
                    end(p, pt, true, "stopped");
                } else if (f.getHealth() < f.getMaxHealth() * 0.30f) {
                    f.discard();      // the ring settles the dispute, gently
                    level.sendParticles(Corps.GREEN.bigDust, f.getX(), f.getY() + 1, f.getZ(), 40, 0.4, 0.8, 0.4, 0);
                    end(p, pt, true, "captured");
                }
            }
            // Wins when each of the three manhunters has died or been removed other than by
            // unloading.
            case MANHUNTERS -> { if (pt.mobs.isEmpty()) end(p, pt, true, "manhunters"); }
            case RESCUE -> {
                // A civilian that never spawned counts as lost as well.
                if (pt.ward == null || gone(pt.ward)) end(p, pt, false, "lost");
                else if (pt.mobs.isEmpty()) end(p, pt, true, "rescued");
            }
        }
    }

    private static void arrive(ServerPlayer p, ServerLevel level, Patrol pt) {
        // Only used as the base for offsets; spawn finds the surface again for each mob's own
        // column.
        BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pt.at);
        switch (pt.kind) {
            case FUGITIVE -> {
                EntityType<? extends Mob> type = p.getRandom().nextBoolean() ? EntityTypes.VINDICATOR : EntityTypes.EVOKER;
                Mob f = spawn(level, type, ground, p);
                if (f == null) return;
                f.setCustomName(Component.translatable("patrol.fentevo.fugitive."
                    + FUGITIVES[p.getRandom().nextInt(FUGITIVES.length)]));
                f.addEffect(new MobEffectInstance(MobEffects.GLOWING, TIME, 0, false, false));
                f.addEffect(new MobEffectInstance(MobEffects.SPEED, TIME, 0, false, false));
                pt.ward = f;
            }
            case MANHUNTERS -> {
                for (int i = 0; i < 3; i++) {
                    // Places the three at offsets (−3, 0, 1), (0, 0, 0) and (3, 0, −1).
                    ManhunterEntity m = ManhunterEntity.spawn(level, ground.offset(i * 3 - 3, 0, 1 - i));
                    if (m != null) {
                        m.addTag(TAG);
                        pt.mobs.add(m);
                    }
                }
            }
            case RESCUE -> {
                Mob v = spawn(level, EntityTypes.VILLAGER, ground, null);
                if (v == null) return;
                v.setCustomName(Component.translatable("patrol.fentevo.civilian"));
                v.addEffect(new MobEffectInstance(MobEffects.GLOWING, TIME, 0, false, false));
                pt.ward = v;
                for (int i = 0; i < 4; i++) {   // a circle of them around the civilian
                    // Angles of 0°, 90°, 180° and 270° give offsets of about (5, 0), (0, 5), (−5,
                    // 0) and (0, −5), with zombies and husks taking turns.
                    double a = i * Math.PI / 2;
                    Mob z = spawn(level, i % 2 == 0 ? EntityTypes.ZOMBIE : EntityTypes.HUSK,
                        ground.offset((int)(Math.cos(a) * 5), 0, (int)(Math.sin(a) * 5)), null);
                    if (z != null) {
                        z.setTarget(v);   // they want the villager more than they want you
                        // A helmet keeps zombies from burning in daylight before the fight.
                        z.setItemSlot(EquipmentSlot.HEAD,
                            new ItemStack(Items.LEATHER_HELMET));
                        pt.mobs.add(z);
                    }
                }
            }
        }
        RingVoice.say(p, Component.translatable("patrol.fentevo.arrive." + pt.kind.name().toLowerCase(Locale.ROOT)));
    }

    /**
     * Dead or removed for any reason other than chunk unloading.
     */
    private static boolean gone(Mob m) {
        return !m.isAlive() && m.getRemovalReason() != Entity.RemovalReason.UNLOADED_TO_CHUNK;
    }

    /**
     * Only mobs removed by unloading are looked up again. If the UUID is not loaded yet, the old
     * reference is kept and retried on the next tick.
     */
    private static Mob fresh(ServerLevel level, Mob m) {
        if (m == null || m.getRemovalReason() != Entity.RemovalReason.UNLOADED_TO_CHUNK) return m;
        return level.getEntity(m.getUUID()) instanceof Mob n ? n : m;
    }

    private static Mob spawn(ServerLevel level, EntityType<? extends Mob> type,
                             BlockPos at, ServerPlayer target) {
        // Each mob stands on the surface of its own x and z column, not at the centre's height.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, at.getX(), at.getZ());
        // Returns null when the spawn does not produce a Mob.
        Entity e = type.spawn(level, new BlockPos(at.getX(), y, at.getZ()), EntitySpawnReason.EVENT);
        if (e instanceof Mob m) {
            m.addTag(TAG);
            m.setPersistenceRequired();   // never despawns mid-mission
            if (target != null) m.setTarget(target);
            return m;
        }
        return null;
    }

    private static void end(ServerPlayer p, Patrol pt, boolean done, String how) {
        // Removed first so a mission ends only once.
        ACTIVE.remove(p.getUUID());
        RingVoice.say(p, Component.translatable("patrol.fentevo.end." + how));
        if (!done) {
            // On failure every listed mob is discarded, but of the wards only a fugitive is; a
            // rescue civilian stays.
            pt.mobs.forEach(Entity::discard);
            if (pt.ward != null && pt.ward.isAlive() && pt.kind == Kind.FUGITIVE) pt.ward.discard();
            return;
        }
        // Only "stopped" halves the pay: 220 XP and 4–6 emeralds in full, 110 XP and 2–4 emeralds
        // at half.
        boolean full = !how.equals("stopped");
        Progression.addXp(p, full ? XP : XP / 2);
        ItemStack pay = new ItemStack(Items.EMERALD, (full ? 4 : 2) + p.getRandom().nextInt(3));
        // Drops the emeralds at the player when the inventory cannot take them.
        if (!p.getInventory().add(pay)) p.spawnAtLocation(p.level(), pay);
        if (pt.kind == Kind.RESCUE && pt.ward != null) pt.ward.removeEffect(MobEffects.GLOWING);
        p.level().playSound(null, p.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
            SoundSource.PLAYERS, 0.8f, 1.2f);
        Corps c = CorpsPowers.corpsOf(p);
        // The glyph appears only for a player who belongs to a corps, in that corps' colour.
        if (c != null) p.level().sendParticles(LanternParticles.glyph(c.color),
            p.getX(), p.getY() + 1.5, p.getZ(), 8, 0.4, 0.5, 0.4, 0);
    }
}
