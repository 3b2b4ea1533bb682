// Stand-in for Brigadier's StringArgumentType: only what this project calls; not the real class.
package com.mojang.brigadier.arguments;

public class StringArgumentType {
}
