// Stand-in for Minecraft's SingleQuadParticle: only what this project calls; not the real class.
package net.minecraft.client.particle;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Quaternionf;

/** A particle drawn as one textured quad; drawing is a no-op in the stand-in. */
public abstract class SingleQuadParticle extends Particle {
    protected TextureAtlasSprite sprite;
    protected float quadSize = 0.1F;
    protected float rCol = 1.0F;
    protected float gCol = 1.0F;
    protected float bCol = 1.0F;
    protected float alpha = 1.0F;
    protected float roll;
    protected float oRoll;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                                 TextureAtlasSprite sprite) {
        super(level, x, y, z, xd, yd, zd);
        this.sprite = sprite;
    }

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void setColor(float red, float green, float blue) {
        this.rCol = red;
        this.gCol = green;
        this.bCol = blue;
    }

    public float getQuadSize(float partialTicks) {
        return quadSize;
    }

    protected abstract Layer getLayer();

    /**
     * Adds nothing to the state in this stub, unlike Minecraft, which turns the quad to face the
     * camera and passes it on to extractRotatedQuad.
     */
    public void extract(QuadParticleRenderState state, Camera camera, float partialTicks) {
    }

    /**
     * Empty in this stub, while in Minecraft this adds the rotated quad to the state.
     */
    protected void extractRotatedQuad(QuadParticleRenderState state, Camera camera, Quaternionf rotation,
                                      float partialTicks) {
    }

    /** How the quad blends. */
    public record Layer(boolean translucent, String name) {
        public static final Layer TRANSLUCENT = new Layer(true, "translucent");
    }
}
