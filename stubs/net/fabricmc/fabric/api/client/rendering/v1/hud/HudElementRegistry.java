// Stand-in for Fabric's HudElementRegistry: only what this project calls; not the real class.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

public class HudElementRegistry {
}
