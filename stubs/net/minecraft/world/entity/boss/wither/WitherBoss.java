// Stand-in for Minecraft's WitherBoss: only what this project calls; not the real class.
package net.minecraft.world.entity.boss.wither;

public class WitherBoss extends net.minecraft.world.entity.monster.Monster {
}
