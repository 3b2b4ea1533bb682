// Stand-in for Minecraft's TagKey: only what this project calls; not the real class.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** A named set of registry ids; its members are kept here, by tag. */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<TagKey<?>, Set<Identifier>> MEMBERS = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    /** Adds members (ids in this tag's registry) and returns this tag. */
    public TagKey<T> add(String... ids) {
        // Members sit in a static map filled by code, whereas Minecraft binds tag contents from
        // loaded data packs.
        Set<Identifier> set = MEMBERS.computeIfAbsent(this, k -> ConcurrentHashMap.newKeySet());
        for (String id : ids) set.add(Identifier.parse(id));
        return this;
    }

    public boolean contains(Identifier id) {
        Set<Identifier> set = MEMBERS.get(this);
        return set != null && set.contains(id);
    }
}
