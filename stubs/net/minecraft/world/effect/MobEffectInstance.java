// Stand-in for Minecraft's MobEffectInstance: only what this project calls; not the real class.
package net.minecraft.world.effect;

public class MobEffectInstance {
}
