// Stand-in for Minecraft's EntityDataAccessor: only what this project calls; not the real class.
package net.minecraft.network.syncher;

public class EntityDataAccessor<A> {
}
