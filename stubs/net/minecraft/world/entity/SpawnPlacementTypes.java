// Stand-in for Minecraft's SpawnPlacementTypes: only what this project calls; not the real class.
package net.minecraft.world.entity;

public class SpawnPlacementTypes {
    /**
     * These carry only a name, where Minecraft's placement types test whether a position suits
     * spawning.
     */
    public static final SpawnPlacementType NO_RESTRICTIONS = new SpawnPlacementType() {
        @Override
        public String toString() {
            return "no_restrictions";
        }
    };
    public static final SpawnPlacementType ON_GROUND = new SpawnPlacementType() {
        @Override
        public String toString() {
            return "on_ground";
        }
    };

    private SpawnPlacementTypes() {
    }
}
