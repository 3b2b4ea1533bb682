/*
 * Tracks grabs for a lantern power: a player whose power state has the SOAR bit can seize the
 * nearest suitable living creature ahead, carry it each tick while airborne and channeling, then
 * smash it down, drop it or throw it. grabOrThrow starts a grab, or throws the body already held.
 * tick runs per player and either moves the held body or ends the carry. tickThrown runs per level
 * and watches thrown bodies until they hit something or their time runs out. The three static maps
 * are shared by every player on the server.
 */
package com.fentevo;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Lets a lantern grab a nearby creature, carry it while flying, smash it into the ground or throw it.
 */
public final class Carry {

    private Carry() {
    }

    // Player UUID to the id of the body they are carrying
    private static final Map<UUID, Integer> CARRIED = new HashMap<>();
    /**
     * Player UUID to that player's position at the previous tick call; the difference gives the
     * per-tick motion used for carrying, smashing and releasing.
     */
    private static final Map<UUID, Vec3> LAST_POS = new HashMap<>();
    // Thrown entity id to {thrower id, ticks left}
    private static final Map<Integer, int[]> THROWN = new HashMap<>();

    /**
     * True while an entry exists, even if the held entity has already died or left; the next tick
     * call clears such entries.
     */
    public static boolean carrying(ServerPlayer player) {
        return CARRIED.containsKey(player.getUUID());
    }

    /**
     * A second use while holding always throws; a grab is attempted only when nothing is held.
     */
    public static void grabOrThrow(ServerPlayer player) {
        ServerLevel level = player.level();
        Entity carried = held(player);

        if (carried != null) {
            hurl(player, carried);
            return;
        }

        // Grabbing needs the SOAR bit in the power state; throwing does not.
        if ((LanternPowers.state(player) & LanternPowers.SOAR) == 0) return;

        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // The search box is the player's box stretched 4 blocks along the look vector and grown by
        // 1.5, filtered to living, non-boss, non-own-minion bodies under 3 blocks wide whose
        // center lies within about 72 degrees of the look direction (dot above 0.30). For example,
        // a creature straight ahead gives a dot near 1 and passes; one level with the player but
        // off to the side gives 0 and is skipped. The closest survivor wins.
        LivingEntity target = level.getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().expandTowards(look.scale(4)).inflate(1.5),
                        e -> e != player && e.isAlive() && !CorpsPowers.isBoss(e.getType())
                                && !Minions.isMinionOf(e, player.getUUID()) && e.getBbWidth() < 3.0f
                                && e.getBoundingBox().getCenter().subtract(eye).normalize().dot(look) > 0.30).stream()
                .min(Comparator.comparingDouble(player::distanceToSqr)).orElse(null);

        if (target == null) return;
        // Charge is spent only once a target exists; if spending 10 fails, nothing is stored and
        // the grab does nothing.
        if (!LanternPowers.spend(player, 10)) return;

        CARRIED.put(player.getUUID(), target.getId());
        level.playSound(null, target.blockPosition(), SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.PLAYERS, 1.0f, 0.7f);
        level.sendParticles(Corps.of(LanternPowers.ring(player)).bigDust, target.getX(), target.getY() + target.getBbHeight() / 2, target.getZ(), 20, 0.3, 0.3, 0.3, 0);
    }

    /**
     * Null when nothing is held or when the stored id matches no entity in the player's current
     * level.
     */
    private static Entity held(ServerPlayer player) {
        Integer id = CARRIED.get(player.getUUID());
        return id == null ? null : player.level().getEntity(id);
    }

    public static void tick(ServerPlayer player) {
        // Stores the new position and gets the old one in one call; on a player's first tick there
        // is no previous position, so motion is zero.
        Vec3 previous = LAST_POS.put(player.getUUID(), player.position());
        Vec3 motion = previous == null ? Vec3.ZERO : player.position().subtract(previous);
        Entity carried = held(player);

        // Drops a stale carry (body gone, dead or in another level) and does nothing more this
        // tick.
        if (CARRIED.containsKey(player.getUUID()) && (carried == null || !carried.isAlive() || carried.level() != player.level())) {
            CARRIED.remove(player.getUUID());
            return;
        }

        if (carried == null) return;

        ServerLevel level = player.level();
        double speed = motion.length();
        // Carrying continues only while the power state has a bit inside the 0xc mask set.
        boolean channeling = (LanternPowers.state(player) & 0xc) != 0;

        // Hold point in front of the player
        Vec3 look = player.getLookAngle();
        // The body is held ahead of the player, pushed out by half its width and centered 0.6
        // above the player's feet. For example, looking along +z with a body 0.6 wide and 1.8
        // tall: hold = position + (0, 0.6 - 0.9, 1.4 + 0.3) = position + (0, -0.3, 1.7).
        Vec3 hold = player.position().add(look.scale(1.4 + carried.getBbWidth() / 2)).add(0, 0.6 - carried.getBbHeight() / 2, 0);

        // Tests the body's box moved to the hold point; shrinking it by 0.05 lets it touch
        // surfaces without counting as blocked.
        boolean obstructed = !level.noCollision(carried, carried.getBoundingBox().move(hold.subtract(carried.position())).deflate(0.05));

        // Landing, losing the channel or hitting an obstruction ends the carry below.
        if (!obstructed && !player.onGround() && channeling) {
            carried.teleportTo(hold.x, hold.y, hold.z);
            // Giving the body the player's motion means a later release keeps the flight's
            // momentum; resetting fall distance stops a fall from building up while it is held.
            carried.setDeltaMovement(motion);
            carried.resetFallDistance();
            carried.needsSync = true;
            return;
        }

        // Above 0.45 blocks per tick the carry ends in a smash at the hold point; slower, the body
        // is simply let go with the player's motion.
        if (speed > 0.45) smash(player, carried, hold, speed);
        else release(player, carried, motion);
    }

    /**
     * Each entry's tick count falls by one per call, so a throw is tracked for at most 40 calls.
     */
    public static void tickThrown(ServerLevel level) {
        Iterator<Map.Entry<Integer, int[]>> iterator = THROWN.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, int[]> entry = iterator.next();
            Entity hurled = level.getEntity(entry.getKey());

            if (hurled == null) continue;

            int[] info = entry.getValue();
            // The count is decremented before it is tested, so the entry is removed on the call
            // where it reaches 0.
            if (!hurled.isAlive() || --info[1] <= 0) {
                iterator.remove();
                continue;
            }

            // Collisions count only after the first few ticks of flight
            if (info[1] < 37 && (hurled.horizontalCollision || hurled.onGround())) {
                // Impacts count from the fourth call: the count goes 39, 38, 37, 36 and only 36
                // passes the under-37 test, so a throw that starts on the ground or against a wall
                // does not hit at once.
                Entity thrower = level.getEntity(info[0]);
                // Speed has a floor of 0.6, so damage is at least 4 + 0.6 * 9 = 9.4; it reaches
                // the 24 cap at a speed of about 2.22.
                double power = Math.max(0.6, hurled.getDeltaMovement().length());
                if (hurled instanceof LivingEntity living) {
                    // Damage counts as the thrower's attack if the thrower is still a player in
                    // this level, otherwise as flying into a wall.
                    living.hurtServer(level, thrower instanceof ServerPlayer p ? level.damageSources().playerAttack(p) : level.damageSources().flyIntoWall(), (float) Math.min(24, 4 + power * 9));
                }

                impactFx(level, hurled.position(), thrower instanceof ServerPlayer p ? Corps.of(LanternPowers.ring(p)) : Corps.GREEN, power);
                iterator.remove();
            }
        }
    }

    /**
     * The carry entry is removed first, so the body counts as free for everything that follows.
     */
    private static void smash(ServerPlayer player, Entity carried, Vec3 at, double speed) {
        CARRIED.remove(player.getUUID());
        ServerLevel level = player.level();
        DamageSource blow = level.damageSources().playerAttack(player);

        if (carried instanceof LivingEntity living) {
            // Damage grows with carry speed: at 1.0 blocks per tick it is 6 + 11 = 17, and it is
            // capped at 30 from about 2.18.
            living.hurtServer(level, blow, (float) Math.min(30, 6 + speed * 11));
        }

        // Knock the carried body forward and up
        carried.setDeltaMovement(player.getLookAngle().scale(0.4).add(0, 0.3, 0));
        carried.needsSync = true;

        // Every other living entity within 3 blocks of the body's box takes 4 damage, except the
        // player and that player's minions.
        for (LivingEntity nearby : level.getEntitiesOfClass(LivingEntity.class, carried.getBoundingBox().inflate(3.0), n -> n != player && n != carried && !Minions.isMinionOf(n, player.getUUID()))) {
            nearby.hurtServer(level, blow, 4.0f);

            // The push is horizontal only, away from the hold point, with a fixed 0.45 upward
            // kick.
            Vec3 away = nearby.position().subtract(at).multiply(1, 0, 1).normalize().scale(1.2);
            nearby.setDeltaMovement(away.x, 0.45, away.z);
            nearby.needsSync = true;
        }
        impactFx(level, at, Corps.of(LanternPowers.ring(player)), speed);
        Progression.award(player, "superhero_landing");
    }

    /**
     * Shared by smash and throw impacts: explosion, dust, shockwave, shards and cloud particles in
     * the corps color plus two sounds.
     */
    private static void impactFx(ServerLevel level, Vec3 at, Corps corps, double power) {
        level.sendParticles(ParticleTypes.EXPLOSION, at.x, at.y, at.z, 1, 0, 0, 0, 0);
        level.sendParticles(corps.bigDust, at.x, at.y + 0.3, at.z, 50, 1.2, 0.4, 1.2, 0);
        level.sendParticles(LanternParticles.shockwave(corps.color, 4.5f), at.x, at.y + 0.1, at.z, 1, 0, 0, 0, 0);
        level.sendParticles(LanternParticles.shard(corps.color), at.x, at.y + 0.5, at.z, 14, 0.5, 0.3, 0.5, 0);
        level.sendParticles(ParticleTypes.CLOUD, at.x, at.y + 0.2, at.z, 20, 0.8, 0.1, 0.8, 0.05);

        level.playSound(null, BlockPos.containing(at), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.9f, 1.3f);
        level.playSound(null, BlockPos.containing(at), SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.6f, 0.6f);
    }

    /**
     * A slow drop: the body keeps the player's last per-tick motion and takes no damage.
     */
    private static void release(ServerPlayer player, Entity carried, Vec3 motion) {
        CARRIED.remove(player.getUUID());
        carried.setDeltaMovement(motion);
        carried.needsSync = true;
    }

    /**
     * The body is launched at 2.4 along the look vector with a small 0.15 lift.
     */
    private static void hurl(ServerPlayer player, Entity carried) {
        CARRIED.remove(player.getUUID());
        carried.setDeltaMovement(player.getLookAngle().scale(2.4).add(0, 0.15, 0));
        carried.needsSync = true;
        // The thrower is stored by entity id with 40 ticks to live; tickThrown uses it for damage
        // credit and impact color.
        THROWN.put(carried.getId(), new int[]{player.getId(), 40});

        player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.0f, 0.6f);
        LanternPowers.ringPose(player);
    }
}
