package com.fentevo;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.phys.Vec3;

/**
 * Positions, sizes and colors of the solar system's bodies and the Lantern Corps homeworlds.
 */
public final class SolarSystem {
    /**
     * Holds only constants and static helpers, so it is never instantiated.
     */
    private SolarSystem() {}

    public enum Kind { ROCKY, GAS, HOME }

    /**
     * One body. {@code r} is its radius; {@code ringInner}/{@code ringOuter} describe a ring band
     * (only Saturn has one).
     */
    public record Body(String id, Kind kind, int x, int y, int z, int r, int ringInner, int ringOuter, int color) {
        public Vec3 center() {
            return new Vec3(x, y, z);
        }

        public boolean gas() {
            return kind == Kind.GAS;
        }

        /** The homeworld this body belongs to, or null for an ordinary world. */
        public Homeworld home() {
            // Only HOME bodies are searched. A HOME body whose id has no Homeworld with the same
            // id also yields null.
            if (kind != Kind.HOME) return null;
            for (Homeworld h : Homeworld.values()) {
                if (h.id.equals(id)) return h;
            }
            return null;
        }
    }

    // Every body sits on this Y plane.
    public static final int PLANE_Y = 250;

    // id / kind / x / y / z / r / ringInner / ringOuter / color
    public static final Body MOON = new Body("moon", Kind.ROCKY, 0, 250, 0, 90, 0, 0, 11842222);
    public static final Body MERCURY = new Body("mercury", Kind.ROCKY, 560, 250, 420, 38, 0, 0, 9208441);
    public static final Body VENUS = new Body("venus", Kind.ROCKY, -1150, 250, 760, 72, 0, 0, 14928266);
    public static final Body MARS = new Body("mars", Kind.ROCKY, 980, 250, -1900, 56, 0, 0, 12668974);
    public static final Body JUPITER = new Body("jupiter", Kind.GAS, -2700, 250, -2400, 170, 0, 0, 13214334);
    public static final Body SATURN = new Body("saturn", Kind.GAS, 3700, 250, 2900, 140, 185, 330, 14731406);
    public static final Body TITAN = new Body("titan", Kind.ROCKY, 4120, 250, 3010, 30, 0, 0, 13144378);
    public static final Body URANUS = new Body("uranus", Kind.GAS, -1600, 250, 5300, 100, 0, 0, 10410204);
    public static final Body NEPTUNE = new Body("neptune", Kind.GAS, 6500, 250, -2100, 96, 0, 0, 4155350);
    public static final Body PLUTO = new Body("pluto", Kind.ROCKY, -7300, 250, -5700, 24, 0, 0, 14071960);

    // The Lantern Corps' twelve homeworlds (see Homeworld).
    public static final Body MOGO = new Body("mogo", Kind.HOME, 2600, 250, -4200, 110, 0, 0, 4184154);
    public static final Body OA = new Body("oa", Kind.HOME, 0, 250, -14000, 180, 0, 0, 12891278);
    public static final Body QWARD = new Body("qward", Kind.HOME, -14500, 250, -3000, 150, 0, 0, 2762278);
    public static final Body YSMAULT = new Body("ysmault", Kind.HOME, 11000, 250, 8000, 150, 0, 0, 9839130);
    public static final Body RYUT = new Body("ryut", Kind.HOME, 12500, 250, 5200, 130, 0, 0, 3947066);
    public static final Body ODYM = new Body("odym", Kind.HOME, -6000, 250, 13000, 150, 0, 0, 3963096);
    public static final Body ZAMARON = new Body("zamaron", Kind.HOME, -11500, 250, 9000, 140, 0, 0, 11164350);
    public static final Body KORUGAR = new Body("korugar", Kind.HOME, -12500, 250, 6200, 140, 0, 0, 5916776);
    public static final Body OKAARA = new Body("okaara", Kind.HOME, 14000, 250, -6000, 150, 0, 0, 13531176);
    public static final Body NOK = new Body("nok", Kind.HOME, 8000, 250, 13500, 140, 0, 0, 3945080);
    public static final Body SANCTUARY = new Body("sanctuary", Kind.HOME, -2000, 250, 2600, 70, 0, 0, 13165246);
    public static final Body UMBRAX = new Body("umbrax", Kind.HOME, -15000, 250, 12500, 130, 0, 0, 1969710);

    /**
     * Linear search of HOMEWORLDS by id. Returns null if no body carries the homeworld's id.
     */
    public static Body of(Homeworld h) {
        for (Body b : HOMEWORLDS) if (b.id().equals(h.id)) return b;
        return null;
    }

    /** The homeworld bodies. */
    public static final List<Body> HOMEWORLDS = List.of(
            MOGO, OA, QWARD, YSMAULT, RYUT, ODYM, ZAMARON, KORUGAR, OKAARA, NOK, SANCTUARY, UMBRAX);

    /** Every body: the ten planets and moons, then the homeworlds. */
    public static final List<Body> BODIES = java.util.stream.Stream.concat(
                    Stream.of(MOON, MERCURY, VENUS, MARS, JUPITER, SATURN, TITAN, URANUS, NEPTUNE, PLUTO),
                    HOMEWORLDS.stream())
            .toList();

    // Outpost position.
    public static final int OUTPOST_X = 260;
    public static final int OUTPOST_Y = 150;
    public static final int OUTPOST_Z = -220;

    /** The first body whose id appears in the given name, or null. */
    public static SolarSystem.Body byName(String name) {
        // Substring match, so a name containing two ids resolves to the body listed earlier. name
        // must not be null.
        for (Body b : BODIES) if (name.contains(b.id())) return b;
        return null;
    }

    /** The gas body containing this point, or null. */
    public static Body insideGas(Vec3 p) {
        for (Body b : BODIES) {
            // Compares squared distances to skip a square root, for example 28900 for Jupiter's
            // radius of 170. A point exactly on the rim counts as outside, and Saturn's ring band
            // is ignored.
            if (b.gas() && p.distanceToSqr(b.center()) < (double) b.r() * b.r()) return b;
        }
        return null;
    }

    /** Distance from the point to the nearest body's surface (negative inside a body). */
    public static double clearance(double x, double y, double z) {
        // With BODIES non-empty, MAX_VALUE is never returned. For example, (0, 250, 100) is 100
        // from the Moon's centre, so its clearance is 100 - 90 = 10.
        double best = Double.MAX_VALUE;
        for (Body b : BODIES) {
            double dx = x - b.x(), dy = y - b.y(), dz = z - b.z();
            best = Math.min(best, Math.sqrt(dx * dx + dy * dy + dz * dz) - b.r());
        }
        return best;
    }
}
