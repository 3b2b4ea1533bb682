// Stand-in for Fabric's GameRuleBuilder: only what this project calls; not the real class.
package net.fabricmc.fabric.api.gamerule.v1;

public class GameRuleBuilder {
}
