// Stand-in for Minecraft's LightningBolt: only what this project calls; not the real class.
package net.minecraft.world.entity;

public class LightningBolt extends Entity {
}
