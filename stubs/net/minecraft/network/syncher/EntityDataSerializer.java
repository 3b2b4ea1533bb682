// Stand-in for Minecraft's EntityDataSerializer: only what this project calls; not the real interface.
package net.minecraft.network.syncher;

/** Names the kind of value a synced data entry holds; no bytes are written. */
public interface EntityDataSerializer<T> {

    /** A serializer that only carries a name. */
    static <T> EntityDataSerializer<T> named(String name) {
        return new EntityDataSerializer<T>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
