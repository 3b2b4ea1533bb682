// Stand-in for Minecraft's UUIDUtil: only what this project calls; not the real class.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.UUID;

/** Codecs of UUIDs. */
public final class UUIDUtil {
    /** A UUID as its usual string form. */
    public static final Codec<UUID> CODEC = Codec.STRING.comapFlatMap(s -> {
        // Minecraft's UUIDUtil.CODEC reads an int array; this one reads the string form.
        try {
            return DataResult.success(UUID.fromString(s));
        } catch (IllegalArgumentException e) {
            return DataResult.error(() -> "Invalid UUID " + s);
        }
    }, UUID::toString);

    private UUIDUtil() {
    }
}
