// Stand-in for Minecraft's ChestBlockEntity: only what this project calls; not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

/** A chest; it keeps the loot table and seed it is to be filled from (tables are not rolled here). */
public class ChestBlockEntity extends BlockEntity {
    /** The chest type, made on first use; the host's chests are not registered. */
    private static final BlockEntityType<ChestBlockEntity> TYPE = new BlockEntityType<>(ChestBlockEntity::new,
            java.util.Set.of());

    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        // Holds no item slots, unlike Minecraft's chest with its 27.
        super(TYPE, pos, state);
    }

    public void setLootTable(ResourceKey<LootTable> table, long seed) {
        this.lootTable = table;
        this.lootTableSeed = seed;
    }
}
