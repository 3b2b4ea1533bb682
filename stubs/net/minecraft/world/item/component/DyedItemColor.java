// Stand-in for Minecraft's DyedItemColor: only what this project calls; not the real class.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

/** The RGB dye colour of leather armour. */
public record DyedItemColor(int rgb) {
    public static final Codec<DyedItemColor> CODEC = Codec.INT.xmap(DyedItemColor::new, DyedItemColor::rgb);
}
