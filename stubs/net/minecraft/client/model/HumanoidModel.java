// Stand-in for Minecraft's HumanoidModel: only what this project calls; not the real class.
package net.minecraft.client.model;

public class HumanoidModel<A> extends EntityModel<A> {
}
