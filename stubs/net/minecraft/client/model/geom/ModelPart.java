// Stand-in for Minecraft's ModelPart: only what this project calls; not the real class.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Quaternionf;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    public boolean visible = true;
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** This part and every part below it, depth first. */
    public List<ModelPart> getAllParts() {
        List<ModelPart> all = new ArrayList<>();
        all.add(this);
        for (ModelPart child : children.values()) all.addAll(child.getAllParts());
        return all;
    }

    public PartPose storePose() {
        return new PartPose(x, y, z, xRot, yRot, zRot, xScale, yScale, zScale);
    }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
        xScale = pose.xScale();
        yScale = pose.yScale();
        zScale = pose.zScale();
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    /** Puts this part and its children back to the pose they were baked with. */
    public void resetPose() {
        loadPose(initialPose);
        for (ModelPart child : children.values()) child.resetPose();
    }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
            pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
        if (xScale != 1.0F || yScale != 1.0F || zScale != 1.0F) {
            pose.scale(xScale, yScale, zScale);
        }
    }

    /** Sends four vertices for each face of each cube, then renders the children; hidden parts send nothing. */
    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        if (!visible) return;
        if (cubes.isEmpty() && children.isEmpty()) return;
        pose.pushPose();
        translateAndRotate(pose);
        if (!skipDraw) {
            PoseStack.Pose last = pose.last();
            for (Cube cube : cubes) cube.compile(last, consumer, light, overlay, color);
        }
        for (ModelPart child : children.values()) child.render(pose, consumer, light, overlay, color);
        pose.popPose();
    }

    /** One baked box, corners in model units (1/16 block). */
    public static final class Cube {
        // Corner indices of each face, four a face.
        private static final int[][] FACES = {
                {5, 4, 0, 1}, {2, 3, 7, 6}, {1, 0, 2, 3}, {4, 5, 7, 6}, {0, 4, 6, 2}, {5, 1, 3, 7}
        };
        private static final float[][] NORMALS = {
                {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}
        };
        public final float minX;
        public final float minY;
        public final float minZ;
        public final float maxX;
        public final float maxY;
        public final float maxZ;
        private final int texU;
        private final int texV;
        private final float texWidth;
        private final float texHeight;

        public Cube(int texU, int texV, float originX, float originY, float originZ,
                    float sizeX, float sizeY, float sizeZ, float growX, float growY, float growZ,
                    boolean mirror, float texWidth, float texHeight) {
            this.texU = texU;
            this.texV = texV;
            this.texWidth = texWidth;
            this.texHeight = texHeight;
            float x0 = originX - growX;
            float x1 = originX + sizeX + growX;
            if (mirror) {
                float t = x0;
                x0 = x1;
                x1 = t;
            }
            this.minX = x0;
            this.maxX = x1;
            this.minY = originY - growY;
            this.maxY = originY + sizeY + growY;
            this.minZ = originZ - growZ;
            this.maxZ = originZ + sizeZ + growZ;
        }

        void compile(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, int color) {
            float[][] corners = new float[8][];
            for (int i = 0; i < 8; i++) {
                corners[i] = new float[]{
                        ((i & 4) == 0 ? minX : maxX) / 16.0F,
                        ((i & 2) == 0 ? minY : maxY) / 16.0F,
                        ((i & 1) == 0 ? minZ : maxZ) / 16.0F};
            }
            // Every vertex of every face gets this same UV, taken from the texture offset;
            // Minecraft's cube gives each face's corners their own UVs across the texture.
            float u = texU / texWidth;
            float v = texV / texHeight;
            for (int f = 0; f < FACES.length; f++) {
                for (int k = 0; k < 4; k++) {
                    float[] c = corners[FACES[f][k]];
                    consumer.addVertex(pose, c[0], c[1], c[2])
                            .setColor(color)
                            .setUv(u, v)
                            .setOverlay(overlay)
                            .setLight(light)
                            .setNormal(pose, NORMALS[f][0], NORMALS[f][1], NORMALS[f][2]);
                }
            }
        }
    }
}
