// Stand-in for the game's block.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState = new BlockState(this);

    public Block(Properties properties) {
        super(properties);
    }

    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        return new MapCodec<>();
    }

    public final BlockState defaultBlockState() { return defaultState; }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    /** Drops an amount sampled from the range into the level. */
    protected void tryDropExperience(ServerLevel level, BlockPos pos, ItemStack tool, IntProvider xp) {
        // The game runs the sampled amount through the tool's enchantments before dropping it;
        // here the tool is ignored.
        int amount = xp.sample(level.random);
        if (amount > 0) level.dropExperience(pos, amount);
    }

    /** The item registered for this block, or null before one is. */
    @Override
    public Item asItem() {
        for (Item item : BuiltInRegistries.ITEM.values())
            if (item instanceof BlockItem b && b.getBlock() == this) return item;
        // Where no item is registered for the block, the game gives air, not null.
        return null;
    }
}
