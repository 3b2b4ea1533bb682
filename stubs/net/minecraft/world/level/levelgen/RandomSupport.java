// Stand-in for Minecraft's RandomSupport: only what this project calls; not the real class.
package net.minecraft.world.level.levelgen;

import java.util.concurrent.atomic.AtomicLong;

public final class RandomSupport {
    private static final AtomicLong COUNTER = new AtomicLong(0x2545F4914F6CDD1DL);

    private RandomSupport() {
    }

    /** A seed that differs on every call. */
    public static long generateUniqueSeed() {
        return COUNTER.updateAndGet(s -> s * 0x5851F42D4C957F2DL + 0x14057B7EF767814FL) ^ System.nanoTime();
    }
}
