/*
 * Keeps the wheel state in static fields shared by toggle, tick, the scroll handler and the HUD
 * callback registered in register. toggle opens the wheel with a fresh option list from
 * Constructs.options and starts on the ring's current construct. tick closes the wheel when the
 * player, the ring or the open screen rules fail, and picks the selection when the wheel key is
 * released after being held long enough. choose sends a SELECT RingActionPayload carrying the
 * chosen option and closes the wheel. While the wheel is open, draw eases a float scroll position
 * toward the selected index and lays slots out by their wrapped distance from it.
 */
package com.fentevo.client;

import com.fentevo.Constructs;
import com.fentevo.Corps;
import com.fentevo.CorpsConstructs;
import com.fentevo.CorpsPowers;
import com.fentevo.FenteVo;
import com.fentevo.LanternPowers;
import com.fentevo.PowerRingItem;
import com.fentevo.RingActionPayload;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;

/**
 * HUD carousel for picking the ring's active construct.
 */
public final class ConstructWheel {
	/**
	 * SLOT is the base slot size in GUI pixels and GAP the spacing between slots. VISIBLE is how
	 * many slots are drawn on each side of the centre.
	 */
	private static final int SLOT = 40;
	private static final int GAP = 8;
	private static final int VISIBLE = 3;
	/** Ticks the wheel key must be held for its release to pick the selection. */
	private static final int HOLD_TICKS = 8;

	private static boolean open;
	/**
	 * The option list is captured when the wheel opens. selected indexes into that snapshot.
	 */
	private static List<String> options = List.of();
	private static int selected;
	private static int heldTicks;

	private ConstructWheel() {}

	public static boolean isOpen() {
		return open;
	}

	static void register() {
		// Added last among HUD elements, and draws nothing while the wheel is closed.
		HudElementRegistry.addLast(FenteVo.id("construct_wheel"), (graphics, delta) -> {
			if (open) {
				draw(graphics, delta.getGameTimeDeltaPartialTick(true));
			}
		});
	}

	/**
	 * Calling toggle while the wheel is open closes it without sending anything. With no options,
	 * the wheel stays closed.
	 */
	public static void toggle() {
		Minecraft mc = Minecraft.getInstance();
		if (open) {
			open = false;
			return;
		}
		options = Constructs.options(mc.player);
		if (options.isEmpty()) {
			return;
		}
		String current = LanternPowers.ring(mc.player).getOrDefault(FenteVo.CONSTRUCT, "beam");
		// If the current construct is missing from the list, indexOf returns -1 and the selection
		// falls back to slot 0.
		selected = Math.max(0, options.indexOf(current));
		// Snapping scroll to the selection makes the wheel open without a sliding animation.
		scroll = selected;
		heldTicks = 0;
		open = true;
		mc.player.playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 0.5f, 1.6f);
	}

	/**
	 * Meant to run once per client tick while the key's held time is counted.
	 */
	static void tick(Minecraft mc) {
		if (!open) {
			return;
		}
		if (mc.player == null || LanternPowers.ring(mc.player).isEmpty() || mc.gui.screen() != null) {
			open = false;
			return;
		}
		if (FenteVoClient.wheelKey.isDown()) {
			heldTicks++;
		} else if (heldTicks >= HOLD_TICKS) {
			choose();
		} else {
			// A release before HOLD_TICKS just resets the counter and leaves the wheel open.
			heldTicks = 0;
		}
	}

	public static void scrolled(double amount) {
		if (amount != 0.0) {
			// Only the sign matters, so each scroll event moves exactly one slot. Scrolling down
			// (negative) moves forward.
			select(selected + (amount < 0.0 ? 1 : -1));
		}
	}

	public static void choose() {
		if (!open) {
			return;
		}
		// The range check guards against an index left over from a list that has since changed.
		// The wheel closes whether or not anything was sent.
		if (selected >= 0 && selected < options.size()) {
			ClientPlayNetworking.send(new RingActionPayload(RingActionPayload.SELECT, options.get(selected)));
		}
		open = false;
	}

	private static void select(int i) {
		int n = options.size();
		if (n == 0) {
			return;
		}
		// The double modulo wraps negative indices too. With n 5, index -1 becomes ((-1 % 5) + 5)
		// % 5 = 4.
		int next = ((i % n) + n) % n;
		if (next != selected) {
			selected = next;
			// The click pitch rises with the slot index.
			Minecraft.getInstance().player.playSound(SoundEvents.AMETHYST_BLOCK_HIT, 0.4f, 1.4f + 0.02f * selected);
		}
	}

	/**
	 * Carousel centre measured in slot units. It is eased toward the selection in draw and kept
	 * within [0, n).
	 */
	private static float scroll;

	private static float offset(int i) {
		// signed distance from the centre, wrapped so the ring closes on itself
		int n = options.size();
		float d = i - scroll;
		if (n > 1) {
			// This maps the offset into [-n/2, n/2). With n 5, scroll 0 and i 4: (4 + 5 + 2.5) % 5
			// - 2.5 = -1, so slot 4 sits just left of slot 0.
			d = ((d % n + n + n / 2f) % n) - n / 2f;
		}
		return d;
	}

	private static void draw(GuiGraphicsExtractor graphics, float partialTick) {
		Minecraft mc = Minecraft.getInstance();
		Font font = mc.font;
		int width = graphics.guiWidth();
		int cx = width / 2;
		int cy = graphics.guiHeight() / 2 - 10;
		ItemStack ring = LanternPowers.ring(mc.player);
		int accent = Corps.of(ring).argb();
		// -1 is opaque white, so light is the accent colour moved 55% toward white.
		int light = ARGB.srgbLerp(0.55f, accent, -1);

		// backdrop band, faded out above and below
		for (int i = 0; i < 16; i++) {
			// This draws 16 two-pixel strips on each side, with alpha falling from 80 to 5, as
			// black with only the alpha set.
			int alpha = (int) (80 * (1f - i / 16f));
			graphics.fill(0, cy - 34 - i * 2, width, cy - 32 - i * 2, alpha << 24);
			graphics.fill(0, cy + 44 + i * 2, width, cy + 46 + i * 2, alpha << 24);
		}
		graphics.fill(0, cy - 34, width, cy + 44, 0x58000000);
		LanternUi.divider(graphics, 0, cy - 34, width, accent);
		LanternUi.divider(graphics, 0, cy + 43, width, accent);

		int n = options.size();
		// Adding the wrapped offset chooses the short way around. With n 5, scroll 4 and selected
		// 0, the target is 5, and after wrapping it lands on 0.
		float target = scroll + offset(selected);
		// The easing step depends on the frame's partial tick and is capped at 1. The snap below
		// stops it from creeping toward the target forever.
		scroll = Mth.lerp(Math.min(1f, 0.35f * (partialTick + 0.5f)), scroll, target);
		if (Math.abs(scroll - target) < 0.002f) {
			scroll = target;
		}
		scroll = ((scroll % n) + n) % n;

		Integer[] order = new Integer[n];
		for (int i = 0; i < n; i++) {
			order[i] = i;
		}
		// Slots are sorted by distance, farthest first, so nearer slots are drawn over farther
		// ones.
		Arrays.sort(order, (l, r) -> Float.compare(Math.abs(offset(r)), Math.abs(offset(l))));
		for (int i : order) {
			float off = offset(i);
			if (Math.abs(off) > VISIBLE + 0.6f) {
				continue;
			}
			// near is 1 at the centre and 0 from one slot away. Slot size therefore runs from 40 ·
			// 1.2 = 48 at the centre down to 31 at the sides. Fade ramps from 0 to 1 between
			// distances 3.6 and 2.6.
			float near = 1f - Math.min(1f, Math.abs(off));
			float scale = 0.78f + 0.42f * near;
			float fade = Mth.clamp(VISIBLE + 0.6f - Math.abs(off), 0f, 1f);
			int size = Math.round(SLOT * scale);
			// slots spread out from the centre and sink slightly as they move away
			int x = cx + Math.round(off * (SLOT + GAP) + Math.signum(off) * Math.min(1f, Math.abs(off)) * 9f)
				- size / 2;
			int y = cy - size / 2 + Math.round(4 * (1f - near));
			drawSlot(graphics, options.get(i), x, y, size, i == selected, fade, accent, partialTick);
		}

		// name and kind of the selected construct
		String sel = options.get(selected);
		var pose = graphics.pose();
		pose.pushMatrix();
		pose.translate(cx, cy - 64);
		pose.scale(1.6f, 1.6f);
		graphics.centeredText(font, Constructs.displayName(sel), 0, 0, 0xFFFFFFFF);
		pose.popMatrix();
		Component kind = kind(sel);
		if (kind != null) {
			graphics.centeredText(font, kind, cx, cy - 44, slotColor(sel, accent));
		}

		// Cost and charge are both divided by 10 with integer truncation, so a charge of 1000
		// shows as 100. The line turns red when the cost exceeds the charge.
		int cost = Constructs.cost(sel) * 100 / 1000;
		int charge = PowerRingItem.charge(ring) * 100 / 1000;
		Component info = Component.translatable("screen.fentevo.wheel_cost", cost)
			.append("   ")
			.append(Component.translatable("screen.fentevo.wheel_charge", charge))
			.append("   " + (selected + 1) + "/" + n);
		graphics.centeredText(font, info, cx, cy + 34, cost > charge ? 0xFFFF6A6A : light);
		// charge bar with the selected construct's cost marked at its end
		int bw = 120;
		int bx = cx - bw / 2;
		int by = cy + 48;
		LanternUi.bar(graphics, bx, by, bw, 3, charge / 100f, accent);
		// The cost mark ends at the charge fill's end and is at least 1 pixel but never wider than
		// the fill. For example, charge 60 and cost 25 give a fill of 72 and a mark 30 pixels
		// wide.
		int costW = Math.min(bw * charge / 100, Math.max(1, bw * cost / 100));
		int end = bx + bw * charge / 100;
		graphics.fill(end - costW, by, end, by + 3, ARGB.multiplyAlpha(cost > charge ? 0xFFFF4040 : 0xFFFFFFFF,
			0.6f + 0.3f * LanternUi.pulse()));
		graphics.centeredText(font,
			Component.translatable("screen.fentevo.wheel_hint", FenteVoClient.wheelKey.getTranslatedKeyMessage()),
			cx, cy - 82, 0xFFE6E6E6);
		String desc = "construct.fentevo." + sel + ".desc";
		// The description line appears only when a translation exists for the key.
		if (Language.getInstance().has(desc)) {
			graphics.centeredText(font, Component.translatable(desc), cx, cy + 58, 0xFFC8D0D4);
		}

		if (n > 1) {
			int span = 198;
			graphics.centeredText(font, "◀", cx - span, cy - 4, light);
			graphics.centeredText(font, "▶", cx + span, cy - 4, light);
		}
	}

	private static void drawSlot(GuiGraphicsExtractor graphics, String construct, int x, int y, int size,
			boolean sel, float fade, int accent, float partialTick) {
		int color = slotColor(construct, accent);
		// pulse cycles between 0 and 1 using the player's tick count plus the partial tick.
		float pulse = 0.5f + 0.5f * Mth.sin((Minecraft.getInstance().player.tickCount + partialTick) * 0.3f);
		if (sel) {
			// Six nested low-alpha rectangles stack into a glow that is brightest near the slot
			// edge.
			for (int r = 6; r >= 1; r--) {
				graphics.fill(x - r, y - r, x + size + r, y + size + r,
					ARGB.multiplyAlpha(color, (0.05f + 0.06f * pulse) * fade));
			}
		}
		graphics.fill(x, y, x + size, y + size, ARGB.multiplyAlpha(sel ? 0xF0141814 : 0xD0080A09, fade));
		graphics.fill(x + 1, y + 1, x + size - 1, y + size / 3, ARGB.multiplyAlpha(0x14FFFFFF, fade));
		graphics.outline(x, y, size, size, ARGB.multiplyAlpha(sel ? 0xFFFFFFFF : color, fade));
		if (sel) {
			graphics.outline(x + 1, y + 1, size - 2, size - 2, ARGB.multiplyAlpha(color, fade));
		}
		// The padding is at least 3 pixels, and the icon fills the rest of the slot.
		int pad = Math.max(3, size / 8);
		int icon = size - pad * 2;
		if (construct.startsWith("avatar:")) {
			var pose = graphics.pose();
			pose.pushMatrix();
			pose.translate(x + size / 2f, y + size / 2f);
			// Item icons are 16 pixels, so they are scaled to the icon size and drawn at -8 to
			// centre them on the slot.
			pose.scale(icon / 16f, icon / 16f);
			graphics.item(avatarIcon(construct), -8, -8);
			pose.popMatrix();
		} else {
			// all custom blueprints share one icon
			Identifier tex = FenteVo.id("textures/gui/construct/"
				+ (construct.startsWith("custom:") ? "blueprint" : construct) + ".png");
			// slots are tinted in their own colour; the selected one is brightened toward white
			int tint = ARGB.multiplyAlpha(sel ? ARGB.srgbLerp(0.35f, color, -1) : color, fade);
			// The whole 64 by 64 texture is drawn scaled into the icon square.
			graphics.blit(RenderPipelines.GUI_TEXTURED, tex, x + pad, y + pad, 0, 0, icon, icon, 64, 64, 64, 64, tint);
		}
	}

	/**
	 * Colour is chosen in priority order: a corps signature, then the owning corps, then orange
	 * for avatars, and otherwise the ring's accent.
	 */
	private static int slotColor(String construct, int accent) {
		// each corps' signature slot glows in that corps' own colour
		for (Corps c : Corps.values()) {
			if (c.signature.equals(construct)) {
				return c.argb();
			}
		}
		Corps own = CorpsConstructs.corpsOf(construct);
		if (own != null) {
			return own.argb();
		}
		if (construct.startsWith("avatar:")) {
			return Corps.ORANGE.argb();
		}
		return accent;
	}

	/**
	 * Follows the same priority as slotColor. A plain construct returns null, so no subtitle is
	 * drawn.
	 */
	private static Component kind(String construct) {
		for (Corps c : Corps.values()) {
			if (c.signature.equals(construct)) {
				return Component.translatable("screen.fentevo.wheel_signature");
			}
		}
		if (CorpsConstructs.corpsOf(construct) != null) {
			return Component.translatable("screen.fentevo.wheel_corps");
		}
		return construct.startsWith("avatar:") ? Component.translatable("screen.fentevo.wheel_avatar")
			: construct.startsWith("custom:") ? Component.translatable("screen.fentevo.wheel_blueprint") : null;
	}

	/**
	 * A missing type shows a barrier, and the two bosses without spawn eggs get head items. Any
	 * other type without an egg falls back to a nether star for bosses or rotten flesh otherwise.
	 */
	private static ItemStack avatarIcon(String construct) {
		EntityType<?> type = Constructs.avatarType(construct);
		if (type == null) {
			return new ItemStack(Items.BARRIER);
		}
		if (type == EntityTypes.ENDER_DRAGON) {
			return new ItemStack(Items.DRAGON_HEAD);
		}
		if (type == EntityTypes.WITHER) {
			return new ItemStack(Items.WITHER_SKELETON_SKULL);
		}
		return SpawnEggItem.byId(type)
			.map(holder -> new ItemStack(holder.value()))
			.orElseGet(() -> new ItemStack(CorpsPowers.isBoss(type) ? Items.NETHER_STAR : Items.ROTTEN_FLESH));
	}
}
