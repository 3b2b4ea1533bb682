// Stand-in for Fabric's AttachmentType: only what this project calls; not the real interface.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.resources.Identifier;

/** A kind of data attached to an {@link AttachmentTarget}; built by {@link AttachmentRegistry}. */
public final class AttachmentType<T> {
    /**
     * Only the identifier can be read back here. Fabric's AttachmentType also exposes its codec,
     * initializer and copy-on-death flag.
     */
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

    @Override
    public String toString() {
        return String.valueOf(identifier);
    }
}
