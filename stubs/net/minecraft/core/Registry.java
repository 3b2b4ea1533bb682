// Stand-in for Minecraft's Registry: only what this project calls; not the real interface.
package net.minecraft.core;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import java.util.Optional;

/** Values registered by id, each with a numeric id and a holder; see {@link MappedRegistry}. */
public interface Registry<T> extends HolderGetter<T>, Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The id {@code value} is registered under, or null. */
    Identifier getKey(T value);

    /** The value registered under {@code id}, or null. */
    T getValue(Identifier id);

    Optional<T> getOptional(Identifier id);

    /** The numeric id (registration order), or -1. */
    int getId(T value);

    /** The value with this numeric id, or null. */
    T byId(int id);

    Holder<T> wrapAsHolder(T value);

    Holder.Reference<T> register(ResourceKey<T> key, T value);

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, Identifier.parse(id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.register(key, value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        return registry.register(ResourceKey.create(registry.key(), id), value);
    }
}
