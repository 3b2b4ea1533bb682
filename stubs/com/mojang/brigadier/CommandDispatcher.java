// Stand-in for Brigadier's CommandDispatcher: only what this project calls; not the real class.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The command tree; {@link #execute} parses a line against it and runs the command reached. */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses {@code input} (without a leading slash) for {@code source} and runs it; returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(input, source);
        CommandContext<S> context = new CommandContext<>(source, input, parse.arguments);
        return parse.node.getCommand().run(context);
    }

    private static final class Parse<S> {
        final CommandNode<S> node;
        final Map<String, Object> arguments;

        Parse(CommandNode<S> node, Map<String, Object> arguments) {
            this.node = node;
            this.arguments = arguments;
        }
    }

    /** The most advanced failure seen while trying the branches of the tree. */
    private static final class Failure {
        CommandSyntaxException error;
        int cursor = -1;
        boolean specific;

        void offer(CommandSyntaxException e, int at, boolean isSpecific) {
            // Keeps the error at the furthest cursor. At the same cursor it prefers a parse error
            // to a generic one. Brigadier instead rethrows a branch's error only when exactly one
            // branch failed, and otherwise reports an unknown command or argument.
            if (at > cursor || at == cursor && isSpecific && !specific) {
                error = e;
                cursor = at;
                specific = isSpecific;
            }
        }
    }

    private Parse<S> parse(String input, S source) throws CommandSyntaxException {
        Failure failure = new Failure();
        Parse<S> result = parseChildren(root, input, 0, source, new HashMap<>(), failure);
        if (result != null) return result;
        if (failure.error != null) throw failure.error;
        throw new CommandSyntaxException("Unknown command", input, 0);
    }

    private Parse<S> parseChildren(CommandNode<S> node, String input, int cursor, S source,
            Map<String, Object> arguments, Failure failure) {
        StringReader probe = new StringReader(input);
        probe.setCursor(cursor);
        // A literal matching the next word is the only branch tried; otherwise every argument is.
        List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren())
            if (child instanceof LiteralCommandNode<S> literal && literal.matches(probe)) candidates.add(child);
        if (candidates.isEmpty())
            for (CommandNode<S> child : node.getChildren())
                if (child instanceof ArgumentCommandNode<?, ?>) candidates.add(child);
        if (candidates.isEmpty()) {
            String what = node == root ? "Unknown command" : "Incorrect argument for command";
            failure.offer(new CommandSyntaxException(what, input, cursor), cursor, false);
            return null;
        }
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) {
                String what = node == root ? "Unknown command" : "Incorrect argument for command";
                failure.offer(new CommandSyntaxException(what, input, cursor), cursor, false);
                continue;
            }
            StringReader reader = new StringReader(input);
            reader.setCursor(cursor);
            Map<String, Object> parsed = new HashMap<>(arguments);
            try {
                child.parse(reader, parsed);
            } catch (CommandSyntaxException e) {
                failure.offer(e, e.getCursor() < 0 ? cursor : e.getCursor(), true);
                continue;
            }
            if (reader.canRead() && reader.peek() != ' ') {
                failure.offer(new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                        input, reader.getCursor()), reader.getCursor(), true);
                continue;
            }
            if (!reader.canRead() || reader.getCursor() + 1 == input.length() && input.endsWith(" ")) {
                if (child.getCommand() != null) return new Parse<>(child, parsed);
                failure.offer(new CommandSyntaxException("Unknown or incomplete command", input, reader.getCursor()),
                        reader.getCursor(), false);
                continue;
            }
            reader.skip();
            Parse<S> deeper = parseChildren(child, input, reader.getCursor(), source, parsed, failure);
            // The first branch that reaches a command wins, in the order the children were added.
            // Brigadier parses every candidate and prefers the one that read the whole line
            // without errors.
            if (deeper != null) return deeper;
        }
        return null;
    }
}
