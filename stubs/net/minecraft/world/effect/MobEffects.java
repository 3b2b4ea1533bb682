// Stand-in for Minecraft's MobEffects: only what this project calls; not the real class.
package net.minecraft.world.effect;

public class MobEffects {
}
