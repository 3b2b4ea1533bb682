// Stand-in for Minecraft's FriendlyByteBuf: only what this project calls; not the real class.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A packet buffer. No bytes cross a network here, so it keeps the written values themselves in
 * order, and reads hand them back in the same order.
 */
public class FriendlyByteBuf {
    private final Deque<Object> values = new ArrayDeque<>();

    public void writeValue(Object value) {
        values.addLast(value == null ? NULL : value);
    }

    @SuppressWarnings("unchecked")
    public <T> T readValue() {
        Object v = values.pollFirst();
        if (v == null) throw new IndexOutOfBoundsException("Nothing left to read");
        return v == NULL ? null : (T) v;
    }

    private static final Object NULL = new Object();

    public FriendlyByteBuf writeVarInt(int value) {
        writeValue(value);
        return this;
    }

    public int readVarInt() {
        // Takes back any stored Integer, so a value written by writeInt also reads here, where the
        // game's differing byte encodings would not match; a value of another type fails with
        // ClassCastException.
        return this.<Integer>readValue();
    }

    public FriendlyByteBuf writeVarLong(long value) {
        writeValue(value);
        return this;
    }

    public long readVarLong() {
        return this.<Long>readValue();
    }

    public FriendlyByteBuf writeInt(int value) {
        writeValue(value);
        return this;
    }

    public int readInt() {
        return this.<Integer>readValue();
    }

    public FriendlyByteBuf writeFloat(float value) {
        writeValue(value);
        return this;
    }

    public float readFloat() {
        return this.<Float>readValue();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        writeValue(value);
        return this;
    }

    public boolean readBoolean() {
        return this.<Boolean>readValue();
    }

    /** Fails for a string longer than {@code maxLength}, as the real buffer would. */
    public FriendlyByteBuf writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        writeValue(value);
        return this;
    }

    public String readUtf(int maxLength) {
        String s = readValue();
        if (s.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        }
        return s;
    }
}
