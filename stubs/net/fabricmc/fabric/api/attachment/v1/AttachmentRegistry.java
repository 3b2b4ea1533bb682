// Stand-in for Fabric's AttachmentRegistry: only what this project calls; not the real class.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
    private AttachmentRegistry() {
    }

    private static final Map<Identifier, AttachmentType<?>> TYPES = new LinkedHashMap<>();

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public static final class Builder<T> {
        private Codec<T> persistenceCodec;
        private Supplier<T> initializer;
        private boolean copyOnDeath;
        private AttachmentSyncPredicate syncPredicate;

        private Builder() {
        }

        public Builder<T> persistent(Codec<T> codec) {
            this.persistenceCodec = codec;
            return this;
        }

        public Builder<T> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public Builder<T> initializer(Supplier<T> initializer) {
            this.initializer = initializer;
            return this;
        }

        /** Sync is not performed: client and server share the host's objects. */
        public Builder<T> syncWith(StreamCodec<?, T> codec, AttachmentSyncPredicate predicate) {
            // The stream codec is dropped and only the predicate is stored. Fabric's builder keeps
            // both in order to send values to clients.
            this.syncPredicate = predicate;
            return this;
        }

        public AttachmentType<T> buildAndRegister(Identifier id) {
            AttachmentType<T> type = new AttachmentType<>(id, persistenceCodec, initializer, copyOnDeath, syncPredicate);
            synchronized (TYPES) {
                if (TYPES.containsKey(id)) throw new IllegalStateException("Duplicate attachment type " + id);
                TYPES.put(id, type);
            }
            return type;
        }
    }
}
