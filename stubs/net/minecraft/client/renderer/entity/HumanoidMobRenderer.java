// Stand-in for Minecraft's HumanoidMobRenderer: only what this project calls; not the real class.
package net.minecraft.client.renderer.entity;

public class HumanoidMobRenderer<A, B, C> extends MobRenderer<A, B, C> {
}
