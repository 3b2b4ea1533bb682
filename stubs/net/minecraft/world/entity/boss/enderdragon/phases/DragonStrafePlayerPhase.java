// Stand-in for Minecraft's DragonStrafePlayerPhase: only what this project calls; not the real class.
package net.minecraft.world.entity.boss.enderdragon.phases;

public class DragonStrafePlayerPhase {
}
