// Stand-in for Minecraft's VertexConsumer: only what this project calls; not the real interface.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
