// Stand-in for Minecraft's SavedData: only what this project calls; not the real class.
package net.minecraft.world.level.saveddata;

/** Data kept per level (see DimensionDataStorage); the dirty flag is kept, saving is not done. */
public abstract class SavedData {
    /**
     * Never read back; there is no isDirty here, unlike Minecraft's.
     */
    private boolean dirty;

    public void setDirty() {
        setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
