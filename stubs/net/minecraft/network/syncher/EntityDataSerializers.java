// Stand-in for Minecraft's EntityDataSerializers: only what this project calls; not the real class.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
}
