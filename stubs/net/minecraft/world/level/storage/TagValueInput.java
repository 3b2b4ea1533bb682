// Stand-in for Minecraft's TagValueInput: only what this project calls; not the real class.
package net.minecraft.world.level.storage;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

/** A {@link ValueInput} reading from a {@link CompoundTag}. */
public class TagValueInput implements ValueInput {
    private final CompoundTag tag;

    private TagValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    /**
     * Reporter and registries are ignored, so nothing is reported or decoded through registries,
     * unlike Minecraft's.
     */
    public static ValueInput create(ProblemReporter reporter, RegistryAccess registries, CompoundTag tag) {
        return new TagValueInput(tag);
    }

    @Override public int getIntOr(String key, int def) { return tag.getIntOr(key, def); }
    @Override public long getLongOr(String key, long def) { return tag.getLongOr(key, def); }
    @Override public float getFloatOr(String key, float def) { return tag.getFloatOr(key, def); }
    @Override public double getDoubleOr(String key, double def) { return tag.getDoubleOr(key, def); }
    @Override public String getStringOr(String key, String def) { return tag.getStringOr(key, def); }
}
