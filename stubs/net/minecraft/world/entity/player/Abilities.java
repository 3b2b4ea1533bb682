// Stand-in for Minecraft's Abilities: only what this project calls; not the real class.
package net.minecraft.world.entity.player;

/** What a player may do: fly, build instantly, be hurt. */
public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    private float flyingSpeed = 0.05f;

    public void setFlyingSpeed(float flyingSpeed) {
        this.flyingSpeed = flyingSpeed;
    }
}
