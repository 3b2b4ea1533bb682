// Stand-in for Brigadier's IntegerArgumentType: only what this project calls; not the real class.
package com.mojang.brigadier.arguments;

public class IntegerArgumentType {
}
