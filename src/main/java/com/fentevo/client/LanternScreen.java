/*
 * Draws the container screen for LanternMenu. The panel is tinted by the Corps of the ring in slot
 * 0, or of the worn ring when that slot is empty. The background draws the player model, the slot
 * frames, a pulsing halo around the ring slot and a charge bar. The labels show the charge
 * percent, the selected construct, the Corps name and the suit state.
 */
package com.fentevo.client;

import com.fentevo.Constructs;
import com.fentevo.Corps;
import com.fentevo.FenteVo;
import com.fentevo.LanternMenu;
import com.fentevo.LanternPowers;
import com.fentevo.PowerRingItem;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class LanternScreen extends AbstractContainerScreen<LanternMenu> {
    private static final int INSET = 0xFF0B1A0E;
    private static final int BORDER = 0xFF1F8A35;
    private static final int SLOT = 0xFF132A18;
    private static final int TEXT = 0xFFB8FFC4;

    public LanternScreen(LanternMenu menu, Inventory inventory, Component title) {
        // The panel is 176x190, and the inventory label is moved to fit the taller layout.
        super(menu, inventory, title, 176, 190);
        inventoryLabelY = 95;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractBackground(graphics, mouseX, mouseY, delta);
        int x = leftPos;
        int y = topPos;
        int accent = accent();
        LanternUi.panel(graphics, x, y, imageWidth, imageHeight, accent);
        graphics.fillGradient(x + 8, y + 16, x + 58, y + 90,
                ARGB.multiplyAlpha(accent, 0.22f), INSET);
        graphics.outline(x + 8, y + 16, 50, 74, accent);
        // The player model follows the mouse inside the inset box drawn just above.
        InventoryScreen.extractEntityInInventoryFollowsMouse(graphics,
                x + 9, y + 17, x + 57, y + 89, 30, 0.0625f, mouseX, mouseY, minecraft.player);
        for (Slot slot : menu.slots) {
            graphics.fill(x + slot.x - 1, y + slot.y - 1, x + slot.x + 17, y + slot.y + 17, SLOT);
            graphics.outline(x + slot.x - 1, y + slot.y - 1, 18, 18, 0xFF214D2A);
        }
        int rx = x + 80, ry = y + 44;
        // A triangle wave: t steps every 60 ms through 0..39, so |t - 20| * 6 runs 0..120. Divided
        // by 140, the halo blends at most about 86% toward white.
        long t = System.currentTimeMillis() / 60L % 40;
        int pulse = (int) (Math.abs(t - 20) * 6);
        int halo = ARGB.srgbLerp(pulse / 140f, accent, 0xFFFFFFFF);
        graphics.outline(rx - 4, ry - 4, 24, 24, halo);
        graphics.outline(rx - 3, ry - 3, 22, 22, accent);
        ItemStack ring = menu.getSlot(0).getItem();
        int charge = PowerRingItem.charge(ring);
        int bx = x + 64, by = y + 70, bw = 104;
        // Charge is read out of 1000, and the bar is empty when slot 0 has no ring.
        LanternUi.bar(graphics, bx, by, bw, 6, ring.isEmpty() ? 0 : charge / 1000f, accent);
    }

    private int accent() {
        ItemStack ring = menu.getSlot(0).getItem();
        if (ring.isEmpty()) ring = LanternPowers.ring(minecraft.player);
        return Corps.of(ring).argb();
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, title, titleLabelX, titleLabelY, ARGB.srgbLerp(0.55f, accent(), 0xFFFFFFFF), false);
        graphics.text(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF6FBF7C, false);
        ItemStack ring = menu.getSlot(0).getItem();
        if (ring.isEmpty()) {
            graphics.centeredText(font, Component.translatable("screen.fentevo.no_ring"), 116, 28, 0xFF6FBF7C);
            return;
        }
        // Integer percent of 1000, so 437 shows as 43.
        int percent = PowerRingItem.charge(ring) * 100 / 1000;
        graphics.text(font, Component.translatable("tooltip.fentevo.charge", percent), 104, 48, TEXT, true);
        // Falls back to "beam" when the ring has no construct stored.
        String construct = ring.getOrDefault(FenteVo.CONSTRUCT, "beam");
        graphics.text(font, Constructs.displayName(construct), 64, 80, TEXT, true);
        graphics.text(font, Component.translatable(
                "corps.fentevo." + Corps.of(ring).id),
                64, 18, Corps.of(ring).argb(), true);
        // Reads the suit bit from the player's power state flags.
        int bits = LanternPowers.state(minecraft.player);
        graphics.text(font, Component.translatable((bits & LanternPowers.SUIT) != 0
                ? "screen.fentevo.suit_on"
                : "screen.fentevo.suit_off"), 104, 30, TEXT, true);
    }
}
