// Stand-in for Minecraft's KeyboardInput: only what this project calls; not the real class.
package net.minecraft.client.player;

import net.minecraft.client.Options;
import net.minecraft.world.phys.Vec2;

/** Movement input read from the options' key mappings each tick. */
public class KeyboardInput extends ClientInput {
    private final Options options;

    public KeyboardInput(Options options) {
        this.options = options;
    }

    @Override
    public void tick() {
        // Back, left and right are never read here; Minecraft reads those keys too.
        keyPresses = new Input(options.keyUp.isDown(), false, false, false, options.keyJump.isDown(),
                options.keyShift.isDown(), options.keySprint.isDown());
        moveVector = new Vec2(0.0F, keyPresses.forward() ? 1.0F : 0.0F);
    }
}
