// Stand-in for Minecraft's ArmorModelSet: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity;

import java.util.function.Function;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

/** One thing for each armour slot. */
public record ArmorModelSet<T>(T head, T chest, T legs, T feet) {
    public <R> ArmorModelSet<R> map(Function<? super T, ? extends R> mapper) {
        return new ArmorModelSet<>(mapper.apply(head), mapper.apply(chest), mapper.apply(legs), mapper.apply(feet));
    }

    public static <M> ArmorModelSet<M> bake(ArmorModelSet<ModelLayerLocation> layers, EntityModelSet modelSet,
                                            Function<ModelPart, M> factory) {
        return layers.map(location -> factory.apply(modelSet.bakeLayer(location)));
    }
}
