/*
 * Adds a 24 by 24 button to every survival or creative inventory screen as that screen
 * initializes. At that moment it decides whether the player has neither power yet and fixes the
 * decision in call. Each frame it moves itself to the container's right edge through the mixin
 * accessor and draws one of three styles: the path icon, a lightning badge tinted in the
 * speedster's colour, or the equipped ring framed in its corps colour. Pressing it opens the path
 * chooser, the speed force screen or the lantern powers screen. It follows the same three-way
 * choice, except that a press re-checks speedster status for the last two.
 */
package com.fentevo.client;

import com.fentevo.Corps;
import com.fentevo.FenteVo;
import com.fentevo.LanternPowers;
import com.fentevo.Progression;
import com.fentevo.client.mixin.ContainerScreenAccessor;
import com.fentevo.speed.SpeedData;
import com.fentevo.speed.Speedster;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.world.item.ItemStack;

/** The inventory-screen button, placed at the right edge of the inventory. Opens the path
 *  chooser while the player has no path yet, otherwise the speed force screen for a
 *  speedster or the lantern powers screen. */
class LanternInventoryButton extends AbstractButton {
    private final AbstractContainerScreen<?> screen;
    /** True while the player is neither speedster nor lantern — the button opens the path chooser. */
    private final boolean call;

    private LanternInventoryButton(AbstractContainerScreen<?> screen, boolean call) {
        // The position passed here is replaced on every frame in extractContents.
        super(0, 0, 24, 24, Component.translatable(call ? "screen.fentevo.speed_call"
                : "screen.fentevo.powers"));
        this.screen = screen;
        this.call = call;
        setTooltip(Tooltip.create(Component.translatable(call
                ? "screen.fentevo.path_tooltip" : "screen.fentevo.powers_tooltip")));
    }

    static void register() {
        // call is worked out only when the screen initializes, so a change of path while the
        // screen is open shows on the button only after the next initialization.
        ScreenEvents.AFTER_INIT.register((client, scr, w, h) -> {
            if (!(scr instanceof InventoryScreen) && !(scr instanceof CreativeModeInventoryScreen)) return;
            // With no player, call is false and the button falls through to the lantern style.
            boolean call = client.player != null && !Speedster.is(client.player)
                    && !Speedster.isLantern(client.player);
            Screens.getWidgets(scr).add(new LanternInventoryButton((AbstractContainerScreen<?>) scr, call));
        });
    }

    @Override
    public void onPress(InputWithModifiers input) {
        // When call is false, only speedsters get SpeedForceScreen. Everyone else, including a
        // missing player, gets LanternPowersScreen.
        LocalPlayer p = Minecraft.getInstance().player;
        if (call) Minecraft.getInstance().gui.setScreen(new PathScreen());
        else Minecraft.getInstance().gui.setScreen(
                p != null && Speedster.is(p) ? new SpeedForceScreen() : new LanternPowersScreen());
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor g, int mx, int my, float pt) {
        ContainerScreenAccessor acc = (ContainerScreenAccessor) screen;
        // The button starts one pixel inside the container's right edge, so it overlaps the
        // border, and sits 6 pixels below its top.
        int left = acc.fentevo$leftPos() + acc.fentevo$imageWidth() - 1;
        int top = acc.fentevo$topPos() + 6;
        setX(left);
        setY(top);

        LocalPlayer p = Minecraft.getInstance().player;
        if (call) {
            int x = getX(), y = getY();
            g.fill(x, y, x + width, y + height, isHoveredOrFocused() ? 0xF0202020 : 0xF00A0A0A);
            // While the button is not hovered, the white outline's alpha follows
            // LanternUi.pulse(), scaled by 0.5 + 0.3 × pulse.
            g.outline(x, y, width, height,
                    isHoveredOrFocused() ? 0xFFFFFFFF : ARGB.multiplyAlpha(0xFFFFFFFF, 0.5F + 0.3F * LanternUi.pulse()));
            // The whole 128 by 128 icon texture is drawn shrunk into 18 by 18, leaving a 3-pixel
            // margin inside the 24-pixel button.
            g.blit(RenderPipelines.GUI_TEXTURED, FenteVo.id("icon.png"), x + 3, y + 3, 0, 0, 18, 18, 128, 128, 128, 128);
            return;
        }
        if (p != null && Speedster.is(p)) {
            SpeedData s = Speedster.data(p);
            // lightning() supplies the colour bits, and OR-ing in 0xFF000000 makes it fully
            // opaque. The same value tints both the outline and the icon.
            int rgb = 0xFF000000 | s.lightning();
            int x = getX(), y = getY();
            g.fill(x, y, x + width, y + height, isHoveredOrFocused() ? 0xF0201408 : 0xF00A0604);
            g.outline(x, y, width, height, isHoveredOrFocused() ? 0xFFFFFFFF : rgb);
            g.blit(RenderPipelines.GUI_TEXTURED, FenteVo.id("textures/gui/technique/lightning.png"),
                    x + 4, y + 4, 0, 0, 16, 16, 64, 64, 64, 64, rgb);
            // A yellow 6 by 6 marker in the top-right corner shows while speed points remain.
            if (s.points() > 0) g.fill(x + width - 7, y + 1, x + width - 1, y + 7, 0xFFFFD21F);
            return;
        }
        // A missing player is treated as holding no ring, so Corps.of still gets a non-null stack.
        ItemStack ring = p == null ? ItemStack.EMPTY : LanternPowers.ring(p);
        Corps corps = Corps.of(ring);
        int x = getX(), y = getY();
        boolean hot = isHoveredOrFocused();
        g.fill(x, y, x + width, y + height, hot ? 0xF0122016 : 0xF0080C09);
        g.outline(x, y, width, height, hot ? 0xFFFFFFFF : corps.argb());
        // A one-pixel stripe in the corps colour runs down the inner left edge.
        g.fill(x + 1, y + 1, x + 2, y + height - 1, corps.argb());
        // With no ring equipped, a fresh power ring item is shown in its place.
        g.item(ring.isEmpty() ? new ItemStack(FenteVo.POWER_RING) : ring, x + 4, y + 4);
        // The lantern marker reads Progression points, not the speed points above, and adds a
        // black outline.
        if (p != null && Progression.data(p).points() > 0) {
            g.fill(x + width - 7, y + 1, x + width - 1, y + 7, 0xFFFFD21F);
            g.outline(x + width - 7, y + 1, 6, 6, 0xFF000000);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput out) {
        // Narration uses the standard button text, which comes from the translated message set in
        // the constructor.
        defaultButtonNarrationText(out);
    }
}
