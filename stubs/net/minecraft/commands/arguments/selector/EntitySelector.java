// Stand-in for Minecraft's EntitySelector: only what this project calls; not the real class.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** A parsed player name or selector ({@code @s} self, {@code @p} nearest, {@code @r} random). */
public final class EntitySelector {
    private final String playerName;
    private final char selector;

    private EntitySelector(String playerName, char selector) {
        this.playerName = playerName;
        this.selector = selector;
    }

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) throw new CommandSyntaxException("Missing selector type", reader.getString(), start);
            char type = reader.read();
            // Only @s, @p and @r parse here; Minecraft also parses @a, @e and @n and reads
            // [options], then rejects the first two for a single player with errors of its own.
            if (type != 's' && type != 'p' && type != 'r') {
                reader.setCursor(start);
                throw new CommandSyntaxException("Unknown or not allowed selector type '@" + type + "'",
                        reader.getString(), start);
            }
            return new EntitySelector(null, type);
        }
        // Only names are read here; Minecraft also accepts a UUID string in this place.
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw new CommandSyntaxException("Expected a player name or selector", reader.getString(), start);
        return new EntitySelector(name, '\0');
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer found = null;
        if (playerName != null) {
            found = source.getServer().getPlayerList().getPlayerByName(playerName);
        } else if (selector == 's') {
            found = source.getPlayer();
        } else {
            List<ServerPlayer> candidates = new ArrayList<>();
            for (ServerPlayer p : source.getServer().getPlayerList().getPlayers())
                if (p.level() == source.getLevel()) candidates.add(p);
            if (selector == 'r') {
                if (!candidates.isEmpty())
                    found = candidates.get(source.getLevel().getRandom().nextInt(candidates.size()));
            } else {
                double best = Double.MAX_VALUE;
                for (ServerPlayer p : candidates) {
                    double d = p.position().distanceToSqr(source.getPosition());
                    if (d < best) {
                        best = d;
                        found = p;
                    }
                }
            }
        }
        if (found == null) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
