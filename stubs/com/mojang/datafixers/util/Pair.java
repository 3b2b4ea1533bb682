// Stand-in for DataFixerUpper's Pair: only what this project calls; not the real class.
package com.mojang.datafixers.util;

public class Pair<A, B> {
}
