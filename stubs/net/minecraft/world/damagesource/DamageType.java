// Stand-in for Minecraft's DamageType: only what this project calls; not the real class.
package net.minecraft.world.damagesource;

public class DamageType {
}
