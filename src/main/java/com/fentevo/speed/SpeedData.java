package com.fentevo.speed;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything about one Speedster - an immutable record, so a bug can't half-mutate it. Read and written only by {@link
 * Speedster}.
 */
public record SpeedData(
        String force,
        String legacy,
        int xp,
        int level,
        int points,
        Map<String, Integer> skills,
        int charge,
        String selected,
        List<String> unlocked) {

    /**
     * withXp stops levelling here and drops any leftover XP, so a capped speedster always has xp
     * 0.
     */
    public static final int MAX_LEVEL = 30;
    /**
     * withCharge clamps every value into 0..MAX_CHARGE.
     */
    public static final int MAX_CHARGE = 1000;

    /** The state of a player who isn't a speedster. */
    public static final SpeedData NONE =
            new SpeedData("", "", 0, 0, 0, Map.of(), 0, "", List.of());

    /**
     * Every field is required, so saved data missing any one of them fails to decode. The group
     * order must match the constructor's parameter order, since apply passes the values to
     * SpeedData::new in that order.
     */
    public static final Codec<SpeedData> CODEC = RecordCodecBuilder.create(i -> i
            .group(
                    Codec.STRING.fieldOf("force").forGetter(SpeedData::force),
                    Codec.STRING.fieldOf("legacy").forGetter(SpeedData::legacy),
                    Codec.INT.fieldOf("xp").forGetter(SpeedData::xp),
                    Codec.INT.fieldOf("level").forGetter(SpeedData::level),
                    Codec.INT.fieldOf("points").forGetter(SpeedData::points),
                    Codec.unboundedMap(Codec.STRING, Codec.INT)
                            .fieldOf("skills")
                            .forGetter(SpeedData::skills),
                    Codec.INT.fieldOf("charge").forGetter(SpeedData::charge),
                    Codec.STRING.fieldOf("selected").forGetter(SpeedData::selected),
                    Codec.STRING.listOf().fieldOf("unlocked").forGetter(SpeedData::unlocked))
            .apply(i, SpeedData::new));

    /** A fresh speedster: force, one legacy, a half-charge, and the athlete's basics. */
    public static SpeedData begin(SpeedForce force, Legacy legacy) {
        // Level 1 with one point to spend, GEARS and PUNCHES at level 1, and charge 500, half of
        // MAX_CHARGE. The chosen legacy starts unlocked, so unlockedLegacy is true for it from the
        // start.
        return new SpeedData(
                force.id,
                legacy.id,
                0,
                1,
                1,
                Map.of(SpeedSkill.GEARS.id, 1, SpeedSkill.PUNCHES.id, 1),
                500,
                "punches",
                List.of("legacy:" + legacy.id));
    }

    /**
     * An empty force is what marks NONE, so every other field is ignored for this test.
     */
    public boolean isSpeedster() {
        return !force.isEmpty();
    }

    /** Unknown force ids fall back to {@link SpeedForce#SPEED}. */
    public SpeedForce forceType() {
        SpeedForce f = SpeedForce.of(force);
        return f == null ? SpeedForce.SPEED : f;
    }

    /**
     * Unknown legacy ids fall back to SCARLET.
     */
    public Legacy legacyType() {
        Legacy l = Legacy.of(legacy);
        return l == null ? Legacy.SCARLET : l;
    }

    // ---- derived numbers -------------------------------------------------

    /** The lightning this speedster uses - their legacy's own, unless a "wearing:" colour is set. */
    public int lightning() {
        for (String u : unlocked) {
            // The first "wearing:" entry wins and is read as hex, so "wearing:ff0000" gives
            // 0xFF0000. A suffix that isn't hex throws NumberFormatException.
            if (u.startsWith("wearing:")) return Integer.parseInt(u.substring("wearing:".length()), 16);
        }
        return legacyType().lightning;
    }

    public int skill(SpeedSkill s) {
        // A skill missing from the map counts as level 0, which has() reads as not owned.
        return skills.getOrDefault(s.id, 0);
    }

    public boolean has(SpeedSkill s) {
        return skill(s) > 0;
    }

    /** The suit they're dressed in - their legacy's own unless a wearable suit look is set. */
    public String suitLook() {
        // The first stored suit that canWear allows is used. One that can't be worn is skipped but
        // stays in the list. The fallback is the legacy id, which is also that legacy's base suit
        // id in SpeedLooks.
        for (String u : unlocked) {
            if (u.startsWith("look_suit:") && canWear(u.substring("look_suit:".length())))
                return u.substring("look_suit:".length());
        }
        return legacy;
    }

    /** May this suit be on? Always for their own legacy's; otherwise only once that legacy is unlocked. */
    public boolean canWear(String look) {
        SpeedLooks.Look l = SpeedLooks.of(look);
        // An id not in the wardrobe is never wearable.
        return l != null && (l.legacy().id.equals(legacy) || unlockedLegacy(l.legacy()));
    }

    // ---- the look --------------------------------------------------------
    public String trailStyle() {
        return look("look_trail:", "twin");
    }

    public int trailLength() {
        // Anything other than "short" or "long", including a missing entry, gives 9.
        return switch (look("look_tlen:", "normal")) {
            case "short" -> 5;
            case "long" -> 16;
            default -> 9;
        };
    }

    /** Afterimages on or off - the default is on. */
    public boolean ghosts() {
        return !unlocked.contains("look_ghosts:off");
    }

    public String look(String prefix, String fallback) {
        // The first entry with the prefix wins. Pass the colon as part of the prefix, or
        // "look_trail" would also match other keys that start the same way.
        for (String u : unlocked) {
            if (u.startsWith(prefix)) return u.substring(prefix.length());
        }
        return fallback;
    }

    /** The cowl, down around the shoulders. */
    public boolean cowlDown() {
        return unlocked.contains("look_cowl:down");
    }

    /** Replaces whatever is stored under {@code prefix} with {@code value}; a null value just clears it. */
    public SpeedData withLook(String prefix, String value) {
        ArrayList<String> next = new ArrayList<>();
        // This drops every entry under the prefix, so each prefix holds at most one value
        // afterwards.
        for (String u : unlocked) if (!u.startsWith(prefix)) next.add(u);
        if (value != null) next.add(prefix + value);
        return new SpeedData(
                force, legacy, xp, level, points, skills, charge, selected, List.copyOf(next));
    }

    /** Whether this legacy has been unlocked. */
    public boolean unlockedLegacy(Legacy l) {
        return unlocked.contains("legacy:" + l.id);
    }

    /** XP the next level costs. */
    public static int xpToNext(int level) {
        // Cost grows linearly. For example, level 1 needs 165 XP and level 10 needs 570.
        return 120 + level * 45;
    }

    public enum Status {OWNED_MAX, LOCKED_PARENT, LOCKED_LEVEL, NO_POINTS, AVAILABLE}

    /**
     * The checks run in this order, so a maxed skill reports OWNED_MAX even when parents, level or
     * points would also block it.
     */
    public Status status(SpeedSkill s) {
        if (skill(s) >= s.maxLevel) return Status.OWNED_MAX;
        for (SpeedSkill p : s.parents) if (!has(p)) return Status.LOCKED_PARENT;
        if (level < s.requiredLevel) return Status.LOCKED_LEVEL;
        if (points < s.cost) return Status.NO_POINTS;
        return Status.AVAILABLE;
    }

    // ---- changes worth naming (each returns a NEW record, never mutates) --

    public SpeedData withSkillUp(SpeedSkill s) {
        // This assumes status(s) is AVAILABLE. It adds one level and subtracts s.cost with no
        // checks of its own.
        Map<String, Integer> next = new HashMap<>(skills);
        next.merge(s.id, 1, Integer::sum);
        return new SpeedData(force, legacy, xp, level, points - s.cost, Map.copyOf(next), charge, selected,
                unlocked);
    }

    public SpeedData withXp(int amount) {
        // One call can cross several levels. For example, level 1 with 0 XP plus 400 gives level 2
        // (165 spent), then level 3 (210 spent), leaving 25 XP and 2 new points. A negative amount
        // lowers xp but never the level.
        int x = xp + amount;
        int l = level;
        int p = points;
        while (l < MAX_LEVEL && x >= xpToNext(l)) {
            x -= xpToNext(l);
            l++;
            // Reaching a level divisible by 5 grants 2 points instead of 1.
            p += (l % 5 == 0) ? 2 : 1;
        }
        if (l >= MAX_LEVEL) x = 0;
        return new SpeedData(force, legacy, x, l, p, skills, charge, selected, unlocked);
    }

    public SpeedData withCharge(int c) {
        // This returns the same instance when the clamped charge is unchanged.
        c = Math.clamp(c, 0, MAX_CHARGE);
        return c == charge
                ? this
                : new SpeedData(force, legacy, xp, level, points, skills, c, selected, unlocked);
    }

    public SpeedData withSelected(String technique) {
        return new SpeedData(force, legacy, xp, level, points, skills, charge, technique, unlocked);
    }

    public SpeedData withLegacy(Legacy l) {
        // Switching legacy also switches force to that legacy's own. The unlock list is left as it
        // is.
        return new SpeedData(l.force.id, l.id, xp, level, points, skills, charge, selected, unlocked);
    }

    public SpeedData withPoints(int more) {
        // A negative amount subtracts points, floored at 0.
        return new SpeedData(force, legacy, xp, level, Math.max(0, points + more), skills, charge, selected,
                unlocked);
    }

    /** Every skill at its cap. */
    public SpeedData withEverySkill() {
        // This replaces the whole skill map with every skill at its max level. Points are not
        // spent.
        Map<String, Integer> all = new HashMap<>();
        for (SpeedSkill s : SpeedSkill.values()) all.put(s.id, s.maxLevel);
        return new SpeedData(force, legacy, xp, level, points, Map.copyOf(all), charge, selected, unlocked);
    }

    public SpeedData withUnlock(String what) {
        // Duplicates are ignored, so the list holds each unlock at most once.
        if (unlocked.contains(what)) return this;
        ArrayList<String> next = new ArrayList<>(unlocked);
        next.add(what);
        return new SpeedData(force, legacy, xp, level, points, skills, charge, selected, List.copyOf(next));
    }
}
