// Stand-in for Minecraft's EntityRenderState: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity.state;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.minecraft.world.entity.EntityType;

/** What a renderer copies out of an entity for one frame; also keeps Fabric's keyed render data. */
public class EntityRenderState {
    public static final int NO_OUTLINE = 0;

    public EntityType<?> entityType;
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
    public float boundingBoxWidth;
    public float boundingBoxHeight;
    public boolean isInvisible;
    public int lightCoords = 0xF000F0;
    public int outlineColor = NO_OUTLINE;
    private final Map<RenderStateDataKey<?>, Object> data = new HashMap<>();

    public <T> T getDataOrDefault(RenderStateDataKey<T> key, T fallback) {
        @SuppressWarnings("unchecked")
        T value = (T) data.get(key);
        return value != null ? value : fallback;
    }

    public <T> void setData(RenderStateDataKey<T> key, T value) {
        if (value == null) data.remove(key);
        else data.put(key, value);
    }
}
