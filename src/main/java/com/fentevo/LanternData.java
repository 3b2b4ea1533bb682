/*
 * Holds one player's progression as an immutable record. Every change returns a new copy. The
 * codec stores all four fields, and all four are required when loading. status() decides whether a
 * skill can be raised, withSkillUp() applies it and charges points, and withXp() turns earned XP
 * into levels and points through the xpToNext curve.
 */
package com.fentevo;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;

/**
 * The player-owned state behind the Lantern: XP, level, SP wallet, and learned
 * skills.
 */
public record LanternData(int xp, int level, int points, Map<String, Integer> skills) {
  public static final int MAX_LEVEL = 30;
  /**
   * A new player starts at level 1 with one point and rank 1 in FLIGHT and BEAM.
   */
  public static final LanternData NEW = new LanternData(0, 1, 1,
      Map.of(Skill.FLIGHT.id(), 1, Skill.BEAM.id(), 1));

  public static final Codec<LanternData> CODEC = RecordCodecBuilder.create(i -> i.group(
      Codec.INT.fieldOf("xp").forGetter(LanternData::xp),
      Codec.INT.fieldOf("level").forGetter(LanternData::level),
      Codec.INT.fieldOf("points").forGetter(LanternData::points),
      Codec.unboundedMap(Codec.STRING, Codec.INT).fieldOf("skills").forGetter(LanternData::skills)
  ).apply(i, LanternData::new));

  public int skill(Skill skill) {
    // A skill missing from the map counts as rank 0.
    return skills.getOrDefault(skill.id(), 0);
  }

  public boolean has(Skill skill) {
    return skill(skill) > 0;
  }

  public static int xpToNext(int level) {
    // Linear curve: level 1 needs 140 XP and level 29 needs 1260.
    return 100 + level * 40;
  }

  public enum Status {
    OWNED_MAX, LOCKED_PARENT, LOCKED_LEVEL, NO_POINTS, AVAILABLE
  }

  /**
   * Checks run in a fixed order and the first failure wins, so a maxed skill reports OWNED_MAX
   * even when its parents or the player's level would also block it.
   */
  public Status status(Skill skill) {
    if (skill(skill) >= skill.maxLevel) return Status.OWNED_MAX;
    for (Skill parent : skill.parents) {
      if (!has(parent)) return Status.LOCKED_PARENT;
    }
    if (level < skill.requiredLevel) return Status.LOCKED_LEVEL;
    if (points < skill.cost) return Status.NO_POINTS;
    return Status.AVAILABLE;
  }

  /**
   * Adds one rank and subtracts the cost without consulting status(); the merge inserts rank 1 for
   * a skill not yet learned.
   */
  public LanternData withSkillUp(Skill skill) {
    var next = new java.util.HashMap<>(skills);
    next.merge(skill.id(), 1, Integer::sum);
    return new LanternData(xp, level, points - skill.cost, Map.copyOf(next));
  }

  public LanternData withPoints(int more) {
    // Points are floored at 0, so a large negative amount empties the wallet and goes no lower.
    return new LanternData(xp, level, Math.max(0, points + more), skills);
  }

  /**
   * Sets every skill to its max rank while leaving XP, level and points untouched.
   */
  public LanternData withEverySkill() {
    var all = new java.util.HashMap<String, Integer>();
    for (Skill s : Skill.values()) all.put(s.id(), s.maxLevel);
    return new LanternData(xp, level, points, Map.copyOf(all));
  }

  public LanternData withXp(int amount) {
    int x = xp + amount;
    int l = level;
    int p = points;
    // Carries overflow into levels: at level 1 with 0 XP, adding 300 crosses 140 (160 left, level
    // 2, +1 point), then stops because 160 < 180. A negative amount only lowers XP and never
    // lowers the level.
    while (l < MAX_LEVEL && x >= xpToNext(l)) {
      x -= xpToNext(l);
      l++;
      p++;
    }
    // At the level cap, leftover XP is dropped and XP stays at 0.
    if (l >= MAX_LEVEL) x = 0;
    return new LanternData(x, l, p, skills);
  }
}
