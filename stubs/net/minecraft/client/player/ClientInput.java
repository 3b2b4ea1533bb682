// Stand-in for Minecraft's ClientInput: only what this project calls; not the real class.
package net.minecraft.client.player;

import net.minecraft.world.phys.Vec2;

/** The local player's movement input for this tick: keys pressed and the move vector (x sideways, y forward). */
public class ClientInput {
    public Input keyPresses = Input.EMPTY;
    protected Vec2 moveVector = Vec2.ZERO;

    public void tick() {
    }

    public Vec2 getMoveVector() {
        return moveVector;
    }

    /** Which movement keys are down. */
    public record Input(boolean forward, boolean backward, boolean left, boolean right, boolean jump,
            boolean shift, boolean sprint) {
        public static final Input EMPTY = new Input(false, false, false, false, false, false, false);
    }
}
