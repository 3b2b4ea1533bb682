/*
 * Mixin generates an implementation of this interface on AbstractContainerScreen, so code can cast
 * a container screen to it and read three protected layout fields without reflection.
 */
package com.fentevo.client.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the container screen's gui origin and width. */
@Mixin(AbstractContainerScreen.class)
public interface ContainerScreenAccessor {

    /**
     * X of the gui panel's left edge in screen coordinates.
     */
    @Accessor("leftPos")
    int fentevo$leftPos();

    /**
     * Y of the gui panel's top edge in screen coordinates.
     */
    @Accessor("topPos")
    int fentevo$topPos();

    /**
     * Width of the panel's background image, used with leftPos to find its right edge.
     */
    @Accessor("imageWidth")
    int fentevo$imageWidth();
}
