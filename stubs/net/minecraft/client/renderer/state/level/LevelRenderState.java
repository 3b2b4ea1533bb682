// Stand-in for Minecraft's LevelRenderState: only what this project calls; not the real class.
package net.minecraft.client.renderer.state.level;

/** What the level renderer draws one frame from. */
public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
}
