// Stand-in for Fabric's CreativeModeTabEvents: only what this project calls; not the real class.
package net.fabricmc.fabric.api.creativetab.v1;

public class CreativeModeTabEvents {
}
