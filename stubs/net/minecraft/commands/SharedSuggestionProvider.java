// Stand-in for Minecraft's SharedSuggestionProvider: only what this project calls; not the real interface.
package net.minecraft.commands;

public interface SharedSuggestionProvider {
}
