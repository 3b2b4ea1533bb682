// Stand-in for Minecraft's TagValueOutput: only what this project calls; not the real class.
package net.minecraft.world.level.storage;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

/** A {@link ValueOutput} writing into a {@link CompoundTag}. */
public class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    private TagValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    /**
     * Reporter and registries are ignored; every call starts from a fresh empty CompoundTag,
     * unlike Minecraft's.
     */
    public static TagValueOutput createWithContext(ProblemReporter reporter, RegistryAccess registries) {
        return new TagValueOutput(new CompoundTag());
    }

    public CompoundTag buildResult() {
        return tag;
    }

    @Override public void putInt(String key, int v) { tag.putInt(key, v); }
    @Override public void putLong(String key, long v) { tag.putLong(key, v); }
    @Override public void putFloat(String key, float v) { tag.putFloat(key, v); }
    @Override public void putDouble(String key, double v) { tag.putDouble(key, v); }
    @Override public void putString(String key, String v) { tag.putString(key, v); }
}
