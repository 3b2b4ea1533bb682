/*
 * Per-frame render state for the NPC renderer, adding a talking fraction.
 */
package com.fentevo.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class NpcRenderState extends LivingEntityRenderState {
    public float talking;
    public float run;
}
