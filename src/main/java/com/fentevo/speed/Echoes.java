package com.fentevo.speed;

import com.fentevo.FenteVo;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Spawning, shaping and erasing the past as entities, per dimension, per tick: recreate the people
 * the playhead remembers, keep them where the recording put them, and let them go when they step
 * off the line.
 */
final class Echoes {

    private Echoes() {
    }

    /**
     * Keyed by dimension, then by recorded player. Static, so one instance serves every level on
     * the server.
     */
    private static final Map<ResourceKey<Level>, Map<UUID, EchoEntity>> LIVE = new HashMap<>();
    private static final Map<ResourceKey<Level>, Set<UUID>> OFF_TRACK = new HashMap<>();

    /** Per server tick, per recording dimension. */
    static void tick(ServerLevel level, Chronicle.Timeline tl) {
        var mine = LIVE.computeIfAbsent(level.dimension(), k -> new HashMap<>());
        var off = OFF_TRACK.computeIfAbsent(level.dimension(), k -> new HashSet<>());
        // In live mode no echoes exist. Both maps are cleared once, then stay empty until replay
        // resumes.
        if (tl.mode == Chronicle.Mode.LIVE) {
            if (!mine.isEmpty() || !off.isEmpty()) clear(level);
            return;
        }
        for (Map.Entry<UUID, ArrayDeque<Chronicle.Sample>> en : tl.players.entrySet()) {
            UUID who = en.getKey();
            if (off.contains(who)) {
                // Off the line the body walks free; only one that fell out of the world is removed.
                var gone = mine.get(who);
                // A body more than 10 blocks below the world floor is discarded. Its owner stays
                // off the line, so it is never respawned.
                if (gone != null && !gone.isRemoved()
                        && gone.getY() < level.getMinY() - 10) gone.discard();
                continue;
            }
            // A null sample counts as not near, so that echo is removed.
            var s = Chronicle.lerp(en.getValue(), tl.playhead);
            var echo = mine.get(who);
            // Compares squared distance, so the reach is 160 blocks.
            boolean near = s != null && level.players().stream()
                    .anyMatch(p -> p.distanceToSqr(s.x(), s.y(), s.z()) < 160 * 160);
            if (!near) { // echoes exist only within reach of some player
                if (echo != null) {
                    echo.discard();
                    mine.remove(who);
                }
                continue;
            }
            // An echo removed by other means is respawned at the current sample.
            if (echo == null || echo.isRemoved()) {
                echo = FenteVo.ECHO.create(level, EntitySpawnReason.TRIGGERED);
                // If create returns null, this player is skipped and retried next tick.
                if (echo == null) continue;
                echo.setOwner(who);
                String name = tl.names.get(who);
                if (name != null && !name.isEmpty()) {
                    echo.setCustomName(Component.literal(name));
                }
                echo.snapTo(s.x(), s.y(), s.z(), s.yaw(), s.pitch());
                level.addFreshEntity(echo);
                mine.put(who, echo);
            }
            // Runs only in PAST mode, skips an echo's first two ticks, and needs the blocks below
            // and above the sample loaded before testing collisions there.
            if (tl.mode == Chronicle.Mode.PAST && tickCountOf(echo) > 2
                    && level.isLoaded(BlockPos.containing(s.x(), s.y() - 1, s.z()))
                    && level.isLoaded(BlockPos.containing(s.x(), s.y() + 1, s.z()))) {
                // Left the line? Either the recorded spot is now inside blocks, or the recording
                // stood on ground (flag 8) that is no longer there while there is air to fall into.
                AABB body = echo.getType().getDimensions()
                        .makeBoundingBox(s.x(), s.y() + 0.05, s.z());
                // The box is raised 0.05 and shrunk 0.05, so merely touching a floor or wall face
                // doesn't count as walled.
                boolean walled = !level.noCollision(echo, body.deflate(0.05));
                // Bit 8 is the recorded on-ground flag. Both the box 1.2 below, narrowed only
                // sideways, and the box 0.4 below must be free.
                boolean noFloor = (s.flags() & Chronicle.F_GROUND) != 0
                        && level.noCollision(echo, body.move(0, -1.2, 0).deflate(0.05, 0, 0.05))
                        && level.noCollision(echo, body.move(0, -0.4, 0)); // and air to stand in
                // The echo leaves the line and skips the snap below, so physics takes over from
                // this tick.
                if (walled || noFloor) {
                    leaveTrack(level, tl, echo, who, walled ? "walled" : "fell");
                    continue;
                }
            }
            // Position, head yaw and body yaw are set every tick, so the echo never drifts from
            // the sample.
            echo.snapTo(s.x(), s.y(), s.z(), s.yaw(), s.pitch());
            echo.setYHeadRot(s.yaw());
            echo.setYBodyRot(s.yaw());
            echo.pose(s.flags());

            // Gear only on change.
            var held = new ItemStack(BuiltInRegistries.ITEM.byId(s.item()));
            // Item ids map through the item registry. Equipment is set only when the item differs,
            // to avoid resending it every tick.
            if (!ItemStack.isSameItem(held, echo.getMainHandItem())) {
                echo.setItemSlot(EquipmentSlot.MAINHAND, held);
            }
            // A null result leaves the current gear and suit in place.
            int[] worn = Chronicle.gearAt(tl, who, tl.playhead);
            if (worn != null) {
                // Entries 0 to 4 fill head, chest, legs, feet and offhand in that order. A shorter
                // array updates only the slots it covers.
                var slots = new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                    EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.OFFHAND};
                // An optional sixth entry holds the suit number.
                echo.setSuit(worn.length > 5 ? worn[5] : 0);
                for (int i = 0; i < 5 && i < worn.length; i++) {
                    var it = new ItemStack(BuiltInRegistries.ITEM.byId(worn[i]));
                    if (!ItemStack.isSameItem(it, echo.getItemBySlot(slots[i]))) {
                        echo.setItemSlot(slots[i], it);
                    }
                }
            }
            // Bit 0x02 marks a swing, replayed only in PAST mode.
            if ((s.flags() & Chronicle.F_SWING) != 0 && tl.mode == Chronicle.Mode.PAST) {
                echo.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
            }
        }
    }

    private static int tickCountOf(EchoEntity e) {
        return e.tickCount;
    }

    /**
     * Step off the line — a wall turned out to be stone, or they walked off something the past
     * still held. They walk free from here and their record is erased around them.
     */
    static void leaveTrack(ServerLevel level, Chronicle.Timeline tl, EchoEntity echo, UUID who,
                           String why) {
        // Marking the owner off the line first stops later ticks from snapping the echo back or
        // respawning it.
        OFF_TRACK.computeIfAbsent(level.dimension(), k -> new HashSet<>()).add(who);
        echo.leaveTrack();
        // Erasing centres on where the echo stood when it left the line.
        Chronicle.erase(level, who, echo.position(), 64.0);
        level.playSound(null, echo.blockPosition(), SoundEvents.AMETHYST_BLOCK_BREAK,
                SoundSource.PLAYERS, 1f, 0.6f);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, echo.getX(), echo.getY() + 1,
                echo.getZ(), 20, 0.3, 0.6, 0.3, 0.05);
        // The message key ends in the reason, so it reads echo_walled or echo_fell.
        if (tl.traveller != null && level.getPlayerByUUID(tl.traveller) instanceof ServerPlayer t) {
            SpeedVoice.say(t, Component.translatable("speed.fentevo.echo_" + why,
                    echo.getDisplayName()));
        }
        // Strain lands on the traveller, more when it was their own echo.
        Strain.add(tl.traveller == null ? null : level.getPlayerByUUID(tl.traveller),
                who.equals(tl.traveller) ? 60f : 25f);
    }

    /**
     * Killed outside the live present, the echo is gone and, if it was still on the line, its
     * record is erased. Strain lands on the traveller.
     */
    static void died(ServerLevel level, EchoEntity echo) {
        // Ownerless echoes and remnants leave the timeline untouched.
        UUID who = echo.owner();
        if (who == null || echo.remnant()) return;
        Chronicle.Timeline tl = Chronicle.line(level);
        if (tl.mode == Chronicle.Mode.LIVE) return; // real deaths are real
        var off = OFF_TRACK.computeIfAbsent(level.dimension(), k -> new HashSet<>());
        // add returns false when the owner was already off the line. Adding also stops the dead
        // owner from being respawned.
        boolean wasOff = !off.add(who);
        if (!wasOff) { // still on the line: erase its record from here
            Chronicle.erase(level, who, echo.position(), 64.0);
            Strain.add(tl.traveller == null ? null : level.getPlayerByUUID(tl.traveller),
                    who.equals(tl.traveller) ? 60f : 25f);
        } // else: already off the line, record already erased
        tl.trapped.remove(who); // don't rescue the dead
        if (tl.traveller != null && level.getPlayerByUUID(tl.traveller) instanceof ServerPlayer t) {
            SpeedVoice.say(t, Component.translatable(who.equals(tl.traveller)
                    ? "speed.fentevo.echo_self" : "speed.fentevo.echo_died"));
        }
    }

    /** Marks every echo that left the line and still stands in the world as trapped. */
    static void settle(ServerLevel level, Chronicle.Timeline tl) {
        // No maps for this dimension means nothing to settle. clear removes them, and tick
        // recreates them.
        var mine = LIVE.get(level.dimension());
        var off = OFF_TRACK.get(level.dimension());
        if (mine == null || off == null) return;
        for (UUID who : off) { // a body below the world floor isn't really standing
            var e = mine.get(who);
            // Only living bodies above the world floor are marked trapped.
            if (e != null && e.isAlive() && e.getY() > level.getMinY()) {
                Chronicle.trapped(level, who, e.position());
            }
        }
    }

    /** Makes the actor's echo swing its main hand. */
    static void swing(ServerLevel level, UUID actor) {
        // A null actor is ignored.
        if (actor == null) return;
        var mine = LIVE.get(level.dimension());
        var echo = mine == null ? null : mine.get(actor);
        if (echo != null) echo.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
    }

    /** Remove every non-remnant echo left in this level. */
    static void clear(ServerLevel level) {
        // Dropping the maps first stops the next tick from finding stale entries.
        OFF_TRACK.remove(level.dimension());
        var mine = LIVE.remove(level.dimension());
        if (mine != null) mine.values().forEach(Entity::discard);
        // Also catch echoes the map no longer knows about, leaving remnants alone.
        for (var p : level.players()) {
            // Sweeps 128 blocks around every player for echoes the map lost track of. Remnants
            // keep running on their own timers.
            level.getEntities(FenteVo.ECHO, p.getBoundingBox().inflate(128), e -> !e.remnant())
                    .forEach(Entity::discard);
        }
    }
}
