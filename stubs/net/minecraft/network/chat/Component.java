// Stand-in for Minecraft's Component: only what this project calls; not the real interface.
package net.minecraft.network.chat;

public interface Component {
}
