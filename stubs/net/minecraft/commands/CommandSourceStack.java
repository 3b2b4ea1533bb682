// Stand-in for Minecraft's CommandSourceStack: only what this project calls; not the real class.
package net.minecraft.commands;

public class CommandSourceStack implements SharedSuggestionProvider {
}
