// Stand-in for Fabric's LevelRenderEvents: only what this project calls; not the real class.
package net.fabricmc.fabric.api.client.rendering.v1.level;

public class LevelRenderEvents {
}
