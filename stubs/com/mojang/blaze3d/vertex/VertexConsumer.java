// Stand-in for Minecraft's VertexConsumer: only what this project calls; not the real interface.
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

/** Receives vertices; only {@link #addVertex(float, float, float)} must be implemented (e.g. to count). */
public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    /** Transforms the position by the pose, then adds it. */
    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f at = pose.pose().transformPosition(x, y, z, new Vector3f());
        return addVertex(at.x, at.y, at.z);
    }

    /**
     * These setters ignore their arguments and return this; in Minecraft they are abstract, and
     * each consumer stores the values.
     */
    default VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return this;
    }

    default VertexConsumer setColor(int argb) {
        return this;
    }

    default VertexConsumer setUv(float u, float v) {
        return this;
    }

    default VertexConsumer setOverlay(int overlay) {
        return this;
    }

    default VertexConsumer setLight(int light) {
        return this;
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        return this;
    }
}
