// Stand-in for Minecraft's EntityRenderer: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

/** Copies an entity into a render state, then submits what to draw from that state. */
public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected final EntityRendererProvider.Context context;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.context = context;
    }

    public abstract S createRenderState();

    public boolean shouldRender(T entity, Frustum culler, double camX, double camY, double camZ, float partialTicks) {
        // Always true in this stub; Minecraft tests the entity's bounding box against the frustum.
        return true;
    }

    protected boolean affectedByCulling(T entity) {
        return true;
    }

    public void extractRenderState(T entity, S state, float partialTicks) {
        state.entityType = entity.getType();
        state.x = entity.xo + (entity.getX() - entity.xo) * partialTicks;
        state.y = entity.yo + (entity.getY() - entity.yo) * partialTicks;
        state.z = entity.zo + (entity.getZ() - entity.zo) * partialTicks;
        state.ageInTicks = entity.tickCount + partialTicks;
        state.boundingBoxWidth = entity.getBbWidth();
        state.boundingBoxHeight = entity.getBbHeight();
        state.isInvisible = entity.isInvisible();
        BlockPos pos = entity.blockPosition();
        state.lightCoords = packLight(getBlockLightLevel(entity, pos), getSkyLightLevel(entity, pos));
    }

    /** Block and sky light; the stand-in lights everything fully unless a renderer says otherwise. */
    protected int getBlockLightLevel(T entity, BlockPos pos) {
        return 15;
    }

    protected int getSkyLightLevel(T entity, BlockPos pos) {
        return 15;
    }

    protected boolean shouldShowName(T entity, double distanceToCameraSq) {
        // Always false in this stub, so no entity shows a name tag.
        return false;
    }

    protected float getShadowRadius(S state) {
        return shadowRadius;
    }

    /** The base submits nothing of its own (name tags and shadows are not drawn). */
    public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
    }

    private static int packLight(int block, int sky) {
        return block << 4 | sky << 20;
    }
}
