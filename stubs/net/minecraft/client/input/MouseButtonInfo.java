// Stand-in for Minecraft's MouseButtonInfo: only what this project calls; not the real class.
package net.minecraft.client.input;

/** Which mouse button (0 = left) and which modifier keys. */
public record MouseButtonInfo(int button, int modifiers) implements InputWithModifiers {
}
