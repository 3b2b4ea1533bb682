package com.fentevo;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A loose lantern ring flying in for its chosen wielder. It flies to a spot
 * in front of its player and hovers there until they take it.
 */
public class RingEntity extends Entity implements ItemSupplier {

    /**
     * Holds a Corps ordinal. corps() clamps it, so an out-of-range value still maps to a real
     * corps instead of throwing.
     */
    private static final EntityDataAccessor<Integer> CORPS =
            SynchedEntityData.defineId(RingEntity.class, EntityDataSerializers.INT);
    /** Set once it settles beside its wielder. */
    private static final EntityDataAccessor<Boolean> ARRIVED =
            SynchedEntityData.defineId(RingEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * 6000 ticks, which is five minutes at 20 ticks per second. A ring that has lived longer than
     * this discards itself even if it never arrived.
     */
    private static final int GIVE_UP_TICKS = 20 * 60 * 5;

    /**
     * This is never written to save data. A ring loaded from disk has a null target and discards
     * itself on its first tick.
     */
    private UUID target;
    /** Where it settles, captured once on arrival. */
    private Vec3 hoverAt;
    /**
     * Velocity exists only on the server. Clients see the result through position updates from
     * setPos.
     */
    private Vec3 vel = Vec3.ZERO;
    /** The hover target, re-taken from the player's live position whenever
     *  the ring is more than 7 blocks away from it. */
    private Vec3 spot;

    /** Render-side pose state. */
    public float renderYaw;
    public float renderPitch;
    public float renderSpin;
    public float presented;

    public RingEntity(EntityType<? extends RingEntity> type, Level level) {
        super(type, level);
        // The flight path ignores terrain, so the ring passes through blocks.
        noPhysics = true;
    }

    /** Send the corps's ring flying in toward the player. */
    public static void send(ServerPlayer player, Corps corps) {
        ServerLevel level = player.level();
        RingEntity ring = new RingEntity(FenteVo.RING_ENTITY, level);
        double ang = level.getRandom().nextDouble() * Math.PI * 2;
        // Spawns 35 blocks above the player, but never higher than 2 blocks below the world's top.
        double y = Math.min(level.getMaxY() - 2, player.getY() + 35);
        // Starts 70 blocks away horizontally, at a random bearing around the player.
        ring.setPos(player.getX() + Math.cos(ang) * 70, y, player.getZ() + Math.sin(ang) * 70);
        // Cruise sideways so it sweeps in rather than dropping like a stone.
        Vec3 toward = player.position().subtract(ring.position()).normalize();
        // Crossing with straight up gives a horizontal vector perpendicular to the approach. The
        // ring starts at 0.9 blocks per tick sideways, in a random direction, plus 0.3 downward.
        ring.vel = toward.cross(new Vec3(0, 1, 0)).normalize()
                .scale(level.getRandom().nextBoolean() ? 0.9 : -0.9)
                .add(0, -0.3, 0);
        ring.target = player.getUUID();
        ring.entityData.set(CORPS, corps.ordinal());
        level.addFreshEntity(ring);
    }

    public boolean arrived() {
        return entityData.get(ARRIVED);
    }

    public Corps corps() {
        return Corps.values()[Mth.clamp(entityData.get(CORPS), 0, Corps.values().length - 1)];
    }

    /** The ring item this entity carries. */
    @Override
    public ItemStack getItem() {
        return new ItemStack(FenteVo.RINGS.get(corps()));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(CORPS, 0);
        builder.define(ARRIVED, false);
    }

    /**
     * Load and save are both empty on purpose. Target, hoverAt and velocity are all lost on
     * reload.
     */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Nothing is saved; a reloaded ring has no target and discards itself.
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {}

    @Override
    public void tick() {
        super.tick();
        // Movement and delivery run only on the server. The client just follows the synced
        // position and ARRIVED.
        if (!(level() instanceof ServerLevel level)) return;
        ServerPlayer player = target == null ? null
                : level.getServer().getPlayerList().getPlayer(target);
        // Gives up if the wielder is offline, in another dimension, or past the time limit.
        if (player == null || player.level() != level || tickCount > GIVE_UP_TICKS) {
            discard();
            return;
        }
        if (hoverAt == null) {
            // Ease toward a spot just in front of the player at about chest height.
            Vec3 facing = player.getLookAngle().multiply(1, 0, 1).normalize();
            Vec3 live = player.position().add(facing.scale(2.2)).add(0, 1.15, 0);
            // The target point is refreshed only while the ring is more than 7 blocks from it.
            // Closer in, the target is frozen, so small player movements don't keep the ring from
            // settling.
            if (spot == null || position().distanceTo(live) > 7) spot = live;
            Vec3 to = spot.subtract(position());
            double dist = to.length();
            // Top speed ramps with range: a far target comes at a run, one
            // already close eases off.
            double cap = Mth.clamp(dist * 0.13, 0.07, 1.5);
            // The threshold avoids dividing by a near-zero distance.
            Vec3 want = dist < 1.0E-3 ? Vec3.ZERO : to.scale(cap / dist);
            // Moves a fraction of the way toward the desired velocity each tick. Beyond 6 blocks
            // the 0.09 factor gives wide, sweeping turns; inside 6, 0.22 lets it brake.
            vel = vel.add(want.subtract(vel).scale(dist < 6.0 ? 0.22 : 0.09));
            setPos(position().add(vel));

            // Particle trail along the flight path.
            level.sendParticles(corps().dust, getX(), getY(), getZ(), 2, 0.03, 0.03, 0.03, 0);
            if (tickCount % 5 == 0) {
                level.sendParticles(LanternParticles.light(0xFFFFFF, 0.8f), getX(), getY(), getZ(), 1, 0, 0, 0, 0);
            }
            // Chime while flying in, rising in pitch as it nears.
            if (tickCount % 12 == 0) {
                level.playSound(null, blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                        SoundSource.PLAYERS, 0.8f, 0.8f + (float) Math.min(1.0, 6.0 / Math.max(1.0, dist)));
            }
            // Needs to be both close and slow, so a fast pass through the spot does not count as
            // arriving.
            if (dist < 0.2 && vel.length() < 0.12) arrive(level);
        } else {
            // Bob gently in place while waiting.
            setPos(hoverAt.add(Math.sin(tickCount * 0.05) * 0.03, Math.sin(tickCount * 0.1) * 0.08, 0));
            if (tickCount % 7 == 0) {
                double t = tickCount * 0.25;
                // A dust point circling the ring.
                for (int i = 0; i < 1; i++) {
                    double a = t + i * Math.PI;
                    level.sendParticles(corps().dust,
                            getX() + Math.cos(a) * 0.35, getY() + Math.sin(t * 0.7) * 0.15, getZ() + Math.sin(a) * 0.35,
                            1, 0, 0, 0, 0);
                }
            }
            // Soft chime while waiting.
            if (tickCount % 40 == 0) {
                level.playSound(null, blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                        SoundSource.PLAYERS, 0.4f, 1.5f);
            }
            // Walking into it collects it.
            if (player.getBoundingBox().inflate(0.6).contains(position())) deliver(player);
        }
    }

    private void arrive(ServerLevel level) {
        // Once hoverAt is set, every later tick takes the hover branch. ARRIVED is synced so the
        // client can tell too.
        hoverAt = position();
        entityData.set(ARRIVED, true);
        // A ring of dust around the landing spot.
        for (int i = 0; i < 24; i++) {
            double a = i * Math.PI * 2 / 24;
            level.sendParticles(corps().dust, getX() + Math.cos(a) * 0.6, getY(), getZ() + Math.sin(a) * 0.6,
                    1, 0, 0, 0, 0);
        }
        level.sendParticles(LanternParticles.light(0xFFFFFF, 1.0f), getX(), getY(), getZ(), 5, 0.05, 0.05, 0.05, 0.02);
        level.playSound(null, blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0f, 1.2f);
        level.playSound(null, blockPosition(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 0.5f, 1.8f);
    }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        // Only the chosen wielder collects by clicking. Anyone else's click still returns SUCCESS
        // and gets no ring.
        if (player instanceof ServerPlayer sp && sp.getUUID().equals(target)) deliver(sp);
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    /** Hand over the ring, its battery (and Indigo's staff), mark the player
     *  chosen, then vanish. */
    private void deliver(ServerPlayer player) {
        Corps corps = corps();
        ItemStack ring = getItem();
        // If the inventory is full, each item is dropped at the player instead of being lost.
        if (!player.getInventory().add(ring)) player.spawnAtLocation(player.level(), ring);
        ItemStack battery = new ItemStack(FenteVo.BATTERIES.get(corps));
        if (!player.getInventory().add(battery)) player.spawnAtLocation(player.level(), battery);
        if (corps == Corps.INDIGO) {
            // Indigo wielders also get the staff.
            ItemStack staff = new ItemStack(FenteVo.INDIGO_STAFF);
            if (!player.getInventory().add(staff)) player.spawnAtLocation(player.level(), staff);
        }
        Attention.markChosen(player, corps);

        ServerLevel level = player.level();
        level.sendParticles(corps.bigDust, player.getX(), player.getY() + 1.0, player.getZ(),
                60, 0.5, 0.9, 0.5, 0);
        level.sendParticles(LanternParticles.glyph(corps.color), player.getX(), player.getY() + 1.0, player.getZ(),
                8, 0.5, 0.6, 0.5, 0);
        // A shockwave ring at the player's feet.
        level.sendParticles(LanternParticles.shockwave(corps.color, 3.0f),
                player.getX(), player.getY() + 0.1, player.getZ(), 1, 0, 0, 0, 0);
        level.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.2f, 1.4f);
        level.playSound(null, player.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 0.5f, 1.8f);

        // The worn-ring check below decides between announcing the collection and handling a
        // second ring.
        RingVoice.say(player, corps,
                Component.translatable("chosen.fentevo." + corps.id, player.getName()));
        // Without a worn ring yet, announce the collection; otherwise this is a second ring.
        if (LanternPowers.ring(player).isEmpty()) {
            RingVoice.say(player, corps, Component.translatable("voice.fentevo.ring_collected"));
        } else {
            DualRings.arrivedSecond(player, corps);
        }
        // The entity is removed only after every effect and message has used its corps.
        discard();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Rejects all damage, so the ring cannot be destroyed while in flight or hovering.
        return false;
    }
}
