// Stand-in for Minecraft's Commands: only what this project calls; not the real class.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Locale;
import java.util.function.Predicate;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

/** Holds the server's command dispatcher. */
public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;

    public enum CommandSelection {
        /**
         * Minecraft's enum also has ALL and DEDICATED.
         */
        INTEGRATED
    }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** The game's own commands that the host takes: {@code /gamemode creative|survival [player]} (operator). */
    public Commands() {
        LiteralArgumentBuilder<CommandSourceStack> gamemode = literal("gamemode").requires(hasPermission(LEVEL_GAMEMASTERS));
        // Only creative and survival are registered, whereas Minecraft's gamemode command also
        // takes adventure and spectator, alongside every other vanilla command.
        for (GameType mode : new GameType[] {GameType.CREATIVE, GameType.SURVIVAL}) {
            gamemode.then(literal(mode.name().toLowerCase(Locale.ROOT))
                    .executes(ctx -> setGameMode(ctx.getSource(), ctx.getSource().getPlayerOrException(), mode))
                    .then(argument("player", EntityArgument.player())
                            .executes(ctx -> setGameMode(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"), mode))));
        }
        dispatcher.register(gamemode);
    }

    private static int setGameMode(CommandSourceStack source, ServerPlayer player, GameType mode) {
        if (!player.gameMode.changeGameModeForPlayer(mode)) return 0;
        Component name = Component.translatable("gameMode." + mode.name().toLowerCase(Locale.ROOT));
        source.sendSuccess(() -> player == source.getPlayer() ? Component.translatable("commands.gamemode.success.self", name)
                : Component.translatable("commands.gamemode.success.other", player.getDisplayName(), name), true);
        return 1;
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static Predicate<CommandSourceStack> hasPermission(int level) {
        return source -> source.hasPermission(level);
    }

    /**
     * Runs a command line (a leading '/' is dropped) for the source; returns the command's result, or 0
     * when it failed, in which case the reason has been sent to the source.
     */
    public int performPrefixedCommand(CommandSourceStack source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.sendFailure(Component.literal("An unexpected error occurred running the command: " + e));
            return 0;
        }
    }
}
