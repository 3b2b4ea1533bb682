// Stand-in for Minecraft's BeaconRenderer: only what this project calls; not the real class.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.resources.Identifier;

public final class BeaconRenderer {
    public static final Identifier BEAM_LOCATION = Identifier.withDefaultNamespace("textures/entity/beacon_beam.png");

    private BeaconRenderer() {
    }

    /** Draws nothing in the stand-in (the beam is plain rendering). */
    public static void submitBeaconBeam(PoseStack pose, SubmitNodeCollector collector, Identifier texture,
                                        float scale, float time, int yOffset, int height, int color,
                                        float innerRadius, float outerRadius) {
    }
}
