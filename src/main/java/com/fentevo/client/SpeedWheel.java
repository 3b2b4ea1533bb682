package com.fentevo.client;

import com.fentevo.FenteVo;
import com.fentevo.speed.SpeedActionPayload;
import com.fentevo.speed.SpeedData;
import com.fentevo.speed.Speedster;
import com.fentevo.speed.Techniques;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

/**
 * Technique wheel for speedsters, drawn as a HUD element across the middle of
 * the screen. Scrolling spins the ring and the centred slot is the technique
 * that will be sent.
 *
 * The hold is measured by polling the wheel key from a tick callback. Once the
 * key has been seen down for enough ticks, the first tick it is up again picks
 * the selection and closes the wheel.
 *
 * Drawing is client-only; the choice is sent to the server as a
 * {@link SpeedActionPayload}.
 */
public final class SpeedWheel {
       private static final int SLOT = 40;
       private static final int GAP = 10;
   private static final int VISIBLE = 3;
   /** Ticks the key must be held before its release picks the selection. */
   private static final int HOLD_TICKS = 8;

       private static boolean open;
       private static List<String> options = List.of();
   private static int selected;
   private static int heldTicks;
   private static long openedAt;
   /** Animated rotation, in slots. Eases toward the selected slot. */
   private static float scroll;

   private SpeedWheel() {}
   public static boolean isOpen() { return open; }

   static void register() {
   // addLast: draw above the rest of the HUD.
   HudElementRegistry.addLast(FenteVo.id("speed_wheel"), (g, delta) -> {
   if (open) draw(g, delta.getGameTimeDeltaPartialTick(true));
   });
   }

   /** Opens the wheel at the currently selected technique, or closes it if it
        *  is already open. Does nothing when there are no techniques to offer. */
   public static void toggle() {
   Minecraft mc = Minecraft.getInstance();
   // Closing by toggle sends nothing.
   if (open) { open = false; return; }
   options = Techniques.options(mc.player);
   if (options.isEmpty()) return;
   // The wheel opens where the technique already sits.
   selected = Math.max(0, options.indexOf(Speedster.data(mc.player).selected()));
   // Starting scroll on the slot means the ring does not spin when it opens.
   scroll = selected;
   heldTicks = 0;
   open = true;
   openedAt = Util.getMillis();
   mc.player.playSound(SoundEvents.TRIDENT_RIPTIDE_1.value(), 0.4F, 1.8F);
   }

   /** Run each tick: track the hold, and pick once it is released. */
    static void tick(Minecraft mc) {
    if (!open) return;
    if (mc.player == null || !Speedster.is(mc.player) || mc.gui.screen() != null) {
    open = false; // a screen swallows the key and the release
        return;
        }
   if (FenteVoClient.wheelKey.isDown()) {
    heldTicks++;
       } else if (heldTicks >= HOLD_TICKS) {
   // Released after a real hold: pick. A quick tap leaves the wheel open.
    choose();
    } else {
    heldTicks = 0;
   }
   }

   /** Scroll wheel spins the ring by one slot, wrapping around at the ends.
       *  Scrolling down moves to the next technique, up to the previous one. */
   public static void scrolled(double amount) {
   if (amount == 0 || options.isEmpty()) return;
   int n = options.size();
   float d = amount < 0 ? 1 : -1;
   // The second modulo keeps the index non-negative. With n = 4 and selected 0, stepping back
   // gives 3.
   int next = ((selected + (int) d) % n + n) % n;
   // With a single technique next equals selected, so no sound plays.
   if (next != selected) {
   selected = next;
   Minecraft.getInstance().player.playSound(SoundEvents.BEEHIVE_WORK, 0.3F, 1.6F + 0.03F * selected);
   }
   }

   /** Sends the selected technique to the server and closes the wheel. */
   public static void choose() {
   if (!open) return;
   // Bounds check so a stale index sends nothing.
   if (selected >= 0 && selected < options.size()) {
   ClientPlayNetworking.send(new SpeedActionPayload(SpeedActionPayload.SELECT, options.get(selected)));
   }
   open = false;
   }

   /** Signed distance from the centre of the ring, in slots, in [-n/2, n/2). */
   private static float offset(int i) {
   int n = options.size();
   float d = i - scroll;
   // Wraps the raw distance into [-n/2, n/2) so each slot sits on the nearer side of the centre.
   // With n = 5 and scroll 0, slot 4 gives (4 + 5 + 2.5) % 5 - 2.5 = -1, one place left.
   if (n > 1) d = ((d % n) + n + n / 2.0F) % n - n / 2.0F;
   return d;
   }

   private static void draw(GuiGraphicsExtractor g, float a) {
   Minecraft mc = Minecraft.getInstance();
   Font font = mc.font;
   SpeedData d = Speedster.data(mc.player);
   int rgb = d.lightning();
       int accent = 0xFF000000 | rgb;
   int light  = ARGB.srgbLerp(0.55F, accent, 0xFFFFFFFF);

   float in = Math.min(1F, (Util.getMillis() - openedAt) / 160F);
   in = 1F - (1F - in) * (1F - in);

   int w = g.guiWidth();
   int cx = w / 2;
   // The ring slides up 12 px while it opens.
   int cy = g.guiHeight() / 2 - 10 + Math.round(12 * (1F - in));

   // A bolt sweeps across the screen while the wheel opens.
   if (in < 1F) {
   SpeedUi.bolt(g, 0, cy, w * in, cy, rgb, SpeedUi.flicker(), 6F, 1F);
   }

   // Ground, built from translucent bands rather than one flat fill so it
   // fades out above and below instead of ending in a rectangle.
   for (int i = 0; i < 16; i++) {
   // Alpha drops from 80 to 5 over the 16 two-pixel bands.
   int alpha = (int) (80 * (1F - i / 16F));
   g.fill(0, cy - 34 - i * 2, w, cy - 32 - i * 2, alpha << 24);
   g.fill(0, cy + 44 + i * 2, w, cy + 46 + i * 2, alpha << 24);
   }
   g.fill(0, cy - 34, w, cy + 44, 0x60000000);
   SpeedUi.divider(g, 0, cy - 34, w, rgb);
   SpeedUi.divider(g, 0, cy + 43, w, rgb);

   // Ease toward the chosen slot.
       int n = options.size();
    // Aims at the selected slot's wrapped offset, so going from the last technique to the first
    // spins one slot rather than back across the whole ring.
    float target = scroll + offset(selected);
    // Blend factor runs from 0.2 at partial tick 0 to 0.6 at partial tick 1.
    scroll = Mth.lerp(Math.min(1F, 0.4F * (a + 0.5F)), scroll, target);
    // Snaps to the target once close, so the easing ends exactly on the slot.
    if (Math.abs(scroll - target) < 0.002F) scroll = target;
    // Keeps scroll in [0, n). offset() is periodic in n, so this changes no slot's position.
    scroll = ((scroll % n) + n) % n;

   // Draw outermost first so the chosen slot lands on top.
    Integer[] order = new Integer[n];
    for (int i = 0; i < n; i++) order[i] = i;
    // Sorts by falling distance from the centre.
    Arrays.sort(order, (p, q) -> Float.compare(Math.abs(offset(q)), Math.abs(offset(p))));

   for (int i : order) {
   float off = offset(i);
       if (Math.abs(off) > VISIBLE + 0.6F) continue; // off the edge, skip rather than clip

   float near = 1F - Math.min(1F, Math.abs(off));
   // Scale is 1.2 at the centre (48 px) and 0.78 from one slot out (31 px).
   float scale = 0.78F + 0.42F * near;
   // Fades over the last slot before the 3.6-slot cutoff.
   float fade = Mth.clamp((VISIBLE + 0.6F) - Math.abs(off), 0F, 1F);
   int size = Math.round(SLOT * scale);
   // Push the slots beside the centre a little further out than a linear pitch.
   float sign = Math.signum(off);
    float frac = Math.min(1F, Math.abs(off));
    // At off = 1 the slot centre is 50 + 9 = 59 px right of cx.
    int dx = Math.round(off * (SLOT + GAP) + sign * frac * 9F) - size / 2;
    // Slots away from the centre sit up to 4 px lower.
    int dy = cy - size / 2 + Math.round(4F * (1F - near));
   slot(g, options.get(i), cx + dx, dy, size, i == selected, fade, rgb);
   }

   // Short bolts on either side of the chosen slot.
   SpeedUi.bolt(g, cx - SLOT - 24, cy, cx - 24.8F, cy, rgb, SpeedUi.flicker(), 2F, 0.5F);
   // The bolts start just outside the centred slot, which is 48 px wide.
   SpeedUi.bolt(g, cx + 24.8F, cy, cx + SLOT + 24, cy, rgb, SpeedUi.flicker() + 7, 2F, 0.5F);

   // Name of the chosen technique, enlarged, above the ring.
   String sel = options.get(selected);
   var pose = g.pose();
   pose.pushMatrix();
   pose.translate(cx, cy - 64);
   pose.scale(1.6F, 1.6F);
       g.centeredText(font, Component.translatable("technique.fentevo." + sel), 0, 0, 0xFFFFFFFF);
   pose.popMatrix();

   boolean signature = d.legacyType().signature.contains(sel);
   if (signature) {
   g.centeredText(font,
   Component.translatable("screen.fentevo.speed_signature",
   Component.translatable("legacy.fentevo." + d.legacy())), cx, cy - 44, light);
   }

       // Cost and charge are stored out of 1000 and shown as whole percent, e.g. 250 shows as 25.
       // Integer division truncates.
       int cost = Techniques.COST.getOrDefault(sel, 0) * 100 / 1000;
       int charge = d.charge() * 100 / 1000;
       MutableComponent costLine = cost == 0
                ? Component.translatable("screen.fentevo.speed_toggle")
                : Component.translatable("screen.fentevo.wheel_cost", cost);
       // The line turns red when the cost exceeds the current charge.
       g.centeredText(font, costLine
                    .append("   ").append(Component.translatable("screen.fentevo.speed_charge", charge))
                    .append("   " + (selected + 1) + "/" + n),
             cx, cy + 34, cost > charge ? 0xFFFF6A6A : light);
   LanternUi.bar(g, cx - 60, cy + 48, 120, 3, charge / 100F, accent);

   // Key hint above the ring, technique description below it.
   g.centeredText(font,
   Component.translatable("screen.fentevo.wheel_hint", FenteVoClient.wheelKey.getTranslatedKeyMessage()),
   cx, cy - 82, 0xFFE6E6E6);
   g.centeredText(font, Component.translatable("technique.fentevo." + sel + ".desc"), cx, cy + 58, 0xFFD8D0C4);
   }

   /** One technique slot: glow when selected, backing, highlight, outline and
    *  the technique icon tinted with the lightning colour. */
   private static void slot(GuiGraphicsExtractor g, String t, int x, int y, int size, boolean sel, float fade, int rgb) {
       int accent = 0xFF000000 | rgb;
       if (sel) {
           // Six growing rings at low alpha overlap, so the glow is densest next to the slot.
           for (int i = 6; i >= 1; i--) {
               g.fill(x - i, y - i, x + size + i, y + size + i, ARGB.multiplyAlpha(accent, 0.07F * fade));
           }
       }
       g.fill(x, y, x + size, y + size, ARGB.multiplyAlpha(sel ? 0xF0181008 : 0xD00A0604, fade));
       g.fill(x + 1, y + 1, x + size - 1, y + size / 3, ARGB.multiplyAlpha(0x14FFFFFF, fade));
       g.outline(x, y, size, size, ARGB.multiplyAlpha(sel ? 0xFFFFFFFF : accent, fade));
       if (sel) {
           long f = SpeedUi.flicker();
           SpeedUi.bolt(g, x, y, x + size, y, rgb, f, 1.5F, fade);
           SpeedUi.bolt(g, x + size, y + size, x, y + size, rgb, f + 3L, 1.5F, fade);
       }
       // Padding is never below 3 px. A 48 px slot gets 6 px padding and a 36 px icon.
       int pad = Math.max(3, size / 8);
       int icon = size - pad * 2;
       // 64x64 icon texture, scaled to fit inside the slot's padding.
       Identifier tex = FenteVo.id("textures/gui/technique/" + t + ".png");
       int tint = ARGB.multiplyAlpha(sel ? ARGB.srgbLerp(0.35F, accent, 0xFFFFFFFF) : accent, fade);
       g.blit(RenderPipelines.GUI_TEXTURED, tex, x + pad, y + pad, 0, 0, icon, icon, 64, 64, 64, 64, tint);
   }
}
