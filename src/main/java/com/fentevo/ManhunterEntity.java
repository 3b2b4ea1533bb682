/*
 * A hostile mob that prefers players in a corps and drains ring charge when its melee hits land.
 * Each server AI step counts down a per-entity timer, and when the timer runs out it may fire a
 * particle beam at its target. The static guardRuins is called per player and spawns a group of
 * three at a nearby Ryut manhunter ruin. It does so only when no manhunter is already near the
 * ruin and that ruin's cooldown in NEXT has passed. NEXT is shared by all players, so a ruin
 * already handled for one player is skipped for the others until its cooldown ends.
 */
package com.fentevo;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A hostile machine guarding the ruins on Ryut. It prefers players in a corps,
 * drains ring charge with each melee hit and fires a red beam at mid range.
 */
public class ManhunterEntity extends Monster {
  /** Ring charge a melee hit drains from a player. */
  public static final int DRAIN = 15;

  /**
   * AI steps left before the next beam attempt. It only counts down while there is a living
   * target, so the first try comes 40 such steps after one is acquired.
   */
  private int blast = 40;

  public ManhunterEntity(EntityType<? extends ManhunterEntity> type, Level level) {
    super(type, level);
    this.xpReward = 12;
  }

  /**
   * Added by spawn() to each manhunter it places.
   */
  public static final String TAG = "fentevo_manhunter";

  public static AttributeSupplier.Builder createAttributes() {
    return Monster.createMonsterAttributes()
        .add(Attributes.MAX_HEALTH, 40)
        .add(Attributes.ARMOR, 8)
        .add(Attributes.ATTACK_DAMAGE, 7)
        .add(Attributes.MOVEMENT_SPEED, 0.27)
        .add(Attributes.FOLLOW_RANGE, 40)
        .add(Attributes.KNOCKBACK_RESISTANCE, 0.4);
  }

  @Override
  protected void registerGoals() {
    goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.1, false));
    goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
    goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 12f));
    goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    // Retaliation is at priority 1, ahead of the corps preference, so whoever hurts it becomes its
    // target first.
    targetSelector.addGoal(1, new HurtByTargetGoal(this));
    // Players in a corps are targeted first.
    targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(
        this, Player.class, 10, true, false,
        (t, l) -> CorpsPowers.corpsOf((Player) t) != null));
    // Fallback when no corps player is found: any player it can see.
    targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Player.class, true));
  }

  /** A landed hit on a player also drains their ring. */
  @Override
  public boolean doHurtTarget(ServerLevel level, Entity target) {
    // The swing plays before the hit resolves, so it shows even when the attack misses.
    swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
    boolean hit = super.doHurtTarget(level, target);
    // Particles and sound play only for a landed hit on a server player where spend reports
    // success.
    if (hit && target instanceof ServerPlayer p && LanternPowers.spend(p, DRAIN)) {
      // The dust color comes from the corps of the ring the player wears.
      level.sendParticles(Corps.of(LanternPowers.ring(p)).dust, p.getX(), p.getY() + 1, p.getZ(),
          10, 0.3, 0.5, 0.3, 0);
      level.playSound(null, p.blockPosition(), SoundEvents.BEACON_DEACTIVATE,
          SoundSource.HOSTILE, 0.7f, 1.8f);
    }
    return hit;
  }

  @Override
  protected void customServerAiStep(ServerLevel level) {
    super.customServerAiStep(level);
    // Red beam: ranged attack at mid range.
    LivingEntity t = getTarget();
    if (t == null || !t.isAlive()) return;
    if (--blast > 0) return;
    // The timer resets to 60–89 before the range check, so a target that is too near, too far or
    // hidden still uses up the full wait.
    blast = 60 + random.nextInt(30);
    if (distanceTo(t) < 5 || distanceTo(t) > 24 || !hasLineOfSight(t)) return;
    Vec3 from = getEyePosition(), to = t.getBoundingBox().getCenter();
    // Thirteen points from s/12, with both ends included, run from the eye to the center of the
    // target's box.
    for (int s = 0; s <= 12; s++) {
      Vec3 at = from.lerp(to, s / 12.0);
      level.sendParticles(Corps.RED.dust, at.x, at.y, at.z, 1, 0.03, 0.03, 0.03, 0);
    }
    t.hurtServer(level, damageSources().mobAttack(this), 5f);
    level.playSound(null, blockPosition(), SoundEvents.BEACON_POWER_SELECT,
        SoundSource.HOSTILE, 0.8f, 1.9f);
  }

  @Override
  protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recent) {
    // Besides the normal loot there are always 1–3 iron, a 50% chance of 2–5 redstone and a 35%
    // chance of a core.
    super.dropCustomDeathLoot(level, source, recent);
    // Iron, sometimes redstone, sometimes a core.
    spawnAtLocation(level, new ItemStack(Items.IRON_INGOT, 1 + random.nextInt(3)));
    if (random.nextFloat() < 0.5f)
      spawnAtLocation(level, new ItemStack(Items.REDSTONE, 2 + random.nextInt(4)));
    if (random.nextFloat() < 0.35f)
      spawnAtLocation(level, new ItemStack(FenteVo.MANHUNTER_CORE));
  }

  @Override
  protected SoundEvent getAmbientSound() { return SoundEvents.IRON_GOLEM_STEP; }
  @Override
  protected SoundEvent getHurtSound(DamageSource s) { return SoundEvents.IRON_GOLEM_HURT; }
  @Override
  protected SoundEvent getDeathSound() { return SoundEvents.IRON_GOLEM_DEATH; }

  /** Game time after which each ruin may spawn its guards again. */
  private static final Map<String, Long> NEXT = new HashMap<>();

  /** Spawns a patrol at a Ryut ruin when a player comes near and none is guarding it. */
  static void guardRuins(ServerPlayer p) {
    // Runs for each player once every 100 ticks, on ticks where tickCount % 100 is 50.
    if (p.tickCount % 100 != 50) return;
    ServerLevel level = p.level();
    for (HomeworldSites.Site s : HomeworldSites.ALL) {
      if (!s.world().equals("ryut") || !s.kind().equals("manhunter_ruin")) continue;
      // Horizontal distance only: the ruin must lie within 56 blocks in x and z.
      if (Math.hypot(p.getX() - s.x(), p.getZ() - s.z()) > 56) continue;
      String key = s.x() + "," + s.z();
      // A ruin with no entry reads as 0, so the first visit always passes.
      if (level.getGameTime() < NEXT.getOrDefault(key, 0L)) continue;
      // The y here only matters for the chunk and nearby-mob checks, because spawn() takes its
      // height from the heightmap.
      BlockPos c = new BlockPos(s.x(), (int) PlanetChunkGenerator.height("ryut", s.x(), s.z()) + 1, s.z());
      if (!level.isPositionEntityTicking(c)) continue;
      // Any manhunter inside a box reaching 40 blocks from the center on each side counts as a
      // guard and blocks spawning.
      if (!level.getEntitiesOfClass(ManhunterEntity.class,
          new AABB(c).inflate(40)).isEmpty()) continue;
      // The 3600-tick cooldown is set before spawning, so a spawn that returns null still starts
      // it.
      NEXT.put(key, level.getGameTime() + 3600);
      // The three offsets are i=0 → (-3,0,2), i=1 → (0,0,1) and i=2 → (3,0,0).
      for (int i = 0; i < 3; i++) spawn(level, c.offset(i * 3 - 3, 0, 2 - i));
      RingVoice.say(p, Component.translatable("voice.fentevo.manhunters"));
    }
  }

  public static ManhunterEntity spawn(ServerLevel level, BlockPos at) {
    ManhunterEntity m = FenteVo.MANHUNTER.create(level, EntitySpawnReason.EVENT);
    // Returns null when the type could not create an entity; guardRuins ignores the result.
    if (m == null) return null;
    // The y of at is ignored; the mob stands on the highest motion-blocking block, leaves
    // excluded.
    int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, at.getX(), at.getZ());
    // Centered in the block with a random yaw between 0 and 360.
    m.snapTo(at.getX() + 0.5, y, at.getZ() + 0.5, level.getRandom().nextFloat() * 360f, 0);
    m.addTag(TAG);
    level.addFreshEntity(m);
    return m;
  }
}
