// Stand-in for Minecraft's FlyingMoveControl: only what this project calls; not the real class.
package net.minecraft.world.entity.ai.control;

public class FlyingMoveControl extends net.minecraft.world.entity.ai.control.MoveControl {
}
