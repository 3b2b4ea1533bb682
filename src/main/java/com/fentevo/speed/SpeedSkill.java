package com.fentevo.speed;

import java.util.List;

/**
 * Every Speed talent: tier length, entry gate, point cost, tree position,
 * and parents. One source of truth for the whole enum, including the
 * Time tier (REWIND ← PERCEPTION+PHASING, ANCHOR ← REWIND,
 * REMNANT ← REWIND).
 */
public enum SpeedSkill {

    // Branch 1 — Speed
    GEARS("gears", Branch.SPEED, 4, 1, 1, 0, 0),
    /**
     * Constants may only list parents declared above them, since Java rejects forward references
     * in enum constant arguments. Arguments are id, branch, maxLevel, requiredLevel, cost, gx, gy,
     * then the parents.
     */
    PERCEPTION("perception", Branch.SPEED, 3, 3, 1, 0, 1, GEARS),
    BOOST("boost", Branch.SPEED, 1, 7, 2, 1, 1, GEARS),
    SONIC("sonic", Branch.SPEED, 2, 11, 2, 1, 2, BOOST),
    BLUR("blur", Branch.SPEED, 2, 7, 1, 0, 2, PERCEPTION),
    MEMORY("memory", Branch.SPEED, 1, 10, 1, 0, 3, BLUR),

    // Branch 2 — Movement
    WALLRUN("wallrun", Branch.MOVEMENT, 1, 2, 1, 2, 0, GEARS),
    WATERRUN("waterrun", Branch.MOVEMENT, 1, 4, 1, 2, 1, WALLRUN),
    SPEEDJUMP("speedjump", Branch.MOVEMENT, 2, 5, 1, 3, 1, WALLRUN),
    PHASING("phasing", Branch.MOVEMENT, 3, 8, 2, 2, 2, WATERRUN),
    AIRRUN("airrun", Branch.MOVEMENT, 1, 14, 2, 3, 2, SPEEDJUMP),

    // Branch 3 — Combat
    PUNCHES("punches", Branch.COMBAT, 3, 2, 1, 4, 0, GEARS),
    LIGHTNING("lightning", Branch.COMBAT, 3, 6, 1, 4, 1, PUNCHES),
    TORNADO("tornado", Branch.COMBAT, 2, 9, 2, 5, 1, PUNCHES),
    STEAL("steal", Branch.COMBAT, 2, 12, 2, 4, 2, LIGHTNING),
    LEND("lend", Branch.COMBAT, 1, 14, 1, 4, 3, STEAL),
    IMP("imp", Branch.COMBAT, 2, 18, 3, 5, 3, STEAL),

    // Branch 4 — Body
    FRICTION("friction", Branch.BODY, 2, 4, 1, 6, 0, GEARS),
    SUIT("suit", Branch.BODY, 2, 6, 1, 7, 0, FRICTION),
    HEALING("healing", Branch.BODY, 3, 5, 1, 6, 1, FRICTION),
    FEED("feed", Branch.BODY, 1, 26, 2, 6, 2, HEALING),

    // Branch 5 — Time
    REWIND("rewind", Branch.TIME, 3, 22, 3, 2.5, 3.6, PERCEPTION, PHASING),
    ANCHOR("anchor", Branch.TIME, 1, 24, 2, 1.5, 4.4, REWIND),
    REMNANT("remnant", Branch.TIME, 1, 28, 3, 3.5, 4.4, REWIND);

    public enum Branch {
        SPEED, MOVEMENT, COMBAT, BODY, TIME
    }

    public final String id;
    public final Branch branch;
    public final int maxLevel;
    public final int requiredLevel; // minimum speed level for this talent
    public final int cost;          // points per level
    /**
     * Position in the tree layout: gx is the column, gy the row.
     */
    public final double gx;
    public final double gy;
    public final List<SpeedSkill> parents;

    SpeedSkill(String id, Branch branch, int maxLevel, int requiredLevel, int cost, double gx, double gy,
            SpeedSkill... parents) {
        this.id = id;
        this.branch = branch;
        this.maxLevel = maxLevel;
        this.requiredLevel = requiredLevel;
        this.cost = cost;
        this.gx = gx;
        this.gy = gy;
        // List.of gives an unmodifiable list, empty for the root GEARS. A null parent would throw
        // here.
        this.parents = List.of(parents);
    }

    /**
     * Linear, case-sensitive match on id. Returns null for an unknown or null id, so callers must
     * check.
     */
    public static SpeedSkill of(String id) {
        for (SpeedSkill s : values()) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }
}
