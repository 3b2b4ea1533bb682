/*
 * Keeps each player's lantern progress in the FenteVo.DATA attachment. It is read through data,
 * which falls back to LanternData.NEW, and changed only by building a new value with a with… call
 * and storing it with setAttached. Kill rewards and other gains go through addXp, which applies
 * the ring requirement and the boost, stores the new data, and compares the level before and
 * after. A rise triggers levelUp effects and, on a rank tier change, a rank voice line. unlock
 * spends points on a named skill, and the operator /lantern commands write the attachment
 * directly, bypassing addXp's checks.
 */
package com.fentevo;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/**
 * The lantern levelling rules in one place.
 */
public final class Progression {
    private Progression() {}

    /**
     * Reading never attaches anything: a player with no stored progress sees LanternData.NEW until
     * some change is stored.
     */
    public static LanternData data(Player player) {
        return player.getAttachedOrElse(FenteVo.DATA, LanternData.NEW);
    }

    public static boolean has(Player player, Skill skill) {
        return data(player).has(skill);
    }
    public static int level(Player player, Skill skill) {
        return data(player).skill(skill);
    }

    /** Grants xp to a player while they wear a ring, announcing rank ups. */
    public static void addXp(ServerPlayer player, int amount) {
        // Zero or negative amounts get nothing, and so does any player not wearing a ring.
        if (amount <= 0 || LanternPowers.ring(player).isEmpty()) return;
        // Power 32: +25% xp from everything.
        if (LanternPowers.has(player, LanternPowers.CENTRAL_ACTIVE)) amount = Math.round(amount * 1.25f);
        // before is kept so the level can be compared after storing. With the 25% boost, 10 xp
        // becomes 13, because Math.round rounds 12.5 up.
        LanternData before = data(player);
        LanternData after = before.withXp(amount);
        player.setAttached(FenteVo.DATA, after);

        // One gain can cross several levels, yet levelUp runs once and reports only the final
        // level and points.
        if (after.level() > before.level()) {
            levelUp(player, after);
            // With Ranks.AT, going from level 4 to 5 moves tier 0 to 1 and speaks the new title.
            // Going from 5 to 11 stays in tier 1 and says nothing.
            if (Ranks.tier(after.level()) > Ranks.tier(before.level())) {
                Corps corps = Corps.of(LanternPowers.ring(player));
                RingVoice.say(player, corps,
                        Component.translatable("voice.fentevo.rank_up", Ranks.title(corps, after.level())));
            }
        }
    }

    public static void award(ServerPlayer player, String name) {
        // Looks the advancement up by this mod's id for name. An unknown name does nothing, and
        // the advancement needs a criterion called done.
        AdvancementHolder advancement = player.level().getServer().getAdvancements()
                .get(FenteVo.id(name));
        if (advancement != null) player.getAdvancements().award(advancement, "done");
    }

    private static void levelUp(ServerPlayer player, LanternData data) {
        // Both checks use >=, so these awards are attempted again on every later level up.
        if (data.level() >= 10) award(player, "level_10");
        if (data.level() >= LanternData.MAX_LEVEL) award(player, "level_max");

        Corps corps = Corps.of(LanternPowers.ring(player));
        ServerLevel level = player.level();
        // A dust burst, glyphs and a shockwave in the corps colour.
        level.sendParticles(corps.bigDust, player.getX(), player.getY() + 1.0, player.getZ(),
                60, 0.5, 1.0, 0.5, 0.0);
        level.sendParticles(LanternParticles.glyph(corps.color),
                player.getX(), player.getY() + 0.6, player.getZ(), 12, 0.7, 0.6, 0.7, 0.0);
        level.sendParticles(LanternParticles.shockwave(corps.color, 3.5f),
                player.getX(), player.getY() + 0.1, player.getZ(), 1, 0, 0, 0, 0);
        level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0f, 0.8f);
        // Reports the new level together with the points now held.
        RingVoice.say(player, corps, Component.translatable("voice.fentevo.level_up", data.level(),
                data.points()));
    }

    /** Spends a skill point on the named skill, if that skill is available. */
    public static void unlock(ServerPlayer player, String skillId) {
        Skill skill;
        try {
            // Matches the enum constant name in any letter case, using Locale.ROOT so a locale's
            // own case rules cannot change the letters. An unknown id returns quietly.
            skill = Skill.valueOf(skillId.toUpperCase(java.util.Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return;
        }
        LanternData data = data(player);
        // Only a skill whose status is AVAILABLE is raised. In every other status nothing changes
        // and the player gets no feedback.
        if (data.status(skill) != LanternData.Status.AVAILABLE) return;
        player.setAttached(FenteVo.DATA, data.withSkillUp(skill));
        // Learning DUAL_RING gets its own voice line, in the corps of the ring currently worn.
        if (skill == Skill.DUAL_RING) {
            RingVoice.say(player, Corps.of(LanternPowers.ring(player)),
                    Component.translatable("voice.fentevo.dual_learned"));
        }
        player.level().playSound(null, player.blockPosition(), SoundEvents.BEACON_POWER_SELECT,
                SoundSource.PLAYERS, 0.8f, 1.6f);
        player.level().playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                SoundSource.PLAYERS, 1.0f, 1.2f);
    }

    public static void onKill(net.minecraft.world.entity.LivingEntity victim, net.minecraft.world.damagesource.DamageSource source){
        if (source.getEntity() instanceof ServerPlayer player) {
            // getEntity is the responsible entity, so a player's arrow kill counts too. The xp is
            // 2 plus a truncated eighth of max health: a 20-health mob gives 4 and a 1-health mob
            // gives 2, before addXp's ring check and boost.
            addXp(player, 2 + (int) (victim.getMaxHealth() / 8.0f));
        }
    }

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Every subcommand needs gamemaster permission.
        dispatcher.register(Commands.literal("lantern").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("xp").then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("amount", IntegerArgumentType.integer(1)).executes(ctx -> {
                            ServerPlayer p = EntityArgument.getPlayer(ctx, "player");
                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                            // Unlike addXp, this needs no ring, applies no boost and never speaks
                            // a rank title; it only runs levelUp if the level rose.
                            LanternData before = data(p);
                            p.setAttached(FenteVo.DATA, before.withXp(amount));
                            if (data(p).level() > before.level()) levelUp(p, data(p));
                            ctx.getSource().sendSuccess(() -> Component.literal(
                                    "Lantern level " + data(p).level()), true);
                            return 1;
                        }))))
                .then(Commands.literal("choose").then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("corps", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider.suggest(
                                        java.util.Arrays.stream(Corps.values()).map(c -> c.id), b))
                                .executes(ctx -> {
                                    String id = StringArgumentType.getString(ctx, "corps");
                                    // Corps ids match exactly and case-sensitively. No match falls
                                    // through to the failure message and returns 0.
                                    for (Corps c : Corps.values()) if (c.id.equals(id)) {
                                        Attention.forceChoose(EntityArgument.getPlayer(ctx, "player"), c);
                                        ctx.getSource().sendSuccess(() -> Component.literal(
                                                "A " + id + " ring is on its way"), true);
                                        return 1;
                                    }
                                    ctx.getSource().sendFailure(Component.literal("Unknown corps: " + id));
                                    return 0;
                                }))))
                .then(Commands.literal("points").then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.argument("amount", IntegerArgumentType.integer(-1000, 1000)).executes(ctx -> {
                            ServerPlayer p = EntityArgument.getPlayer(ctx, "player");
                            p.setAttached(FenteVo.DATA, data(p)
                                    .withPoints(IntegerArgumentType.getInteger(ctx, "amount")));
                            ctx.getSource().sendSuccess(() -> Component.literal(
                                    "Lantern skill points: " + data(p).points()), true);
                            return 1;
                        }))))
                .then(Commands.literal("maxskills").then(Commands.argument("player", EntityArgument.player())
                        .executes(ctx -> {
                            ServerPlayer p = EntityArgument.getPlayer(ctx, "player");
                            LanternData d = data(p);
                            while (d.level() < LanternData.MAX_LEVEL) d = d.withXp(LanternData.xpToNext(d.level()));
                            p.setAttached(FenteVo.DATA, d.withEverySkill());
                            ctx.getSource().sendSuccess(() -> Component.literal(
                                    "Every Lantern skill learned, at its top level"), true);
                            return 1;
                        })))
                .then(Commands.literal("reset").then(Commands.argument("player", EntityArgument.player())
                        .executes(ctx -> {
                            // Replaces the whole record with LanternData.NEW rather than editing
                            // fields.
                            EntityArgument.getPlayer(ctx, "player").setAttached(FenteVo.DATA, LanternData.NEW);
                            ctx.getSource().sendSuccess(() -> Component.literal("Lantern progress reset"), true);
                            return 1;
                        }))));
    }
}
