// Stand-in for Minecraft's RegistryAccess: only what this project calls; not the real interface.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

import java.util.Optional;

/** Finds a registry by its key. */
public interface RegistryAccess {
    /** Every registry in {@link BuiltInRegistries}. */
    RegistryAccess BUILT_IN = BuiltInRegistries::lookup;

    <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

    default <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }
}
