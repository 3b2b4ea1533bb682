// Stand-in for Minecraft's EntityModel: only what this project calls; not the real class.
package net.minecraft.client.model;

public class EntityModel<A> {
}
