// Stand-in for Minecraft's Filterable: only what this project calls; not the real record.
package net.minecraft.server.network;

import java.util.Optional;

/** A text with an optional filtered form (the stand-in never filters). */
public record Filterable<T>(T raw, Optional<T> filtered) {
    public static <T> Filterable<T> passThrough(T value) {
        return new Filterable<>(value, Optional.empty());
    }
}
