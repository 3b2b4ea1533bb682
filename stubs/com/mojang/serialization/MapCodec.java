// Stand-in for DataFixerUpper's MapCodec: only what this project calls; not the real class.
package com.mojang.serialization;

public class MapCodec<A> {
}
