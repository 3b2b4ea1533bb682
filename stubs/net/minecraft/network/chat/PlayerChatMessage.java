// Stand-in for Minecraft's PlayerChatMessage: only what this project calls; not the real class.
package net.minecraft.network.chat;

/** A chat line a player sent. */
public record PlayerChatMessage(String signedContent) {
}
