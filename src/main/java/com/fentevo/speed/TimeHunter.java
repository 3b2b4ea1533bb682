/*
 * Server-side monster behind both Time Wraiths and the Black Flash, told apart by entity type.
 * hunt spawns one near a player and records that player's UUID as the quarry. Each server tick
 * then steers it toward the quarry, by flying drift for wraiths or by navigation and teleport
 * dashes for the Flash, and strikes once a second at close range. It discards itself when the
 * quarry is gone, dead, or its lifetime ends. Kills by a player lower strain and grant rewards,
 * and the Flash keeps a boss bar for nearby players.
 */
package com.fentevo.speed;

import com.fentevo.FenteVo;
import com.fentevo.Progression;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Time Wraiths and the Black Flash: hunters summoned by high strain that
 * chase a single quarry and vanish once it is gone or their time runs out.
 */
public class TimeHunter extends Monster {

    /**
     * Fixed from the entity type at construction, and every branch between wraith and Black Flash
     * behaviour reads it.
     */
    private final boolean flash;
    /**
     * UUID of the hunted player, set only by hunt; while it is null, the first server tick
     * discards the entity.
     */
    private UUID quarry;
    /**
     * Server ticks lived, compared against the 2,400 or 12,000 tick limit.
     */
    private int life;
    /**
     * Ticks until the Black Flash may dash, so the first dash can come after 40 ticks.
     */
    private int dashCooldown = 40;
    /**
     * Created only for the Black Flash on the server side, so it is null on clients and for
     * wraiths.
     */
    private ServerBossEvent bar;

    public TimeHunter(EntityType<? extends TimeHunter> type, Level level) {
        super(type, level);
        this.flash = type == FenteVo.BLACK_FLASH;
        this.setPersistenceRequired();
        if (!flash) {
            this.setNoGravity(true);
        }
        if (flash && !level.isClientSide()) {
            bar = new ServerBossEvent(getUUID(),
                Component.translatable("entity.fentevo.black_flash"),
                BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_10);
        }
    }

    public static AttributeSupplier.Builder wraith() {
        return Monster.createMonsterAttributes()
            .add(Attributes.MAX_HEALTH, 30D)
            .add(Attributes.ATTACK_DAMAGE, 6D)
            .add(Attributes.MOVEMENT_SPEED, 0.30D)
            .add(Attributes.FOLLOW_RANGE, 48D);
    }

    public static AttributeSupplier.Builder blackFlash() {
        return Monster.createMonsterAttributes()
            .add(Attributes.MAX_HEALTH, 300D)
            .add(Attributes.ATTACK_DAMAGE, 8D)
            .add(Attributes.MOVEMENT_SPEED, 0.42D)
            .add(Attributes.FOLLOW_RANGE, 96D)
            .add(Attributes.KNOCKBACK_RESISTANCE, 1D)
            .add(Attributes.ARMOR, 10D);
    }

    /** Spawns a hunter at a random point around the player and sets it on them. */
    public static TimeHunter hunt(ServerPlayer p, boolean blackFlash) {
        ServerLevel level = p.level();
        TimeHunter h = (blackFlash
            ? FenteVo.BLACK_FLASH : FenteVo.TIME_WRAITH).create(level, EntitySpawnReason.EVENT);
        if (h == null) {
            return null;
        }
        // Picks a random angle on a circle of radius 24 for the Flash or 12 for a wraith. Wraiths
        // appear 3 blocks above the player's feet, while the Flash is dropped onto the surface
        // height at that column.
        double a = p.getRandom().nextDouble() * Math.PI * 2D;
        double r = blackFlash ? 24D : 12D;
        Vec3 at = p.position().add(Math.cos(a) * r, blackFlash ? 0D : 3D, Math.sin(a) * r);
        if (blackFlash) {
            at = new Vec3(at.x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (int) Math.floor(at.x), (int) Math.floor(at.z)), at.z);
        }
        h.snapTo(at.x, at.y, at.z, 0F, 0F);
        h.quarry = p.getUUID();
        h.setTarget(p);
        level.addFreshEntity(h);
        level.sendParticles(ParticleTypes.SQUID_INK, at.x, at.y + 1, at.z, 40, 0.4, 0.8, 0.4, 0.05);
        level.playSound(null, h.blockPosition(), blackFlash ? SoundEvents.WARDEN_EMERGE : SoundEvents.VEX_CHARGE,
            SoundSource.HOSTILE, 1.4F, blackFlash ? 0.6F : 0.5F);
        return h;
    }

    public boolean hunting(Player p) {
        return p.getUUID().equals(quarry);
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level) || !isAlive() || isNoAi()) {
            return;
        }
        life++;
        // Looks up the quarry in this level only, so a quarry in another dimension counts as gone.
        ServerPlayer q = quarry == null ? null : (ServerPlayer) level.getPlayerByUUID(quarry);
        // Give up when the quarry is gone, dead, or the visit has run its
        // course (wraiths ~2 min, the Black Flash ~10 min).
        if (q == null || !q.isAlive() || life > (flash ? 12_000 : 2_400)) {
            level.sendParticles(ParticleTypes.SQUID_INK, getX(), getY() + 1, getZ(), 30, 0.4, 0.8, 0.4, 0.05);
            // Runs only when the quarry is still found but dead, so a departure or a timeout
            // leaves strain alone.
            if (q != null && !q.isAlive() && flash) {
                // The quarry died: the Black Flash halves its strain.
                Strain.add(q, -Strain.of(q) / 2F);
            }
            discard();
            return;
        }
        setTarget(q);
        // Wraiths aim 1.2 blocks above the quarry's feet, and the Flash aims at its feet.
        Vec3 to = q.position().add(0, flash ? 0D : 1.2D, 0D);
        Vec3 d = to.subtract(position());
        double dist = d.length();

        if (flash) {
            if (bar != null) {
                bar.setProgress(getHealth() / getMaxHealth());
                for (ServerPlayer p : level.players()) {
                    // Bar membership is refreshed every tick: players within 80 blocks are added
                    // and farther ones are removed.
                    if (p.distanceToSqr(this) < 80 * 80D) {
                        bar.addPlayer(p);
                    } else {
                        bar.removePlayer(p);
                    }
                }
            }
            // Flicker: short-range teleport dashes close the gap.
            if (--dashCooldown <= 0 && dist > 4D) {
                Vec3 land = to.subtract(d.normalize().scale(1.5D));
                SpeedFx.arc(level, position().add(0, 1, 0), land.add(0, 1, 0), 0xDCDCE8, 1.2F, 8);
                teleportTo(land.x, land.y, land.z);
                level.playSound(null, blockPosition(), SoundEvents.TRIDENT_RIPTIDE_3.value(), SoundSource.HOSTILE, 1.2F, 0.5F);
                // The next dash comes after 50 to 89 ticks.
                dashCooldown = 50 + getRandom().nextInt(40);
            } else {
                getNavigation().moveTo(q, 1.6D);
            }
            if (tickCount % 3 == 0) {
                level.sendParticles(ParticleTypes.SQUID_INK, getX(), getY() + 1, getZ(), 2, 0.3, 0.6, 0.3, 0.01);
            }
        } else {
            // Wraiths fly, drifting straight at the quarry.
            setDeltaMovement(getDeltaMovement().scale(0.8D).add(d.normalize().scale(0.06D)));
            getLookControl().setLookAt(q);
            if (tickCount % 4 == 0) {
                level.sendParticles(ParticleTypes.SMOKE, getX(), getY() + 0.5, getZ(), 2, 0.2, 0.4, 0.2, 0.01);
            }
        }

        // Contact is checked only on every 20th tick, which limits strikes to one per second
        // within 2.2 blocks for the Flash or 1.8 for a wraith.
        if (dist < (flash ? 2.2D : 1.8D) && tickCount % 20 == 0) {
            touch(level, q);
        }
    }

    private void touch(ServerLevel level, ServerPlayer q) {
        swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
        doHurtTarget(level, q);
        if (Speedster.is(q)) {
            SpeedData d = Speedster.data(q);
            // A speedster's charge drops by 300 on a Flash strike or by 80 on a wraith strike.
            Speedster.save(q, d.withCharge(d.charge() - (flash ? 300 : 80)));
            if (flash) {
                // The Black Flash also drains momentum.
                Speedster.spendMomentum(q, 1F);
            }
        }
        level.sendParticles(ParticleTypes.SQUID_INK, q.getX(), q.getY() + 1, q.getZ(), 12, 0.3, 0.5, 0.3, 0.05);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        if (bar != null) {
            bar.removeAllPlayers();
        }
        // Rewards apply only when the killing blow's entity is a server player, whether or not
        // that player was the quarry.
        if (source.getEntity() instanceof ServerPlayer p) {
            if (flash) {
                // Beating the Flash clears the killer's whole strain. For a speedster it also
                // records the boss unlock, applies withPoints(2) and grants 2500 XP.
                Strain.add(p, -Strain.of(p));
                if (Speedster.is(p)) {
                    Speedster.save(p, Speedster.data(p).withUnlock("boss:black_flash").withPoints(2));
                    Speedster.addXp(p, 2500);
                }
                SpeedVoice.say(p, Component.translatable("speed.fentevo.black_flash_beaten"));
                Progression.award(p, "black_flash");
            } else {
                // A slain wraith takes some strain with it.
                Strain.add(p, -20F);
                if (Speedster.is(p)) {
                    Speedster.addXp(p, 60);
                }
            }
        }
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Runs on every removal, including the discard at the end of a hunt, so no player keeps a
        // stale bar.
        if (bar != null) {
            bar.removeAllPlayers();
        }
        super.remove(reason);
    }

    /** A player who stops seeing it, by leaving its level or the game, loses the bar. */
    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        if (bar != null) bar.removePlayer(player);
    }

    @Override
    public boolean causeFallDamage(double distance, float multiplier, DamageSource source) {
        // Neither kind is ever hurt by falling.
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        // Never despawns for distance, so a hunt ends through its own checks, death or other
        // removal.
        return false;
    }
}
