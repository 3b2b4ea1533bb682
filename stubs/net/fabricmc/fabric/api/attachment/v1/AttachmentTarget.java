// Stand-in for Fabric's AttachmentTarget: only what this project calls; not the real interface.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.Map;

/**
 * Something that carries attachments. An implementor only provides {@link #attachmentMap()}: one
 * mutable map kept per object (e.g. a field {@code new HashMap<>()}); everything else works over it.
 */
public interface AttachmentTarget {
    /** The live map of this object's attachments (type -> value). Never null. */
    Map<AttachmentType<?>, Object> attachmentMap();

    @SuppressWarnings("unchecked")
    default <T> T getAttached(AttachmentType<T> type) {
        return (T) attachmentMap().get(type);
    }

    default <T> T getAttachedOrElse(AttachmentType<T> type, T defaultValue) {
        T value = getAttached(type);
        return value == null ? defaultValue : value;
    }

    /** Attaches the value (null removes it); returns the previous value or null. */
    @SuppressWarnings("unchecked")
    default <T> T setAttached(AttachmentType<T> type, T value) {
        if (value == null) return (T) attachmentMap().remove(type);
        return (T) attachmentMap().put(type, value);
    }

    default <T> T removeAttached(AttachmentType<T> type) {
        return setAttached(type, null);
    }
}
