// Stand-in for Mojang's GameProfile: only what this project calls; not the real class.
package com.mojang.authlib;

import java.util.UUID;

/** A player's account: id and name. */
public record GameProfile(UUID id, String name) {
}
