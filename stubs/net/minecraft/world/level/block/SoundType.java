// Stand-in for Minecraft's SoundType: only what this project calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/** A block's sound set, by name; sounds are not played in this host. */
public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType SAND = new SoundType("sand");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType TUFF = new SoundType("tuff");
    public static final SoundType BASALT = new SoundType("basalt");
    public static final SoundType DEEPSLATE = new SoundType("deepslate");
    public static final SoundType DEEPSLATE_BRICKS = new SoundType("deepslate_bricks");
    public static final SoundType NETHERRACK = new SoundType("netherrack");
    public static final SoundType NETHERITE_BLOCK = new SoundType("netherite_block");
    public static final SoundType AMETHYST = new SoundType("amethyst");
    public static final SoundType LANTERN = new SoundType("lantern");
    public static final SoundType METAL = new SoundType("metal");

    private final String name;
    private final SoundEvent breakSound;

    public SoundType(String name) {
        this.name = name;
        // Only a break event is built, from the name; Minecraft's SoundType also carries volume,
        // pitch, and step, place, hit and fall events.
        this.breakSound = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block." + name + ".break"));
    }

    public SoundEvent getBreakSound() {
        return breakSound;
    }

    @Override
    public String toString() {
        return name;
    }
}
