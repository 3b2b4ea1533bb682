// Stand-in for Minecraft's TagValueOutput: only what this project calls; not the real class.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

/** A {@link ValueOutput} writing into a {@link CompoundTag}. */
public class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    private TagValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public static TagValueOutput createWithContext(ProblemReporter reporter, RegistryAccess registries) {
        return new TagValueOutput(new CompoundTag());
    }

    public static TagValueOutput createWithoutContext(ProblemReporter reporter) {
        return new TagValueOutput(new CompoundTag());
    }

    public CompoundTag buildResult() {
        return tag;
    }

    @Override public void putBoolean(String key, boolean v) { tag.putBoolean(key, v); }
    @Override public void putByte(String key, byte v) { tag.putByte(key, v); }
    @Override public void putInt(String key, int v) { tag.putInt(key, v); }
    @Override public void putLong(String key, long v) { tag.putLong(key, v); }
    @Override public void putFloat(String key, float v) { tag.putFloat(key, v); }
    @Override public void putDouble(String key, double v) { tag.putDouble(key, v); }
    @Override public void putString(String key, String v) { tag.putString(key, v); }
    @Override public void putIntArray(String key, int[] v) { tag.putIntArray(key, v); }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        tag.store(key, codec, value);
    }

    @Override
    public ValueOutput child(String key) {
        CompoundTag c = new CompoundTag();
        tag.put(key, c);
        return new TagValueOutput(c);
    }
}
