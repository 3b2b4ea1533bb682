/*
 * Runs a flying boss whose server AI step works out a phase from lost health, announces each new
 * phase, circles or charges the nearest eligible player, and fires one move for the current phase
 * whenever its cooldown runs out. The phase and the tick of the last cast live in synced entity
 * data. The cooldown, charge timer, last-hit tick and the list of summoned Vex are server-side
 * fields shared by the AI step, the damage hook, death and removal. The static watch hook, called
 * for each player, spawns the boss once that player qualifies. Death stores a shared defeat time
 * that blocks the next spawn for a while.
 */
package com.fentevo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * KRONA — the Great Gatekeeper of the Emotional Spectrum (Infinite Earths).
 *
 * A flying boss with six phases chosen by health. Each phase wields a different
 * corps, which re-tints her boss bar and particles and changes her move set.
 */
public class KronaEntity extends Monster {

  /**
   * Phase index 0 to 5, written every AI step and read back through wielding().
   */
  private static final EntityDataAccessor<Integer> PHASE =
      SynchedEntityData.defineId(KronaEntity.class, EntityDataSerializers.INT);
  /** Tick of the last cast, synced to the client. */
  private static final EntityDataAccessor<Integer> CAST =
      SynchedEntityData.defineId(KronaEntity.class, EntityDataSerializers.INT);

  /**
   * Ticks since the last cast; CAST starts at -100, so a fresh entity reports tickCount + 100.
   */
  public int sinceCast() { return tickCount - entityData.get(CAST); }

  private void cast() { entityData.set(CAST, tickCount); }

  /**
   * Box search, not a sphere, keeping only living players who are neither spectators nor in
   * creative mode.
   */
  private List<ServerPlayer> near(ServerLevel level, double r) {
    return level.getEntitiesOfClass(ServerPlayer.class, getBoundingBox().inflate(r),
        p -> p.isAlive() && !p.isSpectator() && !p.isCreative());
  }

  /**
   * Indexed directly by phase, so it needs one colour for each of the six phases 0 to 5.
   */
  private static final BossEvent.BossBarColor[] BAR = {
      BossEvent.BossBarColor.GREEN, BossEvent.BossBarColor.RED, BossEvent.BossBarColor.BLUE,
      BossEvent.BossBarColor.PINK, BossEvent.BossBarColor.YELLOW, BossEvent.BossBarColor.PURPLE};

  /**
   * Starts green with six notches; the AI step sets its progress and colour every tick.
   */
  private final ServerBossEvent bossBar = new ServerBossEvent(
      getUUID(), Component.translatable("entity.fentevo.krona")
          .withStyle(net.minecraft.ChatFormatting.WHITE),
      BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.NOTCHED_6);

  /**
   * Ticks until the next move; a phase change, including the first AI step, lowers it to 30.
   */
  private int cooldown = 60;
  private int charging;
  /**
   * Starts at -100 so the mend heal is allowed before she has ever been hit.
   */
  private int lastHit = -100;
  /**
   * Starts at -1 so the first AI step always counts as a phase change and announces phase 0.
   */
  private int shownPhase = -1;

  /** The Vex constructs she has summoned. */
  private final List<Mob> constructs = new ArrayList<>();

  public static final String CONSTRUCT_TAG = "fentevo_krona_construct";
  public static final int HOSTED_TO_SUMMON = 3;

  /**
   * Gravity is off so her hover comes only from the velocities the AI step sets, and persistence
   * keeps her from despawning.
   */
  public KronaEntity(EntityType<? extends KronaEntity> type, Level level) {
    super(type, level);
    setNoGravity(true);
    this.xpReward = 1800;
    this.setPersistenceRequired();
  }

  public static AttributeSupplier.Builder createAttributes() {
    return Monster.createMonsterAttributes()
        .add(Attributes.MAX_HEALTH, 1000.0)
        .add(Attributes.ARMOR, 10.0)
        .add(Attributes.FOLLOW_RANGE, 96.0)
        .add(Attributes.ATTACK_DAMAGE, 12.0)
        .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
        .add(Attributes.MOVEMENT_SPEED, 0.30);
  }

  @Override
  protected void defineSynchedData(SynchedEntityData.Builder builder) {
    super.defineSynchedData(builder);
    builder.define(PHASE, 0);
    builder.define(CAST, -100);
  }

  /** The corps she wields this phase. */
  public EmotionEntity.Kind wielding() {
    // The clamp keeps an out-of-range synced value from indexing outside the first six kinds.
    return EmotionEntity.Kind.values()[Math.clamp(entityData.get(PHASE), 0, 5)];
  }

  @Override
  protected void customServerAiStep(ServerLevel level) {
    super.customServerAiStep(level);
    bossBar.setProgress(this.getHealth() / this.getMaxHealth());

    // Each sixth of health lost moves up one phase: at 550 of 1000 health, 0.45 × 6 = 2.7, which
    // truncates to phase 2; at 0 health the result is 6, capped to 5.
    int phase = Math.min(5, (int) ((1f - this.getHealth() / this.getMaxHealth()) * 6));
    entityData.set(PHASE, phase);
    EmotionEntity.Kind k = wielding();
    Corps c = k.corps;

    // ---- phase change → she re-arms, re-tints, re-casts -----------------------
    if (phase != shownPhase) {
      // Recording the phase first means the announcement below runs once per change, not every
      // tick.
      shownPhase = phase;
      bossBar.setColor(BAR[phase]);
      say(level, "phase." + k.id());
      for (ServerPlayer p : near(level, 96)) {
        // Title timings are fade-in 6, hold 40 and fade-out 14 ticks; an empty title is sent so
        // only the subtitle shows.
        p.connection.send(new net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket(6, 40, 14));
        p.connection.send(new net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket(
            Component.translatable("krona.fentevo.wields", Component.translatable("entity.fentevo." + k.id()))
                .withColor(c.color)));
        p.connection.send(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(
            Component.literal("")));
      }
      level.sendParticles(LanternParticles.shockwave(c.color, 12f),
          getX(), getY() + 1, getZ(), 1, 0, 0, 0, 0);
      level.sendParticles(c.bigDust, getX(), getY() + 2, getZ(), 80, 1.5, 2.0, 1.5, 0);
      level.playSound(null, blockPosition(), SoundEvents.BEACON_POWER_SELECT,
          SoundSource.HOSTILE, 3f, 0.5f);
      // Resets any pending cooldown so the new move set starts 30 ticks after the change.
      cooldown = 30;
      // PROSELYTE phase summons constructs right away.
      if (k == EmotionEntity.Kind.PROSELYTE) possess(level);
    }

    // ---- her corps always shimmers around her ---------------------------------
    if (tickCount % 3 == 0)
      level.sendParticles(c.dust, getX(), getY() + 1.6, getZ(), 2, 0.5, 1.0, 0.5, 0);

    // ---- the behaviour tree --------------------------------------------------
    ServerPlayer target = near(level, 64).stream()
        .min(Comparator.comparingDouble(p -> p.distanceToSqr(this))).orElse(null);
    // With nobody in range she only drifts to a stop (speed × 0.8 per tick), and returning here
    // leaves the cooldown frozen until a target reappears.
    if (target == null) {
      setDeltaMovement(getDeltaMovement().scale(0.8));
      return;
    }
    setTarget(target);
    getLookControl().setLookAt(target, 30f, 30f);

    // Mid-charge: on contact she hits, ignites and knocks the target back.
    if (charging > 0) {
      // Counts down the 14-tick dash; the orbit steering below is skipped, so the dash velocity
      // set by the charge move is not overwritten.
      charging--;
      if (distanceTo(target) < 3f) {
        doHurtTarget(level, target);
        target.igniteForSeconds(4f);
        Vec3 away = target.position().subtract(position()).normalize();
        target.push(away.x * 1.6, 0.6, away.z * 1.6);
        // The server-side push alone does not reach the player's own client, so the new motion is
        // sent explicitly.
        target.connection.send(new net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket(target));
        // Ends the charge after one hit so one dash cannot hit twice.
        charging = 0;
      }
    } else {
      // orbits the target above head height.
      double a = tickCount * 0.02;
      // Angle grows 0.02 rad per tick, about 314 ticks per lap, on a 7-block circle 3.5 blocks
      // above the target.
      Vec3 want = target.position().add(Math.cos(a) * 7, 3.5, Math.sin(a) * 7);
      Vec3 go = want.subtract(position());
      // Moves at 0.32 blocks per tick toward the orbit point and stops once within 0.4 blocks
      // rather than stepping past it.
      setDeltaMovement(go.length() > 0.4 ? go.normalize().scale(0.32) : Vec3.ZERO);
    }

    // Post-decrement means a cooldown of 30 fires on the 31st step after it was set; every move
    // below resets it, so it never sinks below -1.
    if (cooldown-- > 0) return;

    // ---- six MOVE SETS -------------------------------------------------------
    switch (k) {
      case ION -> { // BEAM: her strongest beam
        beam(level, target, 7f, c);
        cooldown = 30;
      }
      case BUTCHER -> { // CHARGE: dashes at the target
        cast();
        // Sets no beam; damage comes only from contact during the next 14 ticks.
        charging = 14;
        setDeltaMovement(target.position().add(0, 1, 0).subtract(position()).normalize().scale(1.4));
        level.playSound(null, blockPosition(), SoundEvents.RAVAGER_ROAR,
            SoundSource.HOSTILE, 2f, 0.7f);
        cooldown = 60;
      }
      case ADARA -> { // MEND: fast beams, and she heals when not hit recently
        // Heals 8 only if nothing damaged her in the last 40 ticks, as recorded by hurtServer.
        if (tickCount - lastHit > 40) {
          heal(8f);
          level.sendParticles(c.bigDust, getX(), getY() + 1.5, getZ(), 20, 0.6, 1.0, 0.6, 0);
        }
        beam(level, target, 5f, c);
        cooldown = 20;
      }
      case PREDATOR -> { // NETS: slows every player nearby
        cast();
        for (ServerPlayer p : near(level, 14)) {
          // Amplifier 4 is Slowness V for 60 ticks, applied to every eligible player in a 14-block
          // box.
          p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 4), this);
          level.sendParticles(LanternParticles.shard(c.color),
              p.getX(), p.getY() + 1, p.getZ(), 14, 0.4, 0.8, 0.4, 0);
        }
        level.playSound(null, blockPosition(), SoundEvents.AMETHYST_CLUSTER_BREAK,
            SoundSource.HOSTILE, 2f, 0.6f);
        beam(level, target, 5f, c);
        cooldown = 70;
      }
      case OPHIDIAN -> { // DRAIN: spends nearby players' ring power to heal herself
        cast();
        for (ServerPlayer p : near(level, 16)) {
          // Heals 10 for each nearby player whose 40-point spend succeeds, so several drained
          // players stack heals in one cast.
          if (LanternPowers.spend(p, 40)) {
            heal(10f);
            // drain trail from the player to her
            for (int s = 0; s <= 8; s++) {
              // Nine evenly spaced points, s = 0 to 8, from the player's chest to her upper body.
              Vec3 at = p.position().add(0, 1, 0).lerp(position().add(0, 1.5, 0), s / 8.0);
              level.sendParticles(c.dust, at.x, at.y, at.z, 2, 0.1, 0.1, 0.1, 0);
            }
          }
        }
        beam(level, target, 5f, c);
        cooldown = 40;
      }
      case PROSELYTE -> { // SUMMON: tops up her constructs
        // Dead constructs are pruned first so the size check counts only living ones.
        constructs.removeIf(m -> !m.isAlive());
        // Summons only when fewer than three are alive and the move lands in the first 40 ticks of
        // each 200-tick window; each summon tries to add three more.
        if (constructs.size() < 3 && tickCount % 200 < 40) possess(level);
        beam(level, target, 5f, c);
        cooldown = 40;
      }
    }
  }

  /** A hard beam to the target — real damage, real particles, real sound. */
  private void beam(ServerLevel level, ServerPlayer target, float damage, Corps c) {
    // The cast is recorded before the sight check, so a blocked beam still updates the synced cast
    // tick.
    cast();
    if (!hasLineOfSight(target)) return; // hide behind a wall — BREAK LINE.
    Vec3 from = position().add(0, 2.4, 0);
    Vec3 to = target.position().add(0, 1.0, 0);
    // Seventeen points, s = 0 to 16, from 2.4 blocks above her feet to 1 block above the target's.
    for (int s = 0; s <= 16; s++) {
      Vec3 at = from.lerp(to, s / 16.0);
      level.sendParticles(c.dust, at.x, at.y, at.z, 2, 0.05, 0.05, 0.05, 0);
    }
    target.hurtServer(level, this.damageSources().indirectMagic(this, this), damage);
    level.playSound(null, blockPosition(), SoundEvents.BEACON_POWER_SELECT,
        SoundSource.HOSTILE, 1f, 1.8f);
  }

  /** Summons up to three glowing Vex constructs beside her. */
  private void possess(ServerLevel level) {
    // One spawn attempt at x offsets -1, 0 and +1, a block above her; failed spawns fail the
    // instanceof test and are skipped.
    for (int i = 0; i < 3; i++) {
      if (EntityTypes.VEX.spawn(level, blockPosition().offset(i - 1, 1, 0),
          net.minecraft.world.entity.EntitySpawnReason.MOB_SUMMONED)
          instanceof Mob m) {
        m.addTag(CONSTRUCT_TAG);
        m.setCustomName(Component.translatable("krona.fentevo.construct"));
        // Glowing for 1200 ticks (60 s), with ambient and particles both off.
        m.addEffect(new MobEffectInstance(MobEffects.GLOWING, 20 * 60, 0, false, false));
        constructs.add(m);
      }
    }
  }

  @Override
  public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
    boolean hurt = super.hurtServer(level, source, amount);
    // Only damage that actually landed resets lastHit, so blocked or cancelled hits do not stop
    // the mend heal.
    if (hurt) lastHit = tickCount;
    return hurt;
  }

  @Override
  public void die(DamageSource source) {
    super.die(source);
    // Everything after this runs on the server only.
    if (!(this.level() instanceof ServerLevel level)) return;
    say(level, "defeat");
    bossBar.removeAllPlayers();

    for (Mob c : constructs) c.discard();
    // Five expanding shockwaves with radii 4, 10, 16, 22 and 28.
    for (int r = 4; r <= 30; r += 6)
      level.sendParticles(LanternParticles.shockwave(0xF2F6FF, r),
          getX(), getY(), getZ(), 1, 0, 0, 0, 0);
    for (EmotionEntity.Kind k : EmotionEntity.Kind.values())
      level.sendParticles(k.corps.bigDust, getX(), getY() + 2, getZ(), 40, 2, 2, 2, 0.4);
    level.playSound(null, blockPosition(), SoundEvents.WITHER_DEATH,
        SoundSource.HOSTILE, 3f, 0.9f);

    spawnAtLocation(level, new ItemStack(Items.NETHER_STAR, 2));
    spawnAtLocation(level, new ItemStack(Items.DIAMOND_BLOCK, 4));
    spawnAtLocation(level, new ItemStack(FenteVo.KRONA_GAUNTLET));
    spawnAtLocation(level, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 2));
    spawnAtLocation(level, new ItemStack(Items.EXPERIENCE_BOTTLE, 64));

    // Every player nearby completes the trial and gets the rewards.
    for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class,
        getBoundingBox().inflate(96))) {
      Wardrobe.completeTrial(p, "krona");
      Progression.addXp(p, 3500);
      RingVoice.say(p, Component.translatable("voice.fentevo.krona_beaten"));
    }
    // Static, so this one timestamp blocks the next spawn from any watch call, on any level.
    lastDefeated = level.getGameTime();
  }

  /**
   * Sent to every player within 96 blocks (a sphere, by squared distance) as a bracketed name
   * prefix followed by the translated line.
   */
  private void say(ServerLevel level, String line) {
    Component text = Component.literal("[")
        .append(Component.translatable("entity.fentevo.krona"))
        .append("] ").withColor(0xC8D4F0)
        .append(Component.translatable("krona.fentevo." + line).withColor(0xF2F6FF));
    for (ServerPlayer p : level.players())
      if (p.distanceToSqr(this) < 96 * 96) p.sendSystemMessage(text);
  }

  // ---- the boss bar ---------------------------------------------------------
  @Override
  public void startSeenByPlayer(ServerPlayer player) {
    super.startSeenByPlayer(player);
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
    // Clears the bar and any living constructs for removals that do not go through die, such as
    // unloading or discard.
    bossBar.removeAllPlayers();
    for (Mob c : constructs) if (c.isAlive()) c.discard();
  }

  @Override
  public boolean removeWhenFarAway(double d) { return false; }

  @Override
  public boolean causeFallDamage(double d, float m, DamageSource s) { return false; }

  // ===========================================================================
  // SPAWNING — KRONA comes to players who have hosted enough corps.
  // ===========================================================================

  private static final long RESPAWN_COOLDOWN = 36000L; // 30 min in ticks
  /**
   * Starts far in the past so the respawn check passes from game time 0.
   */
  private static long lastDefeated = -1_000_000;

  /** How many corps host trials this player has completed. */
  public static int hosted(ServerPlayer p) {
    // Counts each kind whose "host_" plus id trial is done, so the result ranges from 0 up to the
    // number of kinds.
    int n = 0;
    for (EmotionEntity.Kind k : EmotionEntity.Kind.values())
      if (Wardrobe.trialDone(p, "host_" + k.id())) n++;
    return n;
  }

  /** The tick hook: every 40 ticks, summons Krona next to a player near the
   *  world origin who has hosted enough corps, unless she was beaten recently
   *  or is already around. */
  static void watch(ServerPlayer p) {
    // Cheapest checks first; the tick test uses the player's own tickCount, so each player is
    // checked every 40 ticks on their own schedule.
    if (p.tickCount % 40 != 0 || p.isCreative() || p.isSpectator()) return;
    if (hosted(p) < HOSTED_TO_SUMMON) return;            // not yet ripe for the gate
    ServerLevel level = p.level();
    if (level.getGameTime() - lastDefeated < RESPAWN_COOLDOWN) return;
    if (!level.getEntitiesOfClass(KronaEntity.class,
            p.getBoundingBox().inflate(200)).isEmpty()) return; // she's here already
    // The allowed area is a 50-block horizontal circle centred on x = 0, z = 30.
    BlockPos at = p.blockPosition();
    // she only comes near the world origin
    if (Math.hypot(at.getX(), at.getZ() - 30) > 50) return;

    KronaEntity k = FenteVo.KRONA.create(level,
        net.minecraft.world.entity.EntitySpawnReason.EVENT);
    // Creation can return null, in which case nothing spawns.
    if (k == null) return;
    // Places her 10 blocks along +X and 8 blocks above the player, with zero yaw and pitch.
    k.snapTo(p.getX() + 10, p.getY() + 8, p.getZ(), 0, 0);
    level.addFreshEntity(k);
    k.say(level, "intro");
    level.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION_EMITTER,
        k.getX(), k.getY() + 1, k.getZ(), 1, 0, 0, 0, 0);
    level.playSound(null, k.blockPosition(), SoundEvents.WITHER_SPAWN,
        SoundSource.HOSTILE, 3f, 1.2f);
    for (ServerPlayer o : k.near(level, 96)) {
      // Longer title timings than a phase change: fade-in 10, hold 60 and fade-out 20 ticks.
      o.connection.send(new net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket(10, 60, 20));
      o.connection.send(new net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket(
          Component.translatable("krona.fentevo.intro_sub").withColor(0xC8D4F0)));
      o.connection.send(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(
          Component.translatable("entity.fentevo.krona")
              .withStyle(net.minecraft.ChatFormatting.WHITE, net.minecraft.ChatFormatting.BOLD)));
    }
  }
}
