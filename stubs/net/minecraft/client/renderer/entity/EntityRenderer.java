// Stand-in for Minecraft's EntityRenderer: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity;

public class EntityRenderer<A, B> {
}
