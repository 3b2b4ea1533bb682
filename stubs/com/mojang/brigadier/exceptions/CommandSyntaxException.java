// Stand-in for Brigadier's CommandSyntaxException: only what this project calls; not the real class.
package com.mojang.brigadier.exceptions;

/** A command line that could not be parsed or run; the message says why. */
public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** Position in the input where the problem is, or -1. */
    public int getCursor() {
        return cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return rawMessage;
        // At cursor 0 this prints the whole input, while Brigadier prints "at position 0:
        // <--[HERE]" with no input text.
        if (cursor == 0) return rawMessage + ": " + input;
        int from = Math.max(0, cursor - 10);
        return rawMessage + " at position " + cursor + ": " + (from > 0 ? "..." : "")
                + input.substring(from, Math.min(cursor, input.length())) + "<--[HERE]";
    }
}
