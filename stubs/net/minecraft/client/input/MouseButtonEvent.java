// Stand-in for Minecraft's MouseButtonEvent: only what this project calls; not the real class.
package net.minecraft.client.input;

/** A mouse click at x,y in GUI pixels. */
public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) implements InputWithModifiers {
    public int button() {
        return buttonInfo.button();
    }
}
