// Stand-in for Minecraft's Blender: only what this project calls; not the real class.
package net.minecraft.world.level.levelgen.blending;

/** Blending with old terrain; nothing to blend in this host. */
public class Blender {
    private static final Blender EMPTY = new Blender();

    private Blender() {
    }

    public static Blender empty() {
        return EMPTY;
    }
}
