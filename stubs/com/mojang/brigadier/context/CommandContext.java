// Stand-in for Brigadier's CommandContext: only what this project calls; not the real class.
package com.mojang.brigadier.context;

import java.util.Map;

/** The source a command runs for and the argument values parsed from its line. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = Map.copyOf(arguments);
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // Only int is boxed here, so boolean.class fails, while Brigadier maps every primitive
        // class to its wrapper.
        Class<?> boxed = clazz.isPrimitive() ? (clazz == int.class ? Integer.class : clazz) : clazz;
        if (!boxed.isInstance(value))
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName()
                    + ", not " + clazz);
        @SuppressWarnings("unchecked")
        V v = (V) value;
        return v;
    }
}
