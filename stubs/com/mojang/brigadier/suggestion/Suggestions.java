// Stand-in for Brigadier's Suggestions: only what this project calls; not the real class.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The completions offered for one argument. */
public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }
}
