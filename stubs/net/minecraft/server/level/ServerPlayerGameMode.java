// Stand-in for Minecraft's ServerPlayerGameMode: only what this project calls; not the real class.
package net.minecraft.server.level;

import com.fentevo.mixin.GameModeTicksAccessor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.GameType;

/** A player's game mode and the server's tick counter for it. */
public class ServerPlayerGameMode implements GameModeTicksAccessor {
    protected final ServerPlayer player;
    private GameType gameMode = GameType.SURVIVAL;
    private int gameTicks;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public void tick() {
        // Only the counter moves here; Minecraft's tick also advances any block the player is
        // breaking.
        gameTicks++;
    }

    public GameType getGameModeForPlayer() {
        return gameMode;
    }

    public boolean isCreative() {
        return gameMode.isCreative();
    }

    /** Sets the game mode and the player's abilities with it (creative: may fly, builds instantly, unhurt); false if unchanged. */
    public boolean changeGameModeForPlayer(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        Abilities abilities = player.getAbilities();
        // A spectator gets no flight or invulnerability here, unlike Minecraft, where spectators
        // may fly, are kept flying and cannot be hurt.
        abilities.mayfly = abilities.instabuild = abilities.invulnerable = mode == GameType.CREATIVE;
        if (!abilities.mayfly) abilities.flying = false;
        player.onUpdateAbilities();
        return true;
    }

    /** The player uses the item in the hand (not on a block): the item's own use runs, unless it is cooling down. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (stack.isEmpty() || gameMode == GameType.SPECTATOR || player.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.PASS;
        }
        return stack.getItem().use(level, player, hand);
    }

    @Override
    public int fentevo$gameTicks() {
        return gameTicks;
    }

    @Override
    public void fentevo$setGameTicks(int value) {
        gameTicks = value;
    }
}
