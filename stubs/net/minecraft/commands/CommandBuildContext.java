// Stand-in for Minecraft's CommandBuildContext: only what this project calls; not the real interface.
package net.minecraft.commands;

/** Handed to command registration; the project's commands read nothing from it. */
public interface CommandBuildContext {
}
