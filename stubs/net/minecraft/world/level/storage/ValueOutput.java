// Stand-in for Minecraft's ValueOutput: only what this project calls; not the real interface.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

/** Where an object writes its saved values. */
public interface ValueOutput {
    void putBoolean(String key, boolean v);
    void putByte(String key, byte v);
    void putInt(String key, int v);
    void putLong(String key, long v);
    void putFloat(String key, float v);
    void putDouble(String key, double v);
    void putString(String key, String v);
    void putIntArray(String key, int[] v);

    <T> void store(String key, Codec<T> codec, T value);

    /** A nested output under the key. */
    ValueOutput child(String key);
}
