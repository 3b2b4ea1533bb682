/*
 * Defines a corps' central battery: an invisible center block with a block entity, surrounded by
 * 26 filler part blocks that form a 3 x 3 x 3 cube standing on the center's layer. Placement is
 * refused unless every part position is free and in bounds and the corps has no ACTIVE battery.
 * Once placed, the parts are filled in and the battery is recorded in CentralBatteries. Breaking
 * it runs collapse, which clears the cube and, depending on the breaker's corps, either marks the
 * battery fallen and drains that corps' rings or removes the record and drops the item.
 */
package com.fentevo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class CentralBatteryBlock extends BaseEntityBlock {

    /**
     * One block instance exists per corps; the block entity and both tools read this field to know
     * which corps it serves.
     */
    public final Corps corps;

    public CentralBatteryBlock(Corps corps, BlockBehaviour.Properties properties) {
        super(properties);
        this.corps = corps;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Not drawn as a block model; what players see comes from particles.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CentralBatteryBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server gets a ticker, and only for the central battery block entity type.
        return level.isClientSide() ? null : createTickerHelper(type, FenteVo.CENTRAL_BATTERY_BE, (lvl, pos, st, be) -> CentralBatteryBlockEntity.serverTick(lvl, pos, st, be));
    }

    /**
     * The 26 part positions of the 3 x 3 x 3 structure standing on the center block's layer; the center itself
     * is left out.
     */
    static List<BlockPos> parts(BlockPos center) {
        List<BlockPos> list = new ArrayList<>();
        for (int y = 0; y <= 2; y++) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    // Skips only the center; for a center at (0, 64, 0) the list runs y 64 to 66
                    // and x, z -1 to 1.
                    if (x == 0 && y == 0 && z == 0) continue;
                    list.add(center.offset(x, y, z));
                }
            }
        }
        return list;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        Level level = ctx.getLevel();
        for (BlockPos pos : parts(ctx.getClickedPos())) {
            // One blocked or out-of-bounds part position cancels placement; returning null means
            // no block is placed.
            if (!level.getBlockState(pos).canBeReplaced(ctx) || !level.isInWorldBounds(pos)) {
                if (ctx.getPlayer() != null) {
                    ctx.getPlayer().sendOverlayMessage(Component.translatable("message.fentevo.central_no_room"));
                }
                return null;
            }
        }
        // Only ACTIVE blocks placement, in any dimension; a FALLEN battery can be replaced. When
        // the level has no server object the check is skipped.
        if(level.getServer() != null && CentralBatteries.get(level.getServer()).state(corps) == CentralBatteries.State.ACTIVE) {
            if (ctx.getPlayer() != null) {
                ctx.getPlayer().sendOverlayMessage(Component.translatable("message.fentevo.central_exists"));
            }
            return null;
        }
        return defaultBlockState();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity by, ItemStack stack) {
        // Everything below is server-side only.
        if (!(level instanceof ServerLevel server)) return;

        for (BlockPos part : parts(pos)) {
            // Parts are placed after the center exists, which lets findCenter locate it from any
            // of them.
            server.setBlockAndUpdate(part, FenteVo.CENTRAL_BATTERY_PART.defaultBlockState());
        }

        // Recording ACTIVE here is what makes a second placement for the same corps fail.
        CentralBatteries.get(server.getServer()).setActive(corps, CentralBatteries.at(level, pos));

        server.sendParticles(corps.bigDust, pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5, 200, 1.5, 1.5, 1.5, 0);
        server.sendParticles(LanternParticles.glyph(corps.color), pos.getX() + 0.5, pos.getY() + 2, pos.getZ() + 0.5, 20, 1.2, 1.5, 1.2, 0);
        server.sendParticles(LanternParticles.shockwave(corps.color, 8), pos.getX() + 0.5, pos.getY() + 0.1, pos.getZ() + 0.5, 1, 0, 0, 0, 0);
        server.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 2.0f, 0.6f);
        server.playSound(null, pos, SoundEvents.END_PORTAL_SPAWN, SoundSource.BLOCKS, 0.6f, 1.4f);

        announce(server, corps, Component.translatable("voice.fentevo.central_built"));

        // The advancement goes only to a player who placed it, not to other placers.
        if (by instanceof ServerPlayer sp) Progression.award(sp, "central_battery");
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return interact(stack, level, pos, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return interact(ItemStack.EMPTY, level, pos, player);
    }

    /**
     * Shared by the center and every part block; reports only if a battery block entity is at
     * center. The status message is sent from the server, while both sides return SUCCESS.
     */
    static InteractionResult interact(ItemStack stack, Level level, BlockPos center, Player player) {
        if (!(level.getBlockEntity(center) instanceof CentralBatteryBlockEntity be)) return InteractionResult.PASS;

        if (!level.isClientSide()) {
            player.sendOverlayMessage(Component.translatable("message.fentevo.central_status",
                    Component.translatable("corps.fentevo." + be.corps().id)).withColor(be.corps().color));
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (level instanceof ServerLevel server) {
            // The breaker counts as a stranger whenever the corps of their ring, as Corps.of
            // reports it, is not this battery's corps.
            collapse(server, pos, corps, Corps.of(LanternPowers.ring(player)) != corps);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    /**
     * Removes the whole structure. Broken by a stranger, the battery falls and drains the corps' rings;
     * otherwise it is dismantled and drops its item.
     */
    public static void collapse(ServerLevel level, BlockPos center, Corps corps, boolean byStranger) {
        for (BlockPos part : parts(center)) {
            // Only positions still holding a part block are cleared, so other blocks in the
            // footprint are left alone.
            if (level.getBlockState(part).is(FenteVo.CENTRAL_BATTERY_PART)) {
                level.setBlock(part, Blocks.AIR.defaultBlockState(), UPDATE_CLIENTS | UPDATE_NEIGHBORS);

            }
        }
        level.setBlock(center, Blocks.AIR.defaultBlockState(), UPDATE_CLIENTS | UPDATE_NEIGHBORS);

        // Effects and any dropped item are centered half a block in and 1.5 above the center
        // block, in the middle of the cube.
        double x = center.getX() + 0.5, y = center.getY() + 1.5, z = center.getZ() + 0.5;
        level.sendParticles(corps.bigDust, x, y, z, 300, 1.5, 1.5, 1.5, 0.1);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y, z, 1, 0, 0, 0, 0);
        level.sendParticles(LanternParticles.shockwave(corps.color, 10), x, y, z, 1, 0, 0, 0, 0);

        CentralBatteries data = CentralBatteries.get(level.getServer());

        if (byStranger) {
            data.setFallen(corps);
            level.playSound(null, center, SoundEvents.WITHER_DEATH, SoundSource.BLOCKS, 1.5f, 0.7f);

            // Every online player whose non-empty ring belongs to this corps has that ring
            // replaced by a copy with charge 0.
            for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
                ItemStack ring = LanternPowers.ring(player);
                if (!ring.isEmpty() && Corps.of(ring) == corps) {
                    ItemStack dead = ring.copy();
                    dead.set(FenteVo.CHARGE, 0);
                    LanternPowers.saveRing(player, dead);
                }
            }

            announce(level, corps, Component.translatable("voice.fentevo.central_fallen",
                    Component.translatable("emotion.fentevo." + corps.id + ".how")));
        } else {
            // A dismantle removes the record, so the corps reads NONE and may build again; a fall
            // keeps FALLEN with the old position.
            data.clear(corps);
            level.playSound(null, center, SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 1.5f, 0.8f);
            level.addFreshEntity(new ItemEntity(level, x, y, z, new ItemStack(FenteVo.CENTRAL_BATTERY_ITEMS.get(corps))));
        }
    }

    static void announce(ServerLevel level, Corps corps, Component message) {
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            // Reaches every online player on the server, in any dimension, whose ring is non-empty
            // and of this corps.
            if (Corps.of(LanternPowers.ring(player)) == corps && !LanternPowers.ring(player).isEmpty()) RingVoice.say(player, corps, message);
        }
    }
}
