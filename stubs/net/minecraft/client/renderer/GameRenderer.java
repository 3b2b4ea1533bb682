// Stand-in for Minecraft's GameRenderer: only what this project calls; not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.state.level.CameraRenderState;

public class GameRenderer {
    /** The walking view bob; the stand-in leaves the view as it is. */
    private void bobView(CameraRenderState cameraState, PoseStack pose) {
    }
}
