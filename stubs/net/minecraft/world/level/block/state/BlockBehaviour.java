// Stand-in for the game's block behaviour: the properties a block is built with.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() { return properties; }

    /** Runs after the block is broken; dropExperience is false when it should give no xp. */
    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {}

    public static class Properties {
        /**
         * The game's default map colour is NONE, not STONE.
         */
        public MapColor mapColor = MapColor.STONE;
        public SoundType soundType = SoundType.STONE;
        public float destroyTime;
        public float explosionResistance;
        public boolean requiresCorrectToolForDrops;

        public static Properties of() { return new Properties(); }

        /**
         * The game copies every property of the block; this copies only colour, sound, strength
         * and the tool rule.
         */
        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties from = block.properties;
            return of().mapColor(from.mapColor).sound(from.soundType)
                .strength(from.destroyTime, from.explosionResistance)
                .requiresCorrectToolForDrops(from.requiresCorrectToolForDrops);
        }

        public Properties mapColor(MapColor color) {
            this.mapColor = color;
            return this;
        }

        public Properties sound(SoundType sound) {
            this.soundType = sound;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            return requiresCorrectToolForDrops(true);
        }

        private Properties requiresCorrectToolForDrops(boolean required) {
            this.requiresCorrectToolForDrops = required;
            return this;
        }
    }
}
