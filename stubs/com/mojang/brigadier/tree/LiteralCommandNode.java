// Stand-in for Brigadier's LiteralCommandNode: only what this project calls; not the real class.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    /** Whether the line has this word at the cursor, followed by a space or the end. */
    public boolean matches(StringReader reader) {
        String s = reader.getString();
        int at = reader.getCursor();
        return s.startsWith(literal, at) && (at + literal.length() == s.length() || s.charAt(at + literal.length()) == ' ');
    }

    @Override
    public void parse(StringReader reader, Map<String, Object> into) throws CommandSyntaxException {
        if (!matches(reader))
            throw new CommandSyntaxException("Expected '" + literal + "'", reader.getString(), reader.getCursor());
        reader.setCursor(reader.getCursor() + literal.length());
    }
}
