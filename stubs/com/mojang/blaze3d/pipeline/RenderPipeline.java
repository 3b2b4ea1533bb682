// Stand-in for Minecraft's RenderPipeline: only what this project calls; not the real class.
package com.mojang.blaze3d.pipeline;

/** Names a way of drawing; the stand-in draws nothing with it. */
public record RenderPipeline(String name) {
}
