// Stand-in for Minecraft's ValueInput: only what this project calls; not the real interface.
package net.minecraft.world.level.storage;

/** Saved values to read back, each with a fallback for when it is missing. */
public interface ValueInput {
    int getIntOr(String key, int def);
    long getLongOr(String key, long def);
    float getFloatOr(String key, float def);
    double getDoubleOr(String key, double def);
    String getStringOr(String key, String def);
}
