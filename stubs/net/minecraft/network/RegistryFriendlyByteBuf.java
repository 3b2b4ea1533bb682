// Stand-in for Minecraft's RegistryFriendlyByteBuf: only what this project calls; not the real class.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

/** A packet buffer that can also reach the registries. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    /**
     * The game's class has no constructor without arguments.
     */
    public RegistryFriendlyByteBuf() {
        this(RegistryAccess.BUILT_IN);
    }
}
