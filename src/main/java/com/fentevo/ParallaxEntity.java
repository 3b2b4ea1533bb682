/*
 * Runs a hovering boss as a per-tick state machine on the server: tick() refreshes the boss bar,
 * moves the phase forward from the health ratio, picks a target, then either drifts home or
 * dispatches on the synced action code to one attack handler. Each handler reads actionTime(0) to
 * step through telegraph, strike and recovery, then calls act(A_NONE) to return to hovering, where
 * a cooldown counts down to chooseAttack. Several fields carry state between handlers: the seized
 * player, the rain marks, the summoned mobs and the anchors. release(), die() and remove() clear
 * that state. The static watchCage hook spawns him near a fixed point in one dimension, but not
 * within 24000 ticks of the last recorded defeat and not while another one stands within 160
 * blocks of the player.
 */
package com.fentevo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Parallax, the fear boss of Qward.
 *
 * He hovers over his target and picks one telegraphed attack per cooldown
 * (bolts, lunge, sweep, seize, rain). A periodic fear pulse blinds and slows
 * players who are not fearless, and he heals from every afraid player nearby.
 * Phases follow his health: flesh, possession, impurity, anchored (shielded
 * until four anchors are destroyed) and finally frenzy.
 */
public class ParallaxEntity extends Monster {

    // action codes
    public static final int A_NONE = 0, A_BOLT = 1, A_LUNGE = 2, A_ROAR = 3,
            A_SWEEP = 4, A_SEIZE = 5, A_RAIN = 6;
    // phases
    public static final int P_FLESH = 0, P_POSSESSION = 1, P_IMPURITY = 2,
            P_ANCHORED = 3, P_FRENZY = 4;

    /**
     * Current action code, synced so the client can read action() and time its visuals.
     */
    private static final EntityDataAccessor<Integer> ACTION =
            SynchedEntityData.defineId(ParallaxEntity.class, EntityDataSerializers.INT);
    /**
     * Value of tickCount when the current action began; actionTime subtracts it, so every action
     * is timed from zero.
     */
    private static final EntityDataAccessor<Integer> ACTION_START =
            SynchedEntityData.defineId(ParallaxEntity.class, EntityDataSerializers.INT);
    /**
     * Current phase, synced and saved. updatePhase only moves it forward, and only the anchors
     * falling moves it from anchored to frenzy.
     */
    private static final EntityDataAccessor<Integer> PHASE =
            SynchedEntityData.defineId(ParallaxEntity.class, EntityDataSerializers.INT);

    /**
     * Particle tint shared by every fear telegraph, beam, tether and burst below.
     */
    public static final LanternParticles.Tint FEAR =
            LanternParticles.light(0xFFD21F, 1.8f);

    /**
     * The boss bar is keyed by this entity's UUID. Its progress is set each server tick. Players
     * are added or removed both by the 96-block check in tick and by the seen/unseen callbacks.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(getUUID(),
            Component.translatable("entity.fentevo.parallax")
                    .withStyle(ChatFormatting.YELLOW),
            BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.NOTCHED_12);

    /**
     * Anchor point for idle drifting and for the ring of anchors. It is not saved, so it is reset
     * from the current position on the first server tick after a load; watchCage sets it earlier.
     */
    private Vec3 home;
    /**
     * Aim point for the next bolt. It is fixed at the start of each telegraph, so a target that
     * moves during the wind-up can step out of the blast.
     */
    private Vec3 boltTo;
    /**
     * cooldown and pulse count down once per tick, so the first attack choice comes after 80 ticks
     * and the first fear pulse after 160. orbit grows by one per hover call and drives the orbit
     * angle. boltsLeft counts the bolts remaining in the current volley.
     */
    private int cooldown = 80, pulse = 160, orbit, boltsLeft;
    /**
     * Damage taken while holding a player; more than 40 in total makes him let go.
     */
    private float seizeDamage;
    /**
     * Player currently held by a seize, or null. chooseAttack only offers a seize while this is
     * null.
     */
    private ServerPlayer seized;
    /**
     * Ground marks for the rain attack: chooseAttack fills them, and tickRain draws rings on them,
     * strikes them and clears them.
     */
    private final java.util.List<Vec3> rain = new java.util.ArrayList<>();
    /**
     * Mobs he summoned. Dead ones are pruned every tick, and possess and chooseAttack cap the list
     * at 6 live entries.
     */
    private final java.util.List<Mob> spawned = new java.util.ArrayList<>();

    /**
     * Block column of the cage; watchCage spawns him over x 0, z 170.
     */
    public static final int CAGE_X = 0;
    public static final int CAGE_Z = 170;

    public ParallaxEntity(EntityType<? extends ParallaxEntity> type, Level level) {
        super(type, level);
        // he hovers; no gravity
        setNoGravity(true);
        // Experience dropped on death.
        this.xpReward = 1500;
        // Marked persistent, and removeWhenFarAway returns false, so he never despawns.
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // With 1200 health, the phase thresholds in updatePhase fall at 900, 600 and 300 health.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1200.0)
                .add(Attributes.ARMOR, 12.0)
                .add(Attributes.FOLLOW_RANGE, 96.0)
                .add(Attributes.ATTACK_DAMAGE, 14.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.35);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A new entity starts with no action, starts timing at tick 0 and begins in the flesh
        // phase.
        builder.define(ACTION, A_NONE);
        builder.define(ACTION_START, 0);
        builder.define(PHASE, P_FLESH);
    }

    public int action() {
        return entityData.get(ACTION);
    }

    public int phase() {
        return entityData.get(PHASE);
    }

    /** Ticks (plus partial) since the current action began. */
    public float actionTime(float partial) {
        // Example: an action that started at tick 100, read at tickCount 112 with a partial tick
        // of 0.5, gives 12.5. Server code passes 0 and casts to int, so whole-tick checks such as
        // == 12 fire exactly once.
        return (tickCount - entityData.get(ACTION_START)) + partial;
    }

    /**
     * Sets both the action and its start together, so every handler times itself from the moment
     * it was chosen.
     */
    private void act(int action) {
        entityData.set(ACTION, action);
        entityData.set(ACTION_START, tickCount);
    }

    /** Yellow bearers, Green bearers who passed the fear trial, and creative
     *  or spectator players ignore his fear effects. */
    public static boolean fearless(Player p) {
        // Looks up the player's corps and checks for the fear trial; the creative and spectator
        // checks are independent of the corps.
        Corps c = CorpsPowers.corpsOf(p);
        return c == Corps.YELLOW
                || (c == Corps.GREEN && Wardrobe.trialDone(p, "fear"))
                || p.isCreative() || p.isSpectator();
    }

    /**
     * Living, non-spectator players inside this entity's bounding box grown by r on every side.
     * The search area is a box, not a sphere.
     */
    private java.util.List<ServerPlayer> near(ServerLevel level, double r) {
        return level.getEntitiesOfClass(ServerPlayer.class, getBoundingBox().inflate(r),
                p -> p.isAlive() && !p.isSpectator());
    }

    @Override
    public void tick() {
        super.tick();
        // On the client he only gives off ambient particles. All behaviour below runs on the
        // server.
        if (!(level() instanceof ServerLevel level)) {
            for (int i = 0; i < 3; i++) {
                level().addParticle(ParticleTypes.WAX_ON, getRandomX(3), getRandomY(),
                        getRandomZ(3), 0, 0.05, 0);
            }
            return;
        }
        // home is null on the first server tick after a spawn or a load. The anchor list is not
        // saved either, so in the anchored phase it is rebuilt from live tagged mobs within 160
        // blocks.
        if (home == null) {
            home = position();
            // Reloaded while anchored: the anchors still standing within 160 blocks, where no
            // second Parallax is raised, are his again.
            if (phase() == P_ANCHORED) {
                anchors.addAll(level.getEntitiesOfClass(Mob.class, getBoundingBox().inflate(160),
                        m -> m.isAlive() && m.entityTags().contains(ANCHOR_TAG)));
            }
        }
        // With no AI he keeps his home and his anchors, but the boss bar, phases and attacks all
        // stop.
        if (isNoAi()) {
            return;
        }
        bossBar.setProgress(getHealth() / getMaxHealth());
        for (ServerPlayer p : level.players()) {
            // Players outside 96 blocks, or dead, lose the bar each tick, even if the tracking
            // callback added them.
            if (p.distanceToSqr(this) < 96 * 96 && p.isAlive()) {
                bossBar.addPlayer(p);
            } else {
                bossBar.removePlayer(p);
            }
        }
        // Phase changes are checked before the target check, so damage taken while he has no
        // target still advances the phase.
        updatePhase(level);

        LivingEntity target = getTarget();
        // He drops his target if it is dead, more than 96 blocks away, or a creative or spectator
        // player. He then takes the nearest player within 72 blocks, or none if that player is
        // creative or a spectator.
        if (target == null || !target.isAlive() || target.distanceToSqr(this) > 96 * 96
                || (target instanceof Player p0 && (p0.isCreative() || p0.isSpectator()))) {
            Player p = level.getNearestPlayer(this, 72);
            target = (p != null && !p.isCreative() && !p.isSpectator()) ? p : null;
            setTarget(target);
        }
        // Pruning the dead frees room under the summon cap of 6.
        spawned.removeIf(m -> !m.isAlive());
        // tickRain runs before the no-target return, so a rain volley already marked still strikes
        // and ends on schedule.
        tickRain(level);
        if (target == null) {
            // With no target he drifts to 14 blocks above home. Velocity is damped by 0.8 and
            // gains 2% of the remaining offset per tick; 20 blocks away, that adds 0.4 per tick.
            Vec3 to = home.add(0, 14, 0).subtract(position());
            setDeltaMovement(getDeltaMovement().scale(0.8).add(to.scale(0.02)));
            // Drops any held player once there is no target.
            release();
            return;
        }

        int phase = phase();
        fearPulse(level, phase);
        // Once a second from the impurity phase onward, including anchored and frenzy, he heals
        // from afraid players.
        if (phase >= P_IMPURITY && tickCount % 20 == 0) {
            feed(level);
        }
        // ANCHORED: shielded until every anchor is destroyed, then frenzy
        if (phase == P_ANCHORED) {
            anchors.removeIf(a -> !a.isAlive());
            hover(target, 0.6, 26);
            if (tickCount % 10 == 0) {
                for (Mob a : anchors) {
                    beam(level, a.position().add(0, 0.8, 0),
                            position().add(0, 2.0, 0));
                }
            }
            // If no anchor managed to spawn, the list is already empty and frenzy begins on the
            // next tick.
            if (anchors.isEmpty()) {
                entityData.set(PHASE, P_FRENZY);
                title(level, "frenzy", "frenzy_sub");
                say(level, "frenzy_say");
                // The roar gives a 40-tick pause before the first frenzy attack.
                act(A_ROAR);
                level.playSound(null, blockPosition(), SoundEvents.ENDER_DRAGON_GROWL,
                        SoundSource.HOSTILE, 4.0f, 0.6f);
            }
            return;
        }
        switch (action()) {
            case A_NONE -> {
                // hover and CHOOSE
                hover(target, 1.0, phase == P_POSSESSION ? 22 : 15);
                // The cooldown only counts down while idle, so the length of an attack adds to the
                // gap between choices.
                if (--cooldown <= 0) {
                    chooseAttack(level, target, phase);
                }
            }
            case A_BOLT -> doBolts(level, target);
            case A_LUNGE -> doLunge(level, target);
            case A_ROAR -> {
                hover(target, 0.3, 16);
                // A roar, whether from a phase change, from possess or from the intro, lasts 41
                // ticks before he is idle again.
                if (actionTime(0) > 40) {
                    act(A_NONE);
                }
            }
            case A_SWEEP -> doSweep(level);
            case A_SEIZE -> doSeize(level);
            case A_RAIN -> {
                hover(target, 0.5, 20);
                // the telegraph and the strikes are handled in tickRain
            }
            default -> {
            }
        }
    }

    /**
     * Phase from the health ratio: above 0.75 flesh, above 0.5 possession, above 0.25 impurity,
     * else anchored. Example: 550 of 1200 gives 0.458, which is impurity. Past anchored this
     * method does nothing. A single large hit can skip phases, and then only the reached phase's
     * title and setup run.
     */
    private void updatePhase(ServerLevel level) {
        float hp = getHealth() / getMaxHealth();
        int now = phase();
        if (now >= P_ANCHORED) {
            return;
        }
        int want = hp > 0.75f ? P_FLESH
                : hp > 0.50f ? P_POSSESSION
                : hp > 0.25f ? P_IMPURITY : P_ANCHORED;
        // Phases never go back, so healing above a threshold does not undo a phase.
        if (want <= now) {
            return;
        }
        entityData.set(PHASE, want);
        // A phase change interrupts whatever he was doing. release() drops a held player, and
        // act(A_ROAR) replaces the current action.
        release();
        act(A_ROAR);
        level.playSound(null, blockPosition(), SoundEvents.ENDER_DRAGON_GROWL,
                SoundSource.HOSTILE, 4.0f, 0.5f);
        level.sendParticles(LanternParticles.shockwave(0xFFD21F, 30), getX(), getY(), getZ(),
                1, 0, 0, 0, 0);
        // The chat key is built from the number, for example parallax.fentevo.phase2 for impurity.
        say(level, "phase" + want);
        if (want == P_POSSESSION) {
            title(level, "phase_possession", "phase_possession_sub");
        }
        if (want == P_IMPURITY) {
            title(level, "phase_impurity", "phase_impurity_sub");
        }
        if (want == P_ANCHORED) {
            raiseAnchors(level);
        }
    }

    /**
     * Picks the next attack and performs its one-time setup. The per-tick work happens in the
     * matching do* handler or in tickRain.
     */
    private void chooseAttack(ServerLevel level, LivingEntity target, int phase) {
        boolean frenzy = phase == P_FRENZY;
        // nextInt(25) adds 0 to 24, so the next choice comes after 25-49 ticks in frenzy, 45-69
        // from impurity on, and 70-94 otherwise.
        cooldown = (frenzy ? 25 : phase >= P_IMPURITY ? 45 : 70) + random.nextInt(25);
        double dist = target.distanceTo(this);
        java.util.List<Integer> options = new java.util.ArrayList<>(
                java.util.List.of(A_BOLT, A_LUNGE));
        // The sweep is only offered when the target is closer than 14 blocks, matching the sweep's
        // 11-block reach plus his body.
        if (dist < 14) {
            options.add(A_SWEEP);
        }
        if (phase >= P_POSSESSION) {
            options.add(A_RAIN);
            // From possession on, a one-in-three roll while fewer than 6 summons live makes him
            // possess instead of attacking; the cooldown has already been reset.
            if (random.nextInt(3) == 0 && spawned.size() < 6) {
                possess(level);
                return;
            }
        }
        // A seize needs a server player target and nobody already held.
        if (phase >= P_IMPURITY && target instanceof ServerPlayer && seized == null) {
            options.add(A_SEIZE);
        }
        // Uniform pick. Example: in the flesh phase at distance 10, bolt, lunge and sweep each
        // have a 1 in 3 chance.
        int pick = options.get(random.nextInt(options.size()));
        act(pick);
        switch (pick) {
            case A_BOLT -> {
                // Frenzy fires 6 bolts, possession and later 4, flesh 3.
                boltsLeft = frenzy ? 6 : (phase >= P_POSSESSION ? 4 : 3);
                // Clearing the aim makes doBolts lock onto the target on its first telegraph tick.
                boltTo = null;
                level.playSound(null, blockPosition(), SoundEvents.WARDEN_SONIC_CHARGE,
                        SoundSource.HOSTILE, 3.0f, 1.2f);
            }
            case A_LUNGE ->
                    level.playSound(null, blockPosition(), SoundEvents.RAVAGER_ROAR,
                            SoundSource.HOSTILE, 3.0f, 0.4f);
            case A_SWEEP ->
                    level.playSound(null, blockPosition(), SoundEvents.ENDER_DRAGON_FLAP,
                            SoundSource.HOSTILE, 3.0f, 0.5f);
            case A_SEIZE -> {
                // The cast holds because seize is only added to the options when the target is a
                // ServerPlayer.
                seized = (ServerPlayer) target;
                seizeDamage = 0;
                say(level, "seize");
                ParallaxInfection.infect(seized, ParallaxInfection.SEIZE_CHANCE);
            }
            case A_RAIN -> {
                rain.clear();
                // Frenzy marks 9 spots, otherwise 6. The first mark (r is 0) sits on the target,
                // and the rest fall 3 to 12 blocks away in random directions.
                int n = frenzy ? 9 : 6;
                for (int i = 0; i < n; i++) {
                    double a = random.nextDouble() * Math.PI * 2;
                    double r = i == 0 ? 0 : 3 + random.nextDouble() * 9;
                    double x = target.getX() + Math.cos(a) * r;
                    double z = target.getZ() + Math.sin(a) * r;
                    // Each mark sits on the top motion-blocking surface of its column, so rings
                    // and strikes land on the ground, not mid-air.
                    rain.add(new Vec3(x,
                            level.getHeight(Heightmap.Types.MOTION_BLOCKING,
                                    (int) Math.floor(x), (int) Math.floor(z)), z));
                }
                say(level, "rain");
                level.playSound(null, blockPosition(), SoundEvents.WITHER_SHOOT,
                        SoundSource.HOSTILE, 3.0f, 0.5f);
            }
            default -> {
            }
        }
    }

    /** gentle floating goal above the target, with a slow orbit. */
    private void hover(LivingEntity target, double speed, double radius) {
        // The orbit angle advances by 0.02 rad per call, about 314 calls per lap. The height bobs
        // by ±3 on a separate, faster sine.
        orbit++;
        double a = orbit * 0.02;
        double height = (phase() == P_POSSESSION) ? 16 : 9;
        Vec3 goal = target.position().add(Math.cos(a) * radius,
                height + Math.sin(orbit * 0.035) * 3, Math.sin(a) * radius);
        Vec3 to = goal.subtract(position());
        // boost is 1.0 in flesh, 1.2 in possession, 1.4 in impurity, 1.6 when anchored and 2.3 in
        // frenzy.
        double boost = 1.0 + phase() * 0.2 + (phase() == P_FRENZY ? 0.5 : 0);
        // Velocity is damped by 0.86, then pushed toward the goal by at most 1.5 × 0.09 × speed ×
        // boost. Example: far from the goal in flesh at speed 1, the push is 0.135 per tick.
        setDeltaMovement(getDeltaMovement().scale(0.86)
                .add(to.normalize().scale(Math.min(to.length(), 1.5) * 0.09 * speed * boost)));
        face(target.position());
    }

    /** Turns body and head toward a point; pitch is halved. */
    private void face(Vec3 at) {
        Vec3 d = at.subtract(position());
        // Yaw uses the game's convention (atan2 of -dx and dz), so 0 faces +z.
        setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        // Pitch is halved so the large model only tilts partway toward targets above or below.
        setXRot((float) -Math.toDegrees(Math.atan2(d.y, d.horizontalDistance())) * 0.5f);
        yBodyRot = getYRot();
        yHeadRot = getYRot();
    }

    private Vec3 mouth() {
        // Eight and a half blocks ahead along his yaw, at pitch 0 so the point stays level, and
        // 45% of his height up. Bolts, tethers and possession beams start here.
        return position().add(Vec3.directionFromRotation(0, getYRot()).scale(8.5))
                .add(0, getBbHeight() * 0.45, 0);
    }

    // ---- attacks ----

    private void doBolts(ServerLevel level, LivingEntity target) {
        // He drifts slowly while firing so the mouth stays roughly on target.
        hover(target, 0.4, 15);
        int t = (int) actionTime(0);
        Vec3 mouth = mouth();
        // Each bolt takes a 14-tick cycle: ticks 0-9 telegraph, tick 10 fires, ticks 11-13 pause.
        // Example: with 3 bolts he fires at ticks 10, 24 and 38, then returns to idle.
        if (t % 14 < 10) {
            // telegraph: the gathering light in his mouth
            level.sendParticles(FEAR, mouth.x, mouth.y, mouth.z, 5, 0.6, 0.6, 0.6, 0.02);
            // The aim is taken at the first telegraph tick of each cycle and then held, not
            // tracked.
            if (boltTo == null || t % 14 == 0) {
                boltTo = target.getEyePosition();
            }
            return;
        }
        if (t % 14 == 10) {
            fireBolt(level, mouth, boltTo);
            if (--boltsLeft <= 0) {
                act(A_NONE);
            }
        }
    }

    private void fireBolt(ServerLevel level, Vec3 from, Vec3 to) {
        beam(level, from, to);
        // Everything living within 2.4 blocks of the impact point is hit, except Parallax himself
        // and anchors.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new net.minecraft.world.phys.AABB(to, to).inflate(2.4),
                e -> e.isAlive() && !(e instanceof ParallaxEntity)
                        && !e.entityTags().contains(ANCHOR_TAG))) {
            // Damage is 9 plus 2 per phase, for example 13 in impurity.
            e.hurtServer(level, damageSources().indirectMagic(this, this),
                    9 + phase() * 2);
            if (e instanceof ServerPlayer sp) {
                ParallaxInfection.infect(sp, ParallaxInfection.BOLT_CHANCE);
            }
            // Non-player mobs always get the debuffs; players get them unless fearless.
            if (!(e instanceof Player p && fearless(p))) {
                e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 120, 1), this);
                e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1), this);
            }
        }
        level.sendParticles(LanternParticles.shockwave(0xFFD21F, 3.5f), to.x, to.y, to.z,
                1, 0, 0, 0, 0);
        level.playSound(null, BlockPos.containing(to), SoundEvents.WARDEN_SONIC_BOOM,
                SoundSource.HOSTILE, 2.0f, 1.5f);
    }

    private void beam(ServerLevel level, Vec3 from, Vec3 to) {
        // Two particles per block, with at least 8. Example: a 20-block beam sends 40 particles.
        // The fraction i/n stays below 1, so the last particle falls just short of the end point.
        int n = (int) Math.max(8, from.distanceTo(to) * 2);
        for (int i = 0; i < n; i++) {
            Vec3 m = from.lerp(to, (double) i / n);
            level.sendParticles(FEAR, m.x, m.y, m.z, 1, 0.06, 0.06, 0.06, 0);
        }
    }

    private void doLunge(ServerLevel level, LivingEntity target) {
        // A lunge takes 40 ticks: ticks 0-13 back away and rise, ticks 14-39 charge, and at tick
        // 40 it ends.
        float t = actionTime(0);
        if (t < 14) {
            // pull back before the charge
            Vec3 away = position().subtract(target.position()).normalize();
            setDeltaMovement(away.scale(0.3).add(0, 0.15, 0));
            face(target.position());
            return;
        }
        if (t < 40) {
            Vec3 dir = target.position().add(0, 1, 0).subtract(position()).normalize();
            // Charge speed is 1.6 plus 0.25 per phase, recomputed each tick so the charge homes in
            // on the target.
            setDeltaMovement(dir.scale(1.6 + phase() * 0.25));
            face(target.position());
            // Every charge tick checks anything living within 1.5 blocks of his box. Unlike the
            // bolt, sweep and rain, this search does not skip anchors.
            for (Entity e : level.getEntities(this, getBoundingBox().inflate(1.5),
                    e -> e instanceof LivingEntity le && le.isAlive()
                            && !(e instanceof ParallaxEntity))) {
                // Damage is 14 plus 3 per phase. Knockback and the sync flag apply only when the
                // hit lands, so a hit absorbed by damage immunity frames does not launch the
                // target again.
                if (e.hurtServer(level, damageSources().mobAttack(this),
                        14 + phase() * 3)) {
                    e.push(dir.x * 2.0, 0.8, dir.z * 2.0);
                    e.needsSync = true;
                }
            }
            level.sendParticles(FEAR, getX(), getY() + 1, getZ(), 6, 1.5, 1, 1.5, 0);
            return;
        }
        act(A_NONE);
    }

    private void doSweep(ServerLevel level) {
        int t = (int) actionTime(0);
        // He brakes to 70% speed each tick for the whole sweep.
        setDeltaMovement(getDeltaMovement().scale(0.7));
        // One strike at tick 12 hits everything in a box reaching 11 blocks sideways and 6
        // vertically. Damage is 10 plus 2 per phase, with horizontal knockback straight away from
        // him.
        if (t == 12) {
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                    getBoundingBox().inflate(11, 6, 11),
                    e -> e.isAlive() && !(e instanceof ParallaxEntity)
                            && !e.entityTags().contains(ANCHOR_TAG))) {
                Vec3 away = e.position().subtract(position()).multiply(1, 0, 1)
                        .normalize();
                e.hurtServer(level, damageSources().mobAttack(this), 10 + phase() * 2);
                e.push(away.x * 2.2, 0.9, away.z * 2.2);
                e.needsSync = true;
            }
            // Shockwave rings of radius 3, 5, 7, 9 and 11 show the sweep's reach.
            for (int r = 3; r <= 11; r += 2) {
                level.sendParticles(LanternParticles.shockwave(0xFFD21F, r), getX(), getY(),
                        getZ(), 1, 0, 0, 0, 0);
            }
            level.playSound(null, blockPosition(), SoundEvents.ENDER_DRAGON_FLAP,
                    SoundSource.HOSTILE, 4.0f, 0.4f);
        }
        // The sweep ends once actionTime passes 30.
        if (t > 30) {
            act(A_NONE);
        }
    }

    /** The rain is ground-targeted: rings mark every spot for 40 ticks,
     *  then a column of light strikes each mark. */
    private void tickRain(ServerLevel level) {
        // The marks are dropped as soon as the action is anything but rain, so a rain interrupted
        // by a phase change never strikes.
        if (action() != A_RAIN) {
            rain.clear();
            return;
        }
        int t = (int) actionTime(0);
        // Ticks 0-39 redraw the rings every 4 ticks. Tick 41 is a one-tick gap, and tick 42
        // strikes every mark once.
        if (t < 40) {
            if (t % 4 == 0) {
                for (Vec3 at : rain) {
                    ring(level, at.add(0, 0.2, 0), 3.0, 20);
                }
            }
            return;
        }
        if (t == 42) {
            for (Vec3 at : rain) {
                for (int i = 0; i < 18; i++) {
                    // A falling column of light 18 blocks tall, ending at the mark.
                    level.sendParticles(FEAR, at.x, at.y + 18 - i, at.z, 2,
                            0.1, 0.1, 0.1, 0);
                }
                level.sendParticles(LanternParticles.shockwave(0xFFD21F, 4f),
                        at.x, at.y + 0.2, at.z, 1, 0, 0, 0, 0);
                level.sendParticles(ParticleTypes.EXPLOSION, at.x, at.y + 0.5, at.z,
                        1, 0, 0, 0, 0);
                // Each strike hits living things within 3 blocks sideways and 4 vertically of the
                // mark, excluding Parallax and anchors. Damage is 12 plus 2 per phase.
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                        new net.minecraft.world.phys.AABB(at, at).inflate(3, 4, 3),
                        p -> p.isAlive() && !(p instanceof ParallaxEntity)
                                && !p.entityTags().contains(ANCHOR_TAG))) {
                    e.hurtServer(level, damageSources().indirectMagic(this, this),
                            12 + phase() * 2);
                    // The darkness from a strike also counts as fear for feed().
                    if (!(e instanceof Player pl && fearless(pl))) {
                        e.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0),
                                this);
                    }
                }
                level.playSound(null, BlockPos.containing(at),
                        SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE,
                        1.5f, 0.7f);
            }
            // The marks are emptied once struck; the action itself runs until tick 70.
            rain.clear();
        }
        // The rain ends after tick 70, leaving about a second and a half of recovery after the
        // strike.
        if (t > 70) {
            act(A_NONE);
        }
    }

    private void ring(ServerLevel level, Vec3 c, double r, int points) {
        for (int i = 0; i < points; i++) {
            // Points are spaced evenly around the ring; 20 points are 18 degrees apart.
            double a = i * Math.PI * 2 / points;
            level.sendParticles(FEAR, c.x + Math.cos(a) * r, c.y, c.z + Math.sin(a) * r,
                    1, 0, 0, 0, 0);
        }
    }

    // ---- seize ----

    private void doSeize(ServerLevel level) {
        int t = (int) actionTime(0);
        // The hold breaks at once if the held player dies or changes level.
        if (seized == null || !seized.isAlive() || seized.level() != level) {
            release();
            return;
        }
        // the tether: a line of light, and the drag toward the mouth
        setDeltaMovement(getDeltaMovement().scale(0.5));
        face(seized.position());
        // Ticks 0-19 only show the tether, which gives the player a warning before the pull
        // starts.
        if (t < 20) {
            beam(level, mouth(), seized.position().add(0, 1, 0));
            return;
        }
        // pull the player toward a point just below his mouth
        Vec3 pull = mouth().add(0, -1.5, 0).subtract(seized.position());
        // Each tick the player's velocity is set to a quarter of the offset toward a point 1.5
        // blocks below the mouth. The motion packet is sent because the server does not otherwise
        // send velocity it sets on a player to that player's client.
        seized.setDeltaMovement(pull.scale(0.25));
        seized.connection.send(new net.minecraft.network.protocol.game
                .ClientboundSetEntityMotionPacket(seized));
        // Clearing fall distance every tick means the drag and the fling do not cause fall damage.
        seized.resetFallDistance();
        // Damage of 3 plus the phase lands every 10 ticks from tick 20 through tick 100, nine hits
        // in all.
        if (t % 10 == 0) {
            seized.hurtServer(level, damageSources().mobAttack(this), 3 + phase());
            if (!fearless(seized)) {
                seized.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 100, 0),
                        this);
            }
            seized.sendOverlayMessage(Component.translatable(
                    "parallax.fentevo.seized").withColor(0xFFD21F));
        }
        // At tick 101 the player is flung 2 blocks per tick horizontally away from him and 1.2
        // upward, then released.
        if (t > 100) {
            // let go: fling the player away from him and upward
            Vec3 away = seized.position().subtract(position()).normalize();
            seized.setDeltaMovement(away.x * 2, 1.2, away.z * 2);
            seized.connection.send(new net.minecraft.network.protocol.game
                    .ClientboundSetEntityMotionPacket(seized));
            release();
        }
    }

    /**
     * Called from many places and from any state. The message is only sent when someone was held.
     * The action is reset only if it is the seize, so calling this during another attack does not
     * cancel it.
     */
    private void release() {
        if (seized != null) {
            seized.sendOverlayMessage(Component.translatable(
                    "parallax.fentevo.released").withColor(0x40FF60));
        }
        seized = null;
        seizeDamage = 0;
        if (action() == A_SEIZE) {
            act(A_NONE);
        }
    }

    // ---- fear and the horde ----

    private void fearPulse(ServerLevel level, int phase) {
        // The first pulse comes 160 ticks after spawning or loading. After that the interval is
        // 110 ticks from impurity on, and 200 before.
        if (--pulse > 0) {
            return;
        }
        pulse = phase >= P_IMPURITY ? 110 : 200;
        // Players within 40 blocks who are not fearless get 7 seconds of darkness and 3 of
        // slowness. Fearless Yellow bearers gain 40 charge instead.
        for (ServerPlayer p : near(level, 40)) {
            if (fearless(p)) {
                // Yellow bearers draw charge from the fear pulse
                if (CorpsPowers.corpsOf(p) == Corps.YELLOW) {
                    LanternPowers.addCharge(p, 40);
                }
                continue;
            }
            p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 140, 0), this);
            p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 0), this);
            p.sendOverlayMessage(Component.translatable(
                    "parallax.fentevo.afraid").withColor(0xFFD21F));
        }
        level.sendParticles(LanternParticles.shockwave(0xFFD21F, 34), getX(), getY(),
                getZ(), 1, 0, 0, 0, 0);
        level.playSound(null, blockPosition(), SoundEvents.WARDEN_HEARTBEAT,
                SoundSource.HOSTILE, 4.0f, 0.5f);
    }

    /** Fear feeds him: heals for every afraid player nearby. */
    private void feed(ServerLevel level) {
        // Any darkness effect counts, whatever caused it, but fearless players never count.
        int afraid = 0;
        for (ServerPlayer p : near(level, 40)) {
            if (p.hasEffect(MobEffects.DARKNESS) && !fearless(p)) {
                afraid++;
                beam(level, p.getEyePosition(), position().add(0, 2, 0));
            }
        }
        if (afraid > 0) {
            // Heals 2.5 per afraid player, once a second from feed's caller. Example: three afraid
            // players heal him 7.5 health per second.
            heal(2.5f * afraid);
        }
    }

    private void possess(ServerLevel level) {
        // Possession plays out as a 41-tick roar in place of an attack.
        act(A_ROAR);
        say(level, "possess");
        // nearby hostile mobs join him
        int taken = 0;
        // Takes existing hostile mobs within 32 blocks that are not another Parallax, not an
        // anchor and have no minion attachment.
        for (Mob m : level.getEntitiesOfClass(Mob.class,
                getBoundingBox().inflate(32),
                e -> e instanceof Enemy && e.isAlive()
                        && !(e instanceof ParallaxEntity)
                        && e.getAttached(FenteVo.MINION) == null
                        && !e.entityTags().contains(ANCHOR_TAG))) {
            // The check runs before the buff, so four mobs are buffed and the loop stops on the
            // fifth.
            if (taken++ >= 4) {
                break;
            }
            m.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 600, 1));
            m.addEffect(new MobEffectInstance(MobEffects.SPEED, 600, 1));
            m.addEffect(new MobEffectInstance(MobEffects.GLOWING, 600, 0));
            m.setTarget(getTarget());
            beam(level, mouth(), m.position().add(0, 1, 0));
        }
        // and he sends his own
        for (int i = 0; i < 3 && spawned.size() < 6; i++) {
            double a = random.nextDouble() * Math.PI * 2;
            // Summons land 6 blocks from the target in a random direction, or at his own position
            // if he has no target.
            BlockPos at = BlockPos.containing(getTarget() != null
                    ? getTarget().position().add(Math.cos(a) * 6, 0, Math.sin(a) * 6)
                    : position());
            // the third summon is a phantom from above; the others are husks
            EntityType<?> type = (i == 2) ? EntityTypes.PHANTOM
                    : EntityTypes.HUSK;
            // The phantom appears 6 blocks above its spot. A failed spawn gives no Mob and is
            // skipped.
            if (type.spawn(level, i == 2 ? at.above(6) : at,
                    EntitySpawnReason.MOB_SUMMONED) instanceof Mob m) {
                m.addTag("fentevo_training");
                m.setCustomName(Component.translatable("parallax.fentevo.husk"));
                // The summons' effects last 2400 ticks, with particles and icons hidden.
                m.addEffect(new MobEffectInstance(MobEffects.GLOWING, 2400, 0, false, false));
                m.addEffect(new MobEffectInstance(MobEffects.SPEED, 2400, 0, false, false));
                m.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 2400, 0, false, false));
                m.setTarget(getTarget());
                spawned.add(m);
                level.sendParticles(FEAR, m.getX(), m.getY() + 1, m.getZ(), 20, 0.3, 0.6, 0.3, 0);
            }
        }
        level.playSound(null, blockPosition(), SoundEvents.EVOKER_PREPARE_SUMMON,
                SoundSource.HOSTILE, 3.0f, 0.5f);
    }

    // ---- anchors ----

    /** Four floating blazes around his home; while any stands he is shielded
     *  (see {@link #hurtServer}). */
    private final java.util.List<Mob> anchors = new java.util.ArrayList<>();
    /**
     * Tag marking anchors. It keeps them out of bolt, sweep and rain hits and out of possession,
     * and lets a reloaded Parallax find them again.
     */
    public static final String ANCHOR_TAG = "fentevo_fear_anchor";

    private void raiseAnchors(ServerLevel level) {
        title(level, "phase_anchored", "phase_anchored_sub");
        // Centred on home when it is set. Because updatePhase runs after home is set in tick, the
        // fallback only matters if this is reached some other way.
        Vec3 c = home != null ? home : position();
        for (int i = 0; i < 4; i++) {
            // Four anchors at 45, 135, 225 and 315 degrees, 20 blocks out. Example: the first sits
            // about 14.1 blocks along both +x and +z.
            double a = i * Math.PI / 2 + Math.PI / 4;
            double x = c.x + Math.cos(a) * 20, z = c.z + Math.sin(a) * 20;
            // Each anchor floats 4 blocks above the ground surface in its column.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING,
                    (int) Math.floor(x), (int) Math.floor(z));
            if (EntityTypes.BLAZE.spawn(level,
                    BlockPos.containing(x, y + 4, z), EntitySpawnReason.MOB_SUMMONED) instanceof Mob m) {
                m.addTag(ANCHOR_TAG);
                m.addTag("fentevo_training");
                // No AI and no gravity make them hang still as targets.
                m.setNoAi(true);
                m.setNoGravity(true);
                m.setCustomName(Component.translatable(
                        "parallax.fentevo.anchor"));
                m.setCustomNameVisible(true);
                // Both the max health and the current health are set to 80, so each anchor starts
                // at full health.
                m.getAttribute(Attributes.MAX_HEALTH).setBaseValue(80.0);
                m.setHealth((float) 80.0);
                m.addEffect(new MobEffectInstance(MobEffects.GLOWING,
                        12000, 0, false, false));
                m.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE,
                        12000, 0, false, false));
                anchors.add(m);
                level.sendParticles(LanternParticles.shockwave(0xFFD21F, 6f),
                        x, y + 1, z, 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Prunes dead anchors, then returns the live list itself, not a copy.
     */
    public java.util.List<Mob> anchors() {
        anchors.removeIf(m -> !m.isAlive());
        return anchors;
    }

    // ---- damage ----

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        // Immune to fall damage, since he flies and dives.
        if (source.is(net.minecraft.tags.DamageTypeTags.IS_FALL)) {
            return false;
        }
        // While anchored, only the generic kill damage type, used by kill commands, reaches him.
        // Every other hit just sends particles and, for a player attacker, the shield message.
        if (phase() == P_ANCHORED
                && !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL)) {
            // shielded while the anchors stand; only a kill command gets through
            level.sendParticles(FEAR, getX(), getY() + 2, getZ(), 10, 2, 1.5, 2, 0);
            if (source.getEntity() instanceof ServerPlayer p) {
                p.sendOverlayMessage(Component.translatable(
                        "parallax.fentevo.shielded").withColor(0xFFD21F));
            }
            return false;
        }
        boolean hurt = super.hurtServer(level, source, damage);
        // Only damage that actually lands adds to the seize total. The total uses the incoming
        // amount, before armor.
        if (hurt && seized != null && action() == A_SEIZE) {
            // enough damage during a seize makes him let go
            seizeDamage += damage;
            if (seizeDamage > 40) {
                say(level, "let_go");
                release();
            }
        }
        return hurt;
    }

    @Override
    public void die(DamageSource source) {
        // The base death handling runs first. The cleanup below only happens on the server.
        super.die(source);
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        release();
        // Frees every infected player once he dies.
        ParallaxInfection.freeAll(level);
        say(level, "defeat");
        title(level, "defeat_title", "defeat_sub");
        bossBar.removeAllPlayers();
        // Summons and anchors are discarded so no fight remains after his death.
        for (Mob m : spawned) {
            m.discard();
        }
        for (Mob m : anchors) {
            m.discard();
        }
        for (int r = 4; r <= 40; r += 6) {
            level.sendParticles(LanternParticles.shockwave(0xFFD21F, r), getX(), getY(),
                    getZ(), 1, 0, 0, 0, 0);
        }
        level.sendParticles(FEAR, getX(), getY() + 2, getZ(), 400, 6, 4, 6, 0.2);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, getX(), getY() + 2, getZ(),
                3, 3, 2, 3, 0);
        level.playSound(null, blockPosition(), SoundEvents.ENDER_DRAGON_DEATH,
                SoundSource.HOSTILE, 5.0f, 0.8f);

        // Loot drops at his position.
        spawnAtLocation(level, new ItemStack(Items.NETHER_STAR, 2));
        spawnAtLocation(level, new ItemStack(FenteVo.PARALLAX_SHARD, 4));
        spawnAtLocation(level, new ItemStack(Items.GOLD_BLOCK, 24));
        spawnAtLocation(level, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 2));
        spawnAtLocation(level, new ItemStack(Items.EXPERIENCE_BOTTLE, 64));
        // Every living, non-spectator player within 96 blocks (a box) gets the trial, 3000
        // progression XP and a ring line.
        for (ServerPlayer p : near(level, 96)) {
            Wardrobe.completeTrial(p, "parallax");
            Progression.addXp(p, 3000);
            RingVoice.say(p, Component.translatable("voice.fentevo.parallax_beaten"));
        }
        // Records the level time for watchCage's one-day cooldown.
        lastDefeated = level.getGameTime();
    }

    // ---- voice and sounds ----

    private void say(ServerLevel level, String line) {
        // The chat line is his translated name in gold brackets, then the bold yellow text for key
        // parallax.fentevo.<line>.
        Component text = Component.literal("[").append(
                        Component.translatable("entity.fentevo.parallax"))
                .append("] ").withStyle(ChatFormatting.GOLD)
                .append(Component.translatable(
                        "parallax.fentevo." + line)
                        .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD));
        // Only players within 96 blocks receive it.
        for (ServerPlayer p : level.players()) {
            if (p.distanceToSqr(this) < 96 * 96) {
                p.sendSystemMessage(text);
            }
        }
    }

    private void title(ServerLevel level, String title, String sub) {
        for (ServerPlayer p : level.players()) {
            if (p.distanceToSqr(this) > 96 * 96) {
                continue;
            }
            // Timings are in ticks: 10 to fade in, 50 to stay and 20 to fade out. The subtitle is
            // sent before the title, because the client shows a stored subtitle when the title
            // arrives.
            p.connection.send(new net.minecraft.network.protocol.game
                    .ClientboundSetTitlesAnimationPacket(10, 50, 20));
            p.connection.send(new net.minecraft.network.protocol.game
                    .ClientboundSetSubtitleTextPacket(Component.translatable(
                    "parallax.fentevo." + sub).withColor(0xFFE680)));
            p.connection.send(new net.minecraft.network.protocol.game
                    .ClientboundSetTitleTextPacket(Component.translatable(
                    "parallax.fentevo." + title)
                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)));
        }
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Players start seeing the bar as the entity is tracked by them; tick then trims it to
        // those within 96 blocks.
        bossBar.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossBar.removePlayer(player);
    }

    @Override
    public void remove(RemovalReason reason) {
        super.remove(reason);
        // Clears the bar and discards living anchors whenever he is removed, for any reason.
        bossBar.removeAllPlayers();
        for (Mob m : anchors) {
            if (m.isAlive()) {
                m.discard();
            }
        }
    }

    /** The phase is saved, so a reload leaves him anchored or in frenzy rather than starting over. */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Only the phase is saved. The action, home, anchors and summons are rebuilt or reset
        // after a load.
        output.putInt("phase", phase());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A save without a phase loads in the flesh phase.
        entityData.set(PHASE, input.getIntOr("phase", P_FLESH));
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // Never despawns, whatever the distance.
        return false;
    }

    @Override
    public boolean isPushable() {
        // Other entities cannot push him.
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.WARDEN_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.WARDEN_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.WARDEN_DEATH;
    }

    @Override
    public float getVoicePitch() {
        // A fixed low pitch for every sound he makes.
        return 0.5f;
    }

    // ---- the cage ----

    /** Game time of his last defeat; the cage stays quiet for a day after. */
    private static long lastDefeated = -1_000_000;

    /** Server tick hook: spawns Parallax when a ring bearer comes within 30
     *  blocks of the cage in Qward. Checked once a second. */
    public static void watchCage(ServerPlayer player) {
        // Called per player. It only proceeds in Qward, once every 20 of that player's ticks, for
        // players who belong to a corps and are not in creative or spectator mode.
        if (player.level().dimension() != Homeworld.QWARD.key()
                || player.tickCount % 20 != 0
                || player.isCreative() || player.isSpectator()
                || CorpsPowers.corpsOf(player) == null) {
            return;
        }
        ServerLevel level = player.level();
        // The cage sits one block above the generated terrain height at x 0, z 170.
        int gy = (int) Math.floor(PlanetChunkGenerator.height(
                "qward", 0, 170)) + 1;
        BlockPos cage = new BlockPos(0, gy, 170);
        // The player must be within 30 blocks, compared as squared distance 900 between block
        // positions.
        if (player.blockPosition().distSqr(cage) > 30 * 30) {
            return;
        }
        if (level.getGameTime() - lastDefeated < 24_000) {
            return; // defeated less than a day ago
        }
        // No new spawn while any Parallax is within 160 blocks of the player.
        if (!level.getEntitiesOfClass(ParallaxEntity.class,
                player.getBoundingBox().inflate(160)).isEmpty()) {
            return;
        }
        ParallaxEntity px = FenteVo.PARALLAX.create(level,
                EntitySpawnReason.EVENT);
        // create can return null, and then nothing is spawned.
        if (px == null) {
            return;
        }
        // Spawns 8 blocks above the cage, facing yaw 180.
        px.snapTo(cage.getX() + 0.5, cage.getY() + 8, cage.getZ() + 0.5, 180f, 0f);
        // home is set before the entity is added, so the first tick keeps the cage as home instead
        // of the spawn point.
        px.home = Vec3.atBottomCenterOf(cage);
        level.addFreshEntity(px);
        RingVoice.say(player, Component.translatable(
                "voice.fentevo.parallax_cage"));

        // his entrance: roar, intro lines and a burst of fear over the cage
        px.act(A_ROAR);
        px.say(level, "intro");
        px.title(level, "intro_title", "intro_sub");
        for (int r = 3; r <= 24; r += 3) {
            level.sendParticles(LanternParticles.shockwave(0xFFD21F, r),
                    cage.getX() + 0.5, cage.getY() + 1, cage.getZ() + 0.5,
                    1, 0, 0, 0, 0);
        }
        level.sendParticles(FEAR, cage.getX() + 0.5, cage.getY() + 6, cage.getZ() + 0.5,
                300, 6, 6, 6, 0.3);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, cage.getX() + 0.5,
                cage.getY() + 4, cage.getZ() + 0.5, 2, 2, 2, 2, 0);
        level.playSound(null, cage, SoundEvents.WITHER_SPAWN,
                SoundSource.HOSTILE, 5.0f, 0.5f);
        level.playSound(null, cage, SoundEvents.ENDER_DRAGON_GROWL,
                SoundSource.HOSTILE, 5.0f, 0.6f);
        // everyone nearby who is not fearless is struck by darkness
        for (ServerPlayer p : px.near(level, 64)) {
            if (!fearless(p)) {
                p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0), px);
            }
        }
    }

}
