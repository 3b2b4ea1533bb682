// Stand-in for Minecraft's LevelResource: only what this project calls; not the real class.
package net.minecraft.world.level.storage;

/** A place inside the world's save folder, by relative path. */
public class LevelResource {
    public static final LevelResource ROOT = new LevelResource(".");

    private final String id;

    public LevelResource(String id) {
        this.id = id;
    }
}
