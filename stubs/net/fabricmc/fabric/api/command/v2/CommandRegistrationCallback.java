// Stand-in for Fabric's CommandRegistrationCallback: only what this project calls; not the real interface.
package net.fabricmc.fabric.api.command.v2;

public interface CommandRegistrationCallback {
}
