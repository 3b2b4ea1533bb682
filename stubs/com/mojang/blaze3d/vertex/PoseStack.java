// Stand-in for Minecraft's PoseStack: only what this project calls; not the real class.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
