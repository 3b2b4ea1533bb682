// Stand-in for Fabric's AttachmentType: only what this project calls; not the real interface.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.resources.Identifier;

/** A kind of data attached to an {@link AttachmentTarget}; built by {@link AttachmentRegistry}. */
public final class AttachmentType<T> {
    private final Identifier identifier;
    private final Codec<T> persistenceCodec;
    private final Supplier<T> initializer;
    private final boolean copyOnDeath;
    private final AttachmentSyncPredicate syncPredicate;

    AttachmentType(Identifier identifier, Codec<T> persistenceCodec, Supplier<T> initializer, boolean copyOnDeath,
            AttachmentSyncPredicate syncPredicate) {
        this.identifier = identifier;
        this.persistenceCodec = persistenceCodec;
        this.initializer = initializer;
        this.copyOnDeath = copyOnDeath;
        this.syncPredicate = syncPredicate;
    }

    public Identifier identifier() {
        return identifier;
    }

    /** The codec the value is saved with, or null when not persistent. */
    public Codec<T> persistenceCodec() {
        return persistenceCodec;
    }

    public boolean isPersistent() {
        return persistenceCodec != null;
    }

    /** Makes the default value, or null when the type has no initializer. */
    public Supplier<T> initializer() {
        return initializer;
    }

    /** Whether a player's value is carried over to the player after respawning. */
    public boolean copyOnDeath() {
        return copyOnDeath;
    }

    /** Which clients would get the value (sync is not performed by the stand-in; null = not synced). */
    public AttachmentSyncPredicate syncPredicate() {
        return syncPredicate;
    }

    @Override
    public String toString() {
        return String.valueOf(identifier);
    }
}
