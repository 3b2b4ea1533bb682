// Stand-in for Minecraft's ResolvableProfile: only what this project calls; not the real class.
package net.minecraft.world.item.component;

import java.util.UUID;

/** A player profile known by uuid, resolved later. */
public record ResolvableProfile(UUID id) {
    public static ResolvableProfile createUnresolved(UUID id) {
        return new ResolvableProfile(id);
    }
}
