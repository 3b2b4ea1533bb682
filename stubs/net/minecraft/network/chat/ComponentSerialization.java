// Stand-in for Minecraft's ComponentSerialization: only what this project calls; not the real class.
package net.minecraft.network.chat;

public class ComponentSerialization {
}
