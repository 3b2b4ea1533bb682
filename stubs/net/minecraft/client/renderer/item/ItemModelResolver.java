// Stand-in for Minecraft's ItemModelResolver: only what this project calls; not the real class.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Turns item stacks into item render states; item models are not drawn in the stand-in. */
public class ItemModelResolver {
    /**
     * Leaves the state unchanged; Minecraft's resolver fills it from the stack's item model.
     */
    public void updateForNonLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, Entity entity) {
    }
}
