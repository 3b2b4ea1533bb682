/*
 * Lists every speedster legacy as a fixed constant carrying its lookup id, the Speed Force it
 * draws on, a lightning colour and the ids of its signature abilities. Several legacies share a
 * force or an ability id, such as lightning, so neither identifies a legacy on its own.
 */
package com.fentevo.speed;

import java.util.List;

/** Speedster legacies: each with its Speed Force, lightning colour and signature abilities. */
public enum Legacy {
    SCARLET("scarlet", SpeedForce.SPEED, 0xFFD22E, List.of("lightning", "rewind")),
    FASTEST("fastest", SpeedForce.SPEED, 0x6FB8FF, List.of("steal", "lend", "imp")),
    GOLDEN("golden", SpeedForce.SPEED, 0xFFC040, List.of("helmet", "vibrate")),
    ZEN("zen", SpeedForce.SPEED, 0xF2F2E6, List.of("meditate", "tornado")),
    KID("kid", SpeedForce.SPEED, 0xFFB230, List.of("burst", "read")),
    FORMULA("formula", SpeedForce.SPEED, 0xFFE070, List.of("formula_flight", "lightning")),
    STORM("storm", SpeedForce.SPEED, 0xFFE8A0, List.of("drain", "lightning")),
    CHARGE("charge", SpeedForce.SPEED, 0xFF6A3A, List.of("charged_bolt", "lightning")),
    SURGE("surge", SpeedForce.SPEED, 0xFFAA50, List.of("clap", "surge")),
    LEGION("legion", SpeedForce.SPEED, 0xC070FF, List.of("phase_burst", "lightning")),
    REVERSE("reverse", SpeedForce.NEGATIVE, 0xE0201A, List.of("remnant", "rewind", "steal")),
    ZOOM("zoom", SpeedForce.TIME, 0x9AA0B8, List.of("snap", "slow_time")),
    INERTIA("inertia", SpeedForce.TIME, 0xB8B0D8, List.of("shatter", "slow_time")),
    STRENGTH("strength", SpeedForce.STRENGTH, 0xC8782C, List.of("quake", "surge")),
    SAGE("sage", SpeedForce.SAGE, 0x9A6CFF, List.of("telekinesis", "mindread")),
    STILL("still", SpeedForce.STILL, 0x8FD8FF, List.of("stop", "freeze_motion"));

    public final String id;
    public final SpeedForce force;
    /**
     * Colour packed as 0xRRGGBB, the same form passed elsewhere as a colour, for example 0xC070FF
     * by both LEGION and Grodd's effects.
     */
    public final int lightning;
    /** signature ability ids */
    public final List<String> signature;

    Legacy(String id, SpeedForce force, int lightning, List<String> signature) {
        this.id = id;
        this.force = force;
        this.lightning = lightning;
        this.signature = signature;
    }

    /**
     * Scans all constants in declaration order and returns null for an unknown or null id, so
     * callers must handle null.
     */
    public static Legacy of(String id) {
        for (Legacy l : values()) if (l.id.equals(id)) return l;
        return null;
    }
}
