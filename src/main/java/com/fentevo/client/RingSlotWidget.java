package com.fentevo.client;

import com.fentevo.Corps;
import com.fentevo.FenteVo;
import com.fentevo.LanternPowers;
import com.fentevo.Progression;
import com.fentevo.RingActionPayload;
import com.fentevo.Skill;
import com.fentevo.client.mixin.ContainerScreenAccessor;
import com.fentevo.speed.Speedster;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.world.item.ItemStack;

/**
 * A ring slot drawn on the survival inventory screen. Two are added, one per ring;
 * clicking one sends a ring action for that slot to the server. The second slot
 * shows as locked until the player has the dual-ring skill.
 */
class RingSlotWidget extends AbstractButton {

    // Slot positions relative to the container's top-left corner.
    private static final int X = 76;
    private static final int Y = 43;
    // The second ring slot sits above the first.
    private static final int Y2 = 24;

    private final InventoryScreen screen;
    private final int slot;

    /**
     * 18x18 like a vanilla slot. The position is recomputed on every draw from the container's
     * corner, so the coordinates given here never show.
     */
    private RingSlotWidget(InventoryScreen screen, int slot) {
        super(0, 0, 18, 18, Component.translatable(slot == 2
                ? "screen.fentevo.ring_slot2"
                : "screen.fentevo.ring_slot"));
        this.screen = screen;
        this.slot = slot;
    }

    static void register() {
        // Runs after every init of a screen, so the slots are added again whenever the inventory
        // screen is rebuilt.
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            // Speedsters don't get the ring slots.
            if (screen instanceof InventoryScreen inv && !Speedster.is(client.player)) {
                Screens.getWidgets(screen).add(new RingSlotWidget(inv, 1));
                Screens.getWidgets(screen).add(new RingSlotWidget(inv, 2));
            }
        });
    }

    /**
     * Opens the ring slots: creative players ask the server, everyone else gets
     * the inventory screen.
     */
    static void open(Minecraft mc) {
        // mc.player must not be null here.
        if (mc.player.isCreative()) {
            ClientPlayNetworking.send(new RingActionPayload(RingActionPayload.OPEN_MENU));
        } else {
            mc.gui.setScreen(new InventoryScreen(mc.player));
        }
    }

    @Override
    public void onPress(InputWithModifiers input) {
        // The slot goes as text, "1" or "2", with action SWAP_RING.
        ClientPlayNetworking.send(new RingActionPayload(RingActionPayload.SWAP_RING, String.valueOf(slot)));
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        final var acc = (ContainerScreenAccessor) screen;
        setX(acc.fentevo$leftPos() + X);
        setY(acc.fentevo$topPos() + (slot == 2 ? Y2 : Y)); // the two rings, stacked up the column

        final int x = getX();
        final int y = getY();
        final LocalPlayer player = Minecraft.getInstance().player;
        // With no player the slot reads as empty, and since locked needs a player, slot 2 then
        // shows unlocked.
        final var ring = player == null ? ItemStack.EMPTY
                : (slot == 2 ? LanternPowers.ring2(player) : LanternPowers.ring(player));
        // The second slot stays locked until the dual-ring skill is unlocked.
        final boolean locked = slot == 2 && player != null
                && !Progression.has(player, Skill.DUAL_RING);

        // Inventory-style 18px slot: grey body, dark top/left bevel, white bottom/right bevel.
        g.fill(x, y, x + 18, y + 18, 0xFF8B8B8B);                          // the 18px plate
        // Drawn over the plate. The top and left bevels stop at 17 and the bottom and right start
        // at 1, so two corners keep the plate grey.
        g.fill(x, y, x + 17, y + 1, 0xFF373737);                           // bevel: top + left
        g.fill(x, y, x + 1, y + 17, 0xFF373737);
        g.fill(x + 1, y + 17, x + 18, y + 18, 0xFFFFFFFF);                   // and bottom + right
        g.fill(x + 17, y + 1, x + 18, y + 18, 0xFFFFFFFF);

        // Rim in the ring's corps colour (faint white when empty), with a pulsing outer glow.
        final int rim = ring.isEmpty() ? 0x66FFFFFF : Corps.of(ring).argb();
        // One pixel outside the plate. The glow sits two pixels out, with alpha 0.15 plus up to
        // 0.25 times the pulse.
        g.outline(x - 1, y - 1, 20, 20, ARGB.multiplyAlpha(rim, 0.8f));
        if (!ring.isEmpty()) {
            g.outline(x - 2, y - 2, 22, 22, ARGB.multiplyAlpha(rim, 0.15f + 0.25f * LanternUi.pulse()));
        }

        // Checked before emptiness, so a locked slot hides any ring it holds.
        if (locked) {
            // A padlock: shackle over a body.
            g.fill(x + 1, y + 1, x + 17, y + 17, 0xFF5A5A5A);
            g.fill(x + 6, y + 4, x + 12, y + 9, 0xFF2A2A2A);               // shackle
            g.fill(x + 7, y + 5, x + 11, y + 8, 0xFF5A5A5A);
            g.fill(x + 5, y + 8, x + 13, y + 14, 0xFFC8A040);              // lock body
        } else if (ring.isEmpty()) {
            // Faded power ring as a placeholder.
            g.item(new ItemStack(FenteVo.POWER_RING), x + 1, y + 1);
            // A translucent grey (alpha 0xB0, about 69%) laid over the item fades it into the
            // plate.
            g.fill(x + 1, y + 1, x + 17, y + 17, 0xB08B8B8B);
        } else {
            g.item(ring, x + 1, y + 1);
        }
        if (isHovered()) {
            // Drawn after the item so the highlight brightens it.
            g.fill(x + 1, y + 1, x + 17, y + 17, 0x80FFFFFF);
            // Tooltip only while nothing is held on the cursor.
            if (screen.getMenu().getCarried().isEmpty()) {
                if (locked) {
                    g.setTooltipForNextFrame(Minecraft.getInstance().font,
                            Component.translatable("screen.fentevo.ring_slot2_locked"), mouseX, mouseY);
                } else if (ring.isEmpty()) {
                    g.setTooltipForNextFrame(Minecraft.getInstance().font,
                            Component.translatable(slot == 2
                                    ? "screen.fentevo.ring_slot2_empty"
                                    : "screen.fentevo.ring_slot_empty"), mouseX, mouseY);
                } else {
                    g.setTooltipForNextFrame(Minecraft.getInstance().font,
                            Screen.getTooltipFromItem(Minecraft.getInstance(), ring),
                            ring.getTooltipImage(), mouseX, mouseY);
                }
            }
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
