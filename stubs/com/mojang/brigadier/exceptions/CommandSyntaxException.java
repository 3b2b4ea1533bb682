// Stand-in for Brigadier's CommandSyntaxException: only what this project calls; not the real class.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException {
}
