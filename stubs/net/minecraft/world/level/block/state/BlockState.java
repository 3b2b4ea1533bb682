// Stand-in for Minecraft's BlockState: only what this project calls; not the real class.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block with one value for each of its properties; one shared object per combination. */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<Block, BlockState> definition;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        this.block = block;
        this.values = values;
        this.definition = definition;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block b) {
        return block == b;
    }

    public boolean is(TagKey<Block> tag) {
        return block.properties().id != null && tag.contains(block.properties().id.identifier());
    }

    public boolean isAir() {
        return block.properties().air;
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return p.getValueClass().cast(v);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) {
            throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        }
        if (!p.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block);
        }
        if (values.get(p).equals(value)) return this;
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return definition.lookup(java.util.Collections.unmodifiableMap(m));
    }

    /** Whether the block fills its cell for standing on: not air, not liquid, not passable. */
    public boolean isSolid() {
        BlockBehaviour.Properties p = block.properties();
        return !p.air && !p.replaceable && p.hasCollision && !(block instanceof LiquidBlock);
    }

    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) {
        // Ignores level, pos and face and answers by isSolid(), unlike Minecraft, which tests
        // whether the state's shape fully covers that face.
        return isSolid();
    }

    public boolean canBeReplaced() {
        return block.properties().replaceable;
    }

    public boolean canBeReplaced(BlockPlaceContext ctx) {
        // The context is ignored here, unlike Minecraft, where the block's default also refuses
        // when the held item is that block's own item.
        return canBeReplaced();
    }

    public float getDestroySpeed(Level level, BlockPos pos) {
        return block.properties().destroyTime;
    }

    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        BlockBehaviour.Properties p = block.properties();
        // Always a full cube or empty here, unlike Minecraft, where each block gives its own
        // shape, as slabs and fences do.
        return p.air || !p.hasCollision || block instanceof LiquidBlock ? Shapes.empty() : Shapes.block();
    }

    public FluidState getFluidState() {
        return block instanceof LiquidBlock liquid ? liquid.fluidState() : net.minecraft.world.level.material.Fluids.EMPTY.defaultFluidState();
    }

    public net.minecraft.world.level.block.SoundType getSoundType() {
        return block.properties().soundType;
    }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        block.tick(this, level, pos, random);
    }

    public void onPlace(Level level, BlockPos pos, BlockState old, boolean movedByPiston) {
        block.onPlace(this, level, pos, old, movedByPiston);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Block{").append(block.getNameId()).append('}');
        if (!values.isEmpty()) {
            sb.append('[');
            boolean first = true;
            for (var e : values.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                sb.append(e.getKey().getName()).append('=').append(nameOf(e.getKey(), e.getValue()));
            }
            sb.append(']');
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String nameOf(Property<T> p, Comparable<?> v) {
        return p.getName((T) v);
    }
}
