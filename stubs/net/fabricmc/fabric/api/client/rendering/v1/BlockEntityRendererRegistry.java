// Stand-in for Fabric's BlockEntityRendererRegistry: only what this project calls; not the real class.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Keeps the renderer provider registered for each block entity type. */
public final class BlockEntityRendererRegistry {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    private BlockEntityRendererRegistry() {
    }

    public static <E extends BlockEntity> void register(BlockEntityType<? extends E> type,
                                                        BlockEntityRendererProvider<E> provider) {
        // The provider is only stored here and no renderer is built from it, while Fabric passes
        // it to the game's renderer setup.
        PROVIDERS.put(type, provider);
    }
}
