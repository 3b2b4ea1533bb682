// Stand-in for DataFixerUpper's Codec: only what this project calls; not the real interface.
package com.mojang.serialization;

public interface Codec<A> {
}
