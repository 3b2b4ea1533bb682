// Stand-in for Minecraft's NarrationElementOutput: only what this project calls; not the real interface.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
