// Stand-in for Minecraft's InputWithModifiers: only what this project calls; not the real interface.
package net.minecraft.client.input;

public interface InputWithModifiers {
}
