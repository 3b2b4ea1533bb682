// Stand-in for Minecraft's CompoundTag: only what this project calls; not the real class.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;

/**
 * Named values: numbers, strings, arrays, nested tags, and values stored through a codec (kept
 * as the objects given).
 */
public class CompoundTag implements Tag {
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public CompoundTag() {
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public void remove(String key) {
        values.remove(key);
    }

    public Tag put(String key, Tag tag) {
        Object old = values.put(key, tag);
        return old instanceof Tag t ? t : null;
    }

    public void putByte(String key, byte v) { values.put(key, v); }
    public void putInt(String key, int v) { values.put(key, v); }
    public void putLong(String key, long v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }
    public void putIntArray(String key, int[] v) { values.put(key, v.clone()); }
    public void putLongArray(String key, long[] v) { values.put(key, v.clone()); }

    /** Keeps the value as given; {@link #read} hands it back. */
    public <T> void store(String key, Codec<T> codec, T value) {
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Object v = values.get(key);
        return v == null ? Optional.empty() : Optional.of((T) v);
    }

    private Number number(String key) {
        Object v = values.get(key);
        return v instanceof Number n ? n : null;
    }

    public byte getByteOr(String key, byte def) { Number n = number(key); return n == null ? def : n.byteValue(); }
    public int getIntOr(String key, int def) { Number n = number(key); return n == null ? def : n.intValue(); }
    public long getLongOr(String key, long def) { Number n = number(key); return n == null ? def : n.longValue(); }
    public float getFloatOr(String key, float def) { Number n = number(key); return n == null ? def : n.floatValue(); }
    public double getDoubleOr(String key, double def) { Number n = number(key); return n == null ? def : n.doubleValue(); }

    public String getStringOr(String key, String def) {
        return values.get(key) instanceof String s ? s : def;
    }

    public Optional<int[]> getIntArray(String key) {
        return values.get(key) instanceof int[] a ? Optional.of(a) : Optional.empty();
    }

    public Optional<long[]> getLongArray(String key) {
        return values.get(key) instanceof long[] a ? Optional.of(a) : Optional.empty();
    }

    public Optional<CompoundTag> getCompound(String key) {
        return values.get(key) instanceof CompoundTag t ? Optional.of(t) : Optional.empty();
    }

    public CompoundTag getCompoundOrEmpty(String key) {
        return getCompound(key).orElseGet(CompoundTag::new);
    }

    public Optional<ListTag> getList(String key) {
        return values.get(key) instanceof ListTag t ? Optional.of(t) : Optional.empty();
    }

    public ListTag getListOrEmpty(String key) {
        return getList(key).orElseGet(ListTag::new);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CompoundTag t) || !t.values.keySet().equals(values.keySet())) return false;
        for (String k : values.keySet()) {
            if (!java.util.Objects.deepEquals(values.get(k), t.values.get(k))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return values.keySet().hashCode();
    }

    @Override
    public String toString() {
        // Not the game's SNBT text: numbers print without their type suffixes and arrays print as
        // plain lists.
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            Object v = e.getValue();
            String s = v instanceof int[] a ? java.util.Arrays.toString(a)
                    : v instanceof long[] a ? java.util.Arrays.toString(a)
                    : v instanceof String str ? '"' + str + '"' : String.valueOf(v);
            sb.append(e.getKey()).append(':').append(s);
        }
        return sb.append('}').toString();
    }
}
