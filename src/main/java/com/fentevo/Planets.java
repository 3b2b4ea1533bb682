package com.fentevo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Planet dimensions of the solar system: their keys, gravity, and the
 *  mapping between positions in space and positions on a planet. */
public final class Planets {
    private Planets() {}

    /** Bodies that have their own dimension; ids are spelled out. */
    public static final List<SolarSystem.Body> WORLDS = List.of(
        SolarSystem.MOON, SolarSystem.MERCURY, SolarSystem.VENUS, SolarSystem.MARS,
        SolarSystem.TITAN, SolarSystem.PLUTO);

    public static ResourceKey<Level> key(SolarSystem.Body b) {
        return ResourceKey.create(Registries.DIMENSION, FenteVo.id(b.id()));
    }

    public static SolarSystem.Body of(ResourceKey<Level> dim) {
        // Linear scan over the six worlds; returns null for space, homeworlds and any other
        // dimension.
        for (SolarSystem.Body b : WORLDS) if (key(b).equals(dim)) return b;
        return null;
    }

    /** Space, a planet, or a homeworld. */
    public static boolean seamless(ResourceKey<Level> dim) {
        return offWorld(dim) || Homeworld.of(dim) != null;
    }

    public static boolean offWorld(ResourceKey<Level> dim) {
        return dim == Space.SPACE || of(dim) != null;
    }

    // surface gravity per body
    public static double gravity(SolarSystem.Body b) {
        return switch (b.id()) {
            case "venus" -> 0.90;
            case "mars", "mercury" -> 0.38;
            // Moon, Titan, Pluto and any other id fall through to 0.20.
            default -> 0.20;
        };
    }

    // horizontal scale of a planet's world relative to its sphere in space
    private static double spread(SolarSystem.Body b) { return b.r() * 12.0; }

    public static final int LEAVE_Y = 368;
    public static final int ARRIVE_Y = 300;
    public static final int ENTER_GAP = 20;

    /** Landing point on the planet for a player coming in from space. */
    public static Vec3 arrival(SolarSystem.Body b, Vec3 inSpace) {
        Vec3 n = inSpace.subtract(b.center()).normalize();
        // Only the direction from the body's centre counts: coming in from straight above gives
        // (0, 300, 0), and from the side lands near ±spread.
        return new Vec3(n.x * spread(b), ARRIVE_Y, n.z * spread(b));
    }

    /** Point in space above the body matching the player's position on the planet. */
    public static Vec3 departure(SolarSystem.Body b, Vec3 onPlanet) {
        // Clamping to ±0.95 keeps the point inside the disc; at a corner like (0.95, 0.95), 1 -
        // nx² - nz² is negative, so max(0.05) keeps y above zero.
        double nx = Math.clamp(onPlanet.x / spread(b), -0.95, 0.95);
        double nz = Math.clamp(onPlanet.z / spread(b), -0.95, 0.95);
        Vec3 n = new Vec3(nx, Math.sqrt(Math.max(0.05, 1 - nx * nx - nz * nz)), nz).normalize();
        // Exit lies r + 45 from the centre, always on the upper hemisphere.
        return b.center().add(n.scale(b.r() + ENTER_GAP + 25));
    }

    // ── historical landing sites ─────────────────────────────────────────────

    public record Probe(String world, int x, int z, String id) {}

    public static final List<Probe> PROBES = List.of(
        new Probe("moon", 300, 176, "apollo"),
        new Probe("mercury", 176, -150, "messenger"),
        new Probe("venus", 398, 402, "venera"),
        new Probe("mars", 640, -612, "rover"),
        new Probe("titan", 546, 300, "huygens"));

    /**
     * Keys are the player UUID joined to the probe id; the set is held only in memory, so probes
     * speak again after a restart.
     */
    private static final Set<String> TOLD = new HashSet<>();

    /** Near a probe, once per player and probe: the ring speaks. */
    public static void nearProbe(ServerPlayer p, String world) {
        // Checked once a second; a probe speaks within 18 blocks horizontally.
        if (p.tickCount % 20 != 0) return;
        for (Probe pr : PROBES) {
            if (!pr.world.equals(world) || Math.hypot(p.getX() - pr.x, p.getZ() - pr.z) > 18) continue;
            if (TOLD.add(p.getUUID() + pr.id))
                RingVoice.say(p, Component.translatable("voice.fentevo.probe." + pr.id));
        }
    }
}
