// Stand-in for DataFixerUpper's RecordCodecBuilder: only what this project calls; not the real class.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder {
}
