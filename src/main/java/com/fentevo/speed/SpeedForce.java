package com.fentevo.speed;

/** The six Forces a speedster can draw on. */
public enum SpeedForce {
    /**
     * The ids are what SpeedData.force stores and what rank lang keys are built from. Renaming one
     * makes saved data fall back to SPEED.
     */
    SPEED("speed", 0xFFD22E, 0xFFE87A),
    NEGATIVE("negative", 0xE0201A, 0xFF5A3A),
    STRENGTH("strength", 0xC8782C, 0xFFB060),
    SAGE("sage", 0x9A6CFF, 0xCDB6FF),
    STILL("still", 0x8FD8FF, 0xE2F6FF),
    TIME("time", 0x9AA0B8, 0xE6E8F2);

    public final String id;
    /** Aura and lightning. */
    public final int color;
    /** A brighter shade of the same hue. */
    public final int core;

    SpeedForce(String id, int color, int core) {
        this.id = id;
        this.color = color;
        this.core = core;
    }

    /**
     * This returns null for an unknown id. SpeedData.forceType turns that into SPEED.
     */
    public static SpeedForce of(String id) {
        for (SpeedForce f : values()) if (f.id.equals(id)) return f;
        return null;
    }
}
