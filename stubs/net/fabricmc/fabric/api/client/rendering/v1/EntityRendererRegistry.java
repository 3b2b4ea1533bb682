// Stand-in for Fabric's EntityRendererRegistry: only what this project calls; not the real class.
package net.fabricmc.fabric.api.client.rendering.v1;

public class EntityRendererRegistry {
}
