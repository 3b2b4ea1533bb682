// Stand-in for Minecraft's CameraRenderState: only what this project calls; not the real class.
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.world.phys.Vec3;

/** Where the camera is for one frame. */
public class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
    public final FogData fogData = new FogData();
    public final EntityState entityRenderState = new EntityState();

    /** What the camera reads from the entity it follows. */
    public static class EntityState {
        public float bob;
    }
}
