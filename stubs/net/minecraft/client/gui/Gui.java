// Stand-in for Minecraft's Gui: only what this project calls; not the real class.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * The client's screen holder and HUD. {@link #setScreen} initialises the new screen at the GUI
 * size; the launcher draws it with {@link #extractScreen} and clicks it with {@link #click}.
 */
public class Gui {
    /** GUI size in scaled pixels (a 1920x1080 window at GUI scale 3). */
    public int width = 640;
    public int height = 360;
    /** Last mouse position, in GUI pixels. */
    public double mouseX;
    public double mouseY;
    public final Hud hud = new Hud();

    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    /**
     * The old screen is not told it closed, and null opens no title or death screen, unlike
     * Minecraft's setScreen.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(minecraft, width, height);
    }

    /** Draws the open screen, if any, at the last mouse position. */
    public void extractScreen(GuiGraphicsExtractor graphics) {
        if (screen != null) screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, 1.0F);
    }

    /** The in-game overlay; hidden when the player hides the GUI. */
    public static final class Hud {
        private boolean hidden;

        public boolean isHidden() {
            return hidden;
        }
    }
}
