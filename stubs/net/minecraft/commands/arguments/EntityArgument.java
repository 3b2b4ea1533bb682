// Stand-in for Minecraft's EntityArgument: only what this project calls; not the real class.
package net.minecraft.commands.arguments;

public class EntityArgument {
}
