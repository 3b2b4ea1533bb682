// Stand-in for Minecraft's ValueInput: only what this project calls; not the real interface.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

/** Saved values to read back, each with a fallback for when it is missing. */
public interface ValueInput {
    boolean getBooleanOr(String key, boolean def);
    byte getByteOr(String key, byte def);
    int getIntOr(String key, int def);
    long getLongOr(String key, long def);
    float getFloatOr(String key, float def);
    double getDoubleOr(String key, double def);
    String getStringOr(String key, String def);
    Optional<int[]> getIntArray(String key);

    <T> Optional<T> read(String key, Codec<T> codec);

    /** The nested input under the key, or an empty one. */
    ValueInput childOrEmpty(String key);
}
