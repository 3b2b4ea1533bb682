// Stand-in for Minecraft's Component: only what this project calls; not the real interface.
package net.minecraft.network.chat;

/**
 * Chat text: a literal or a translatable key with arguments, a style, and appended siblings.
 * {@link #getString()} is how the host prints text: a literal prints its text, a translatable
 * prints its key with its arguments in brackets (e.g. {@code msg.fentevo.x[arg1, arg2]}), each
 * followed by its siblings; see {@link MutableComponent#contentsString()}.
 */
public interface Component {
    /** The plain text, as the host prints it. */
    String getString();

    /** A mutable deep copy. */
    MutableComponent copy();

    static MutableComponent literal(String text) {
        return MutableComponent.literalOf(text);
    }

    static MutableComponent empty() {
        return MutableComponent.literalOf("");
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.translatableOf(key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.translatableOf(key, args);
    }
}
