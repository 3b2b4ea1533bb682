// Stand-in for Minecraft's Equippable: only what this project calls; not the real class.
package net.minecraft.world.item.equipment;

import com.mojang.serialization.Codec;
import net.minecraft.world.entity.EquipmentSlot;

/** Makes an item wearable in one equipment slot. */
public record Equippable(EquipmentSlot slot) {
    /**
     * Minecraft encodes an object with more fields; this codec is just the lower-case slot name.
     */
    public static final Codec<Equippable> CODEC = Codec.STRING.xmap(
            s -> new Equippable(EquipmentSlot.valueOf(s.toUpperCase(java.util.Locale.ROOT))),
            e -> e.slot().name().toLowerCase(java.util.Locale.ROOT));

    public static Builder builder(EquipmentSlot slot) {
        return new Builder(slot);
    }

    public static final class Builder {
        private final EquipmentSlot slot;

        private Builder(EquipmentSlot slot) {
            this.slot = slot;
        }

        public Equippable build() {
            return new Equippable(slot);
        }
    }
}
