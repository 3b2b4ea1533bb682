/*
 * Runs boss speedsters that hunt a single player. The static check, polled with a player, picks
 * the first unbeaten rival the player's Speed Level has reached and hands it to challenge, which
 * spawns it near the player and binds it to that player's UUID. From then on, tick drives the
 * fight with three countdown timers (dash, bolt, trick) and a boss bar, and ends the hunt once the
 * quarry is gone or time runs out. die pays the killer, or failing that the quarry, with an
 * unlock, points, XP and possibly a legacy. NEXT_TRY is static state shared across all players,
 * holding each one's earliest next attempt in server ticks.
 */
package com.fentevo.speed;

import com.fentevo.FenteVo;
import com.fentevo.Progression;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Rivals: boss speedsters that hunt one player once they reach the
 * rival's level, and may teach a legacy when beaten.
 */
public class SpeedRival extends Monster {

    /**
     * Declaration order matters: check walks values() in this order and stops at the first
     * eligible kind, so lower-level rivals come first. The constructor arguments run id, level,
     * health, damage, lightning, teaches, xp, points, so xp and points come after teaches.
     */
    public enum Kind {
        INERTIA("inertia", 10, 220, 7, 0xB8B0D8,  Legacy.INERTIA, 800, 1),
        ZOOM   ("zoom",    15, 320, 9, 0x9AA0B8,  Legacy.ZOOM,    1200, 1),
        REVERSE("reverse_flash", 20, 420, 10, 0xE0201A, Legacy.REVERSE, 1600, 2),
        SAVITAR("savitar",  25, 600, 13, 0x8FD0FF, null, 3000, 3),
        GODSPEED("godspeed", 28, 720, 14, 0xFFF0B0, null, 3600, 3);

        /**
         * Used to build translation keys, the "boss:" unlock, the advancement id and lookups in
         * of.
         */
        public final String id;
        public final int level, health, damage, lightning;
        public final int xp;
        public final int points;
        public final Legacy teaches;

        Kind(String id, int level, int health, int damage, int lightning, Legacy teaches,
             int xp, int points) {
            this.id = id; this.level = level; this.health = health;
            this.damage = damage; this.lightning = lightning; this.teaches = teaches;
            this.xp = xp; this.points = points;
        }

        /**
         * Linear scan that returns null for an unknown id, so callers must handle null.
         */
        public static Kind of(String id) {
            for (Kind k : values()) if (k.id.equals(id)) return k;
            return null;
        }

        /**
         * Looks up this kind's registered entity type in FenteVo.RIVALS.
         */
        public EntityType<SpeedRival> type() {
            return FenteVo.RIVALS.get(this);
        }
    }

    public final Kind kind;
    /**
     * UUID of the one player being hunted; it is set only by challenge.
     */
    private UUID quarry;
    /**
     * Ticks this rival has been alive on the server; once it passes 12000, tick ends the hunt.
     */
    private int life;

    public SpeedRival(EntityType<? extends SpeedRival> type, Level level, Kind kind) {
        super(type, level);
        this.kind = kind;
        setPersistenceRequired();
        // The bar exists only on the server side, so client instances hold null; remove and
        // stopSeenByPlayer check for that.
        bar = level.isClientSide() ? null : new ServerBossEvent(getUUID(),
                Component.translatable("entity.fentevo." + kind.id),
                BossEvent.BossBarColor.RED,
                BossEvent.BossBarOverlay.NOTCHED_10);
    }

    /**
     * Per-kind health and damage; Savitar alone gets 18 armour instead of 6.
     */
    public static AttributeSupplier.Builder attributes(Kind k) {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, k.health)
                .add(Attributes.ATTACK_DAMAGE, k.damage)
                .add(Attributes.MOVEMENT_SPEED, 0.42)
                .add(Attributes.FOLLOW_RANGE, 96.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.ARMOR, k == Kind.SAVITAR ? 18.0 : 6.0);
    }

    // ---- the trigger ----

    /** At most once per in-game day a speedster may meet a rival — never while
     *  one is already hunting them nearby, and only for a Speed Level they have reached. */
    private static final Map<UUID, Long> NEXT_TRY = new HashMap<>();

    static void check(ServerPlayer p) {
        // Runs only on every hundredth tick of the player's own counter, and never for creative or
        // spectator players or inside the Speed Force realm.
        if (p.tickCount % 100 != 0 || p.isCreative() || p.isSpectator() || SpeedRealm.in(p)) return;
        SpeedData d = Speedster.data(p);
        long now = p.level().getServer().getTickCount();
        // A player with no entry defaults to 0, so they can be challenged on the first eligible
        // check.
        if (NEXT_TRY.getOrDefault(p.getUUID(), 0L) > now) return;
        // the first rival reached and not yet beaten
        for (Kind k : Kind.values()) {
            // Example: at level 16 with "boss:inertia" unlocked, INERTIA is skipped and ZOOM
            // (level 15) is chosen; REVERSE at 20 is not yet reached.
            if (d.level() < k.level || d.unlocked().contains("boss:" + k.id)) continue;
            // no Reverse-Flash rival for a speedster of the Reverse legacy
            if (k == Kind.REVERSE && d.legacyType() == Legacy.REVERSE) continue;
            // A rival already hunting this player within 128 blocks aborts the check without
            // setting the cooldown, so it is retried 100 ticks later.
            if (!p.level().getEntitiesOfClass(SpeedRival.class,
                    p.getBoundingBox().inflate(128), r -> r.hunting(p)).isEmpty()) return;
            challenge(p, k);
            // The cooldown is set only after a challenge: 24000 ticks is one in-game day.
            NEXT_TRY.put(p.getUUID(), now + 24000);
            return;
        }
    }

    /** They do not make it to you. They appear. */
    public static SpeedRival challenge(ServerPlayer p, Kind k) {
        ServerLevel level = p.level();
        // If creation fails, null is returned and nothing is spawned.
        SpeedRival r = k.type().create(level, EntitySpawnReason.EVENT);
        if (r == null) return null;
        // Random direction at a fixed horizontal distance of 18 blocks.
        double a = p.getRandom().nextDouble() * Math.PI * 2;
        Vec3 at = p.position().add(Math.cos(a) * 18, 0, Math.sin(a) * 18);
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(at.x), (int) Math.floor(at.z));
        // The surface height is used only when it is within 12 blocks of the player's Y. Example:
        // a player at Y 20 under a surface at Y 70 differs by 50, so the rival is placed at Y 20.
        r.snapTo(at.x, Math.abs(y - p.getY()) < 12 ? y : p.getY(), at.z, 0, 0);
        // If that spot collides with blocks, fall back to the surface height.
        if (!level.noCollision(r)) r.snapTo(at.x, y, at.z, 0, 0);
        // Quarry is set before the entity is added, so its first tick already knows whom it hunts.
        r.quarry = p.getUUID();
        r.setTarget(p);
        level.addFreshEntity(r);
        SpeedFx.arc(level, r.position().add(0, 30, 0), r.position().add(0, 1, 0), k.lightning, 1.4f, 10);
        level.playSound(null, r.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 1.2f, 1.3f);
        SpeedVoice.say(p, Component.translatable("speed.fentevo.rival." + k.id));
        return r;
    }

    /**
     * False for every player while quarry is null.
     */
    public boolean hunting(Player p) { return p.getUUID().equals(quarry); }

    private final ServerBossEvent bar;
    /**
     * Countdowns in ticks, decremented once per server tick; the first dash, bolt and trick come
     * after 40, 60 and 120 ticks.
     */
    private int dash = 40, bolt = 60, trick = 120;
    private boolean rewound;

    @Override
    // the rival's life is counted in ticks
    public void tick() {
        super.tick();
        // Only the server runs the fight; the vanilla tick above still runs everywhere.
        if (!(level() instanceof ServerLevel level) || !isAlive() || isNoAi()) return;
        life++;
        ServerPlayer q = quarry == null ? null : (ServerPlayer) level.getPlayerByUUID(quarry);
        // The quarry is offline, dead, in another level, or 12000 ticks (ten minutes at 20 per
        // second) have passed. The "rival won" line is spoken only when the quarry is dead.
        if (q == null || !q.isAlive() || q.level() != level || life > 12000) {
            // the hunt is over, they wandered off, or time ran out
            if (q != null && !q.isAlive()) SpeedVoice.say(q, Component.translatable("speed.fentevo.rival_won." + kind.id));
            SpeedFx.burst(level, position().add(0, 1, 0), kind.lightning, 30);
            discard();
            return;
        }
        setTarget(q);
        bar.setProgress(getHealth() / getMaxHealth());
        // The bar is shown to every player within 80 blocks and is re-evaluated each tick as they
        // move.
        for (ServerPlayer p : level.players())
            if (p.distanceToSqr(this) < 80 * 80) bar.addPlayer(p);
            else bar.removePlayer(p);

        Vec3 to = q.position();
        Vec3 d = to.subtract(position());
        double dist = d.length();

        // every rival dashes: a lightning jump to just short of you
        if (--dash <= 0 && dist > 4) {
            // Lands 1.6 blocks short along the line to the player. Example: rival at x 0 and
            // player at x 10 gives a landing at x 8.4.
            Vec3 land = to.subtract(d.normalize().scale(1.6));
            SpeedFx.arc(level, position().add(0, 1, 0), land.add(0, 1, 0), kind.lightning, 1.0f, 6);
            teleportTo(land.x, land.y, land.z);
            level.playSound(null, blockPosition(), SoundEvents.TRIDENT_RIPTIDE_2.value(), SoundSource.HOSTILE, 1.0f, 1.3f);
            // Next dash in 40 to 79 ticks.
            dash = 40 + getRandom().nextInt(40);
        } else {
            // Also runs on every tick the dash is still counting down.
            getNavigation().moveTo(q, 1.7);
        }

        if (--bolt <= 0 && dist < 28) {
            // a lightning bolt thrown at mid range
            SpeedFx.arc(level, position().add(0, 1.4, 0), q.position().add(0, 1, 0), kind.lightning, 0.9f, 6);
            // The bolt does 70% of base damage; for Savitar, 13 × 0.7 = 9.1.
            q.hurtServer(level, level.damageSources().mobAttack(this), kind.damage * 0.7f);
            bolt = 60 + getRandom().nextInt(40);
        }
        if (--trick <= 0) {
            trick(level, q, dist);
            // After the first trick at 120 ticks, later ones come every 140 to 199 ticks.
            trick = 140 + getRandom().nextInt(60);
        }

        // The rewind happens once: 420 max health means dropping below 126 restores it to 252.
        if (kind == Kind.REVERSE && !rewound && getHealth() < getMaxHealth() * 0.3f) {
            // Reverse-Flash rewinds his wounds once, below 30% health
            rewound = true;
            setHealth(getMaxHealth() * 0.6f);
            level.sendParticles(ParticleTypes.REVERSE_PORTAL,
                    getX(), getY() + 1, getZ(), 60, 0.4, 0.8, 0.4, 0.1);
            SpeedVoice.say(q, Component.translatable("speed.fentevo.rival_rewind"));
        }

        // melee up close
        if (dist < 2.2 && tickCount % 16 == 0) {
            doHurtTarget(level, q);
            // and each hit drains a speedster's charge
            if (Speedster.is(q)) Speedster.save(q, Speedster.data(q).withCharge(Speedster.data(q).charge() - 40));
        }

        // Sparks every other tick mark the rival's trail.
        if (tickCount % 2 == 0)
            level.sendParticles(SpeedFx.spark(kind.lightning), getX(), getY() + 1, getZ(),
                    2, 0.3, 0.5, 0.3, 0.0);
    }

    private void trick(ServerLevel level, ServerPlayer q, double dist) {
        switch (kind) {
            // Only within 14 blocks. The explosion uses interaction NONE, so it does not break
            // blocks, and the slowness lasts 60 ticks at amplifier 1.
            case INERTIA -> {  // a blast at your feet that slows you
                if (dist < 14) {
                    SpeedEffect.spawn(level, SpeedEffect.CRACKS, q.position().add(0, 1, 0),
                            new Vec3(0, 1, 0), 2.0f, kind.lightning, 8, 0, null);
                    level.explode(this, q.getX(), q.getY() + 0.5, q.getZ(), 1.6f, false,
                            Level.ExplosionInteraction.NONE);
                    q.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1));
                }
            }
            case ZOOM -> {  // slows everyone nearby to a crawl
                // Affects every player within 12 blocks, not only the quarry.
                for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class,
                        getBoundingBox().inflate(12))) {
                    p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 3));
                    p.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, 80, 2));
                    // and drains a speedster's momentum
                    if (Speedster.is(p)) Speedster.spendMomentum(p, 1f);
                }
                SpeedEffect.spawn(level, SpeedEffect.RING, position().add(0, 1, 0),
                        new Vec3(0, 1, 0), 12.0f, kind.lightning, 14, 0, null);
                // then a sonic boom knocks everyone close away
                for (LivingEntity l : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(7),
                        e -> e != this))
                    l.push(l.getX() - getX(), 0.7, l.getZ() - getZ());
                level.playSound(null, blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 1.0f, 0.8f);
            }
            // Outside 5 blocks, dash is set to 0, so next tick's decrement triggers a dash if the
            // player is more than 4 blocks away. Up close, the hit is 1.6 × 10 = 16.
            case REVERSE -> {  // a heavy hit up close; otherwise dash at once
                if (dist < 5) {
                    q.hurtServer(level, level.damageSources().mobAttack(this), kind.damage * 1.6f);
                    SpeedEffect.spawn(level, SpeedEffect.FISTS, position().add(0, 1.4, 0),
                            q.position().subtract(position()), 1.0f, kind.lightning, 10, 0, null);
                }
                else dash = 0;
            }
            case SAVITAR -> {  // lightning strikes around you
                for (int i = 0; i < 4; i++) {
                    // Four random points within ±3 blocks of the player, horizontally.
                    Vec3 at = q.position().add(
                            (getRandom().nextDouble() - 0.5) * 6, 0, (getRandom().nextDouble() - 0.5) * 6);
                    SpeedFx.arc(level, at.add(0, 18, 0), at, kind.lightning, 1.6f, 8);
                    // Each strike deals a fixed 8 to every living thing near its point except the
                    // rival, including other players and mobs.
                    for (LivingEntity l : level.getEntitiesOfClass(LivingEntity.class,
                            new AABB(at, at).inflate(1.8), e -> e != this))
                        l.hurtServer(level, level.damageSources().lightningBolt(), 8f);
                }
                level.playSound(null, q.blockPosition(), SoundEvents.LIGHTNING_BOLT_IMPACT,
                        SoundSource.HOSTILE, 1.4f, 0.8f);
            }
            case GODSPEED -> {  // split into copies that strike from around you
                for (int i = 0; i < 3; i++) {
                    // Each copy adds its own random angle to a 120° step, so the three copies are
                    // not evenly spaced.
                    double a = getRandom().nextDouble() * Math.PI * 2 + i * Math.PI * 2 / 3;
                    Vec3 from = q.position().add(Math.cos(a) * 3, 1, Math.sin(a) * 3);
                    SpeedFx.arc(level, from, q.position().add(0, 1, 0), kind.lightning, 0.9f, 6);
                    SpeedFx.burst(level, from, kind.lightning, 14);
                    // each copy hits
                    q.hurtServer(level, level.damageSources().mobAttack(this), kind.damage * 0.55f);
                }
                // and a burst where you stand
                SpeedEffect.spawn(level, SpeedEffect.RING, q.position().add(0, 1, 0),
                        new Vec3(0, 1, 0), 4.0f, kind.lightning, 10, 0, null);
                level.playSound(null, q.blockPosition(), SoundEvents.TRIDENT_RIPTIDE_3.value(),
                        SoundSource.HOSTILE, 1.2f, 1.4f);
                SpeedVoice.say(q, Component.translatable("speed.fentevo.godspeed_split"));
            }
        }
    }

    @Override
    public void die(DamageSource source) {
        // Vanilla death handling runs first; the rewards below are server-only.
        super.die(source);
        if (!(level() instanceof ServerLevel level)) return;
        bar.removeAllPlayers();
        // The killing player wins; otherwise the quarry is credited even if something else dealt
        // the final blow.
        ServerPlayer winner = source.getEntity() instanceof ServerPlayer sp ? sp
                : quarry == null ? null
                : (ServerPlayer) level.getPlayerByUUID(quarry);
        // Only speedsters are rewarded; anyone else gets nothing.
        if (winner == null || !Speedster.is(winner)) return;
        // the beaten rival is recorded, pays its points and may teach its legacy
        SpeedData dd = Speedster.data(winner).withUnlock("boss:" + kind.id)
                .withPoints(kind.points);
        // Savitar and Godspeed teach nothing, since their teaches is null.
        if (kind.teaches != null)
            dd = dd.withUnlock("legacy:" + kind.teaches.id);
        Speedster.save(winner, dd);
        Speedster.addXp(winner, kind.xp);
        SpeedVoice.say(winner, Component.translatable("speed.fentevo.rival_beaten." + kind.id));
        Progression.award(winner, "rival_" + kind.id);
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Covers every removal path, including the discard in tick, so no player keeps a stale
        // bar.
        if (bar != null) bar.removeAllPlayers();
        super.remove(reason);
    }

    /** A player who stops seeing it, by leaving its level or the game, loses the bar. */
    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        if (bar != null) bar.removePlayer(player);
    }

    /**
     * Dashes teleport and knockback can launch it, but it never takes fall damage.
     */
    @Override
    public boolean causeFallDamage(double fall, float mult, DamageSource src) {
        return false;
    }

    /**
     * Together with setPersistenceRequired, this means only tick's end conditions or death remove
     * it.
     */
    @Override
    public boolean removeWhenFarAway(double d) { return false; }
}
