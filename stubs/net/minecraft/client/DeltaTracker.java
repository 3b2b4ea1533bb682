// Stand-in for Minecraft's DeltaTracker: only what this project calls; not the real interface.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean ignoreFreeze);

    float getRealtimeDeltaTicks();

    /** Every frame lands on a whole tick: partial tick 1, one tick per frame. */
    final class Fixed implements DeltaTracker {
        @Override
        public float getGameTimeDeltaPartialTick(boolean ignoreFreeze) {
            return 1.0F;
        }

        @Override
        public float getRealtimeDeltaTicks() {
            return 1.0F;
        }
    }
}
