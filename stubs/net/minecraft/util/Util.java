// Stand-in for Minecraft's Util: only what this project calls; not the real class.
package net.minecraft.util;

/** Small helpers. */
public final class Util {
    private Util() {
    }

    /** Milliseconds from a monotonic clock. */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
