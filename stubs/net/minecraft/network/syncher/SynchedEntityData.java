// Stand-in for Minecraft's SynchedEntityData: only what this project calls; not the real class.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

/** The synced values of one entity, kept by accessor id. Nothing is sent anywhere. */
public class SynchedEntityData {
    /** The last id allocated for each class that defined entries. */
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final Object owner;
    private final Map<Integer, Object> values;

    private SynchedEntityData(Object owner, Map<Integer, Object> values) {
        this.owner = owner;
        this.values = values;
    }

    /**
     * Allocates the next id for {@code owner}: one past the last id of the class itself, or of
     * its nearest superclass that defined entries, or 0.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int next = 0;
        if (LAST_ID.containsKey(owner)) {
            next = LAST_ID.get(owner) + 1;
        } else {
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                Integer last = LAST_ID.get(c);
                if (last != null) {
                    next = last + 1;
                    break;
                }
            }
        }
        // No upper bound is checked here, while Minecraft throws once an id would pass 254.
        LAST_ID.put(owner, next);
        return new EntityDataAccessor<>(next, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Synced data " + accessor.id() + " was not defined for " + owner);
        }
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!values.containsKey(accessor.id())) {
            throw new IllegalArgumentException("Synced data " + accessor.id() + " was not defined for " + owner);
        }
        // Only the value is stored here; Minecraft also marks the entry dirty when it changes and
        // calls the owner's onSyncedDataUpdated.
        values.put(accessor.id(), value);
    }

    /** Collects the defaults an entity declares in its defineSynchedData. */
    public static class Builder {
        private final Object owner;
        private final Map<Integer, Object> values = new HashMap<>();

        public Builder(Object owner) {
            this.owner = owner;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor.id())) {
                throw new IllegalArgumentException("Duplicate synced data id " + accessor.id() + " for " + owner);
            }
            values.put(accessor.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            // Undefined ids are not checked here, while Minecraft throws when an entity leaves an
            // id of its class undefined.
            return new SynchedEntityData(owner, values);
        }
    }
}
