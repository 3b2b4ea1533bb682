// Stand-in for Fabric's LevelRenderContext: only what this project calls; not the real interface.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;

/** What level render listeners draw with. */
public interface LevelRenderContext {
    SubmitNodeCollector submitNodeCollector();

    PoseStack poseStack();

    LevelRenderState levelState();
}
