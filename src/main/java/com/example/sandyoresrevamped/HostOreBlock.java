package com.example.sandyoresrevamped;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Creates the block for a host+ore variant: falling hosts get a {@link FallingOre},
 * all others a {@link DropExperienceBlock}. Each instance carries its source ore's xp range.
 */
public final class HostOreBlock {

    private HostOreBlock() {}

    public static Block create(HostType host, DiscoveredOre ore, BlockBehaviour.Properties props) {
        // UniformInt.of requires min not greater than max; a cache entry with xpMin above xpMax
        // fails here.
        UniformInt xp = UniformInt.of(ore.xpDropMin(), ore.xpDropMax());
        if (host.falling) {
            return new FallingOre(props, xp);
        } else {
            return new DropExperienceBlock(xp, props);
        }
    }

    /** Falling variant that drops experience like an ore when broken. */
    public static final class FallingOre extends FallingBlock {
        /**
         * The codec cannot carry the xp range, so blocks decoded through it drop 0 to 2 xp, not
         * the source ore's range.
         */
        public static final MapCodec<FallingOre> CODEC = simpleCodec(p -> new FallingOre(p, UniformInt.of(0, 2)));

        private final UniformInt xp;

        public FallingOre(BlockBehaviour.Properties props, UniformInt xp) {
            super(props);
            this.xp = xp;
        }

        @Override protected MapCodec<FallingOre> codec() { return CODEC; }

        @Override
        protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {
            // The parent call runs first so the normal break behaviour still happens before any xp
            // is dropped.
            super.spawnAfterBreak(state, level, pos, tool, dropExperience);
            // dropExperience is false when the block should not give xp, for example when it is
            // broken with silk touch.
            if (dropExperience) tryDropExperience(level, pos, tool, xp);
        }

        public UniformInt xp() { return xp; }
    }
}
