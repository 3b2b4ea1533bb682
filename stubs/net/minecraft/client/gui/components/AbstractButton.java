// Stand-in for Minecraft's AbstractButton: only what this project calls; not the real class.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** A widget that is pressed by a click inside its bounds. */
public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress(InputWithModifiers input);

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        onPress(event);
    }

    /**
     * Adds no narration here, unlike Minecraft, which narrates the button's message and a usage
     * hint.
     */
    protected void defaultButtonNarrationText(NarrationElementOutput output) {
    }
}
