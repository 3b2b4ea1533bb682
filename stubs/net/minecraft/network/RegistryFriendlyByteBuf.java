// Stand-in for Minecraft's RegistryFriendlyByteBuf: only what this project calls; not the real class.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {
}
