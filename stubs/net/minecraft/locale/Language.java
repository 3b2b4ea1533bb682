// Stand-in for Minecraft's Language: only what this project calls; not the real class.
package net.minecraft.locale;

public class Language {
}
