/*
 * Draws a non-pausing checklist screen for gaining speed, rebuilt on every frame from the local
 * player's inventory, held items, nearby blocks and the weather. init centres the panel and stores
 * its corner in left and top, which every later draw offsets from, so drawing relies on init
 * having run first. The background comes from SpeedUi, and the text comes from the paragraph and
 * step helpers, which each return the next free y so that rows stack downward. A player for whom
 * Speedster.isLantern holds sees a single notice instead of the list.
 */
package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.speed.Speedster;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;

/**
 * The Speed Call screen: a checklist of the conditions for gaining speed, each ticked off
 * once the player meets it.
 */
public class SpeedCallScreen extends Screen {

    /**
     * Panel size in GUI pixels; init centres a box of this size on the screen.
     */
    private static final int W = 330, H = 248;
    private static final int RGB = 0xFFD22E; // lightning yellow

    private int left;
    private int top;

    public SpeedCallScreen() {
        super(Component.translatable("screen.fentevo.speed_call"));
    }

    @Override
    protected void init() {
        left = (width - W) / 2;
        // Clamped so a window shorter than the panel keeps the title on screen; for example, a
        // height of 240 gives (240 - 248) / 2 = -4, which is raised to 2.
        top = Math.max(2, (height - H) / 2);

        LanternUi.Button close = addRenderableWidget(new LanternUi.Button(
                left + W - 62,
                top + 6,
                52,
                16,
                Component.translatable("gui.done"),
                b -> onClose()));
        close.accent = 0xFFFFD22E;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        super.extractBackground(g, mouseX, mouseY, a);
        SpeedUi.tunnel(g, width, height, RGB, 0.6f);
        SpeedUi.panel(g, left, top, W, H, RGB);
        SpeedUi.divider(g, left + 8, top + 26, W - 16, RGB);
    }

    /**
     * Scans the 7x7x7 cube of 343 positions centred on the player's block for any block in the
     * lightning-rod tag, and stops at the first match.
     */
    private boolean rodNear() {
        BlockPos at = minecraft.player.blockPosition();
        for (BlockPos b : BlockPos.betweenClosed(at.offset(-3, -3, -3), at.offset(3, 3, 3))) {
            if (minecraft.level.getBlockState(b).is(BlockTags.LIGHTNING_RODS)) return true;
        }
        return false;
    }

    /**
     * Wraps text to width w and draws one line every 10 pixels, returning the y just below the
     * last line so callers can chain rows.
     */
    private int paragraph(GuiGraphicsExtractor g, Component text, int x, int y, int w, int color) {
        for (var line : font.split(text, w)) {
            g.text(font, line, x, y, color, true);
            y += 10;
        }
        return y;
    }

    /**
     * Draws one checklist row: the icon, then a green tick or grey bullet, then wrapped text 32
     * pixels right of the icon; it returns the y for the next row, 6 pixels below the text.
     */
    private int step(GuiGraphicsExtractor g, net.minecraft.world.item.ItemStack icon, boolean done, String key, int y) {
        int x = left + 14;
        g.item(icon, x, y - 2);
        g.text(font, done ? "\u2714" : "\u2022", x + 20, y + 2, done ? 0xFF6CFF6C : 0xFF8A8A8A, true);
        int textX = x + 32;
        int after = paragraph(g, Component.translatable(key), textX, y + 2, W - 60, done ? 0xFFFFFFFF : 0xFFCFCFCF);
        return after + 6;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        super.extractRenderState(g, mouseX, mouseY, a);
        LocalPlayer p = minecraft.player;

        g.text(font, title, left + 12, top + 10, 0xFFFFD22E, true);
        int y = paragraph(g, Component.translatable("speedcall.fentevo.intro"), left + 12, top + 34, W - 24, 0xFFE0E0E0) + 6;

        // A lantern player gets only this notice, because the method returns before any condition
        // is checked.
        if (Speedster.isLantern(p)) {
            paragraph(g, Component.translatable("speedcall.fentevo.lantern"), left + 12, y, W - 24, 0xFFFF8A6A);
            return;
        }

        ItemStack chem = new ItemStack(FenteVo.CHEMICALS);
        boolean have = p.getInventory().contains(chem);
        boolean storm = minecraft.level.isThundering();
        boolean rod = rodNear();
        // Chemicals in either hand satisfy this step.
        boolean held = p.getMainHandItem().is(FenteVo.CHEMICALS)
                || p.getOffhandItem().is(FenteVo.CHEMICALS);

        y = step(g, new ItemStack(FenteVo.CHEMICALS), have, "speedcall.fentevo.step_chemicals", y);
        y = step(g, new ItemStack(Items.TRIDENT), storm, "speedcall.fentevo.step_storm", y);
        y = step(g, new ItemStack((ItemLike) Blocks.LIGHTNING_ROD.weathering().unaffected()), rod, "speedcall.fentevo.step_rod", y);
        y = step(g, new ItemStack(FenteVo.CHEMICALS), held, "speedcall.fentevo.step_hold", y);

        // The ready note shows only when all four conditions hold in the same frame.
        if (have && storm && rod && held) {
            y = paragraph(g, Component.translatable("speedcall.fentevo.ready"), left + 14, y, W - 28, 0xFFFFE070) + 4;
        }

        SpeedUi.divider(g, left + 8, y, W - 16, RGB);
        y += 6;
        boolean clock = p.getMainHandItem().is(Items.CLOCK) || p.getOffhandItem().is(Items.CLOCK);
        y = step(g, new ItemStack(Items.CLOCK), clock, "speedcall.fentevo.reverse", y);
        // This final row is always drawn unticked, whatever the player holds.
        step(g, new ItemStack(FenteVo.VELOCITY_9), false, "speedcall.fentevo.v9", y);
    }
}
