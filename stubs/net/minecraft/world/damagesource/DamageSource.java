// Stand-in for Minecraft's DamageSource: only what this project calls; not the real class.
package net.minecraft.world.damagesource;

public class DamageSource {
}
