// Stand-in for Minecraft's Axis: only what this project calls; not the real class.
package com.mojang.math;

public class Axis {
}
