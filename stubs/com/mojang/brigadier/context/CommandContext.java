// Stand-in for Brigadier's CommandContext: only what this project calls; not the real class.
package com.mojang.brigadier.context;

public class CommandContext<A> {
}
