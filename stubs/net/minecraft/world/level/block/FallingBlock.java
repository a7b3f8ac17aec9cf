// Stand-in for the game's falling block; nothing here simulates the fall.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public abstract class FallingBlock extends Block {
    protected FallingBlock(Properties properties) {
        super(properties);
    }

    protected abstract MapCodec<? extends FallingBlock> codec();
}
