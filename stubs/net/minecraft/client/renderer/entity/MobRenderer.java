// Stand-in for Minecraft's MobRenderer: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity;

public class MobRenderer<A, B, C> extends EntityRenderer<A, B> {
}
