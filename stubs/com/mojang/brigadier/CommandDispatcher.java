// Stand-in for Brigadier's CommandDispatcher: only what this project calls; not the real class.
package com.mojang.brigadier;

public class CommandDispatcher<A> {
}
