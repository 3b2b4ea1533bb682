// Stand-in for Minecraft's SavedDataType: only what this project calls; not the real class.
package net.minecraft.world.level.saveddata;

public class SavedDataType<A> {
}
