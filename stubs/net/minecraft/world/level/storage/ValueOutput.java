// Stand-in for Minecraft's ValueOutput: only what this project calls; not the real interface.
package net.minecraft.world.level.storage;

/** Where an object writes its saved values. */
public interface ValueOutput {
    void putInt(String key, int v);
    void putLong(String key, long v);
    void putFloat(String key, float v);
    void putDouble(String key, double v);
    void putString(String key, String v);
}
