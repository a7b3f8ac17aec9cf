// Stand-in for the game's blocks: the hosts and the vanilla ores with their deepslate companions.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    public static final Block ANDESITE = register("andesite", new Block(stone(1.5f)));
    public static final Block DIORITE = register("diorite", new Block(stone(1.5f)));
    public static final Block GRANITE = register("granite", new Block(stone(1.5f)));
    public static final Block TUFF = register("tuff", new Block(stone(1.5f)));
    public static final Block CALCITE = register("calcite", new Block(stone(0.75f)));
    public static final Block SANDSTONE = register("sandstone", new Block(stone(0.8f).mapColor(MapColor.SAND)));
    /**
     * Sand and gravel are falling blocks in the game; here they are plain blocks.
     */
    public static final Block SAND = register("sand", new Block(soft(0.5f, SoundType.SAND).mapColor(MapColor.SAND)));
    public static final Block GRAVEL = register("gravel", new Block(soft(0.6f, SoundType.GRAVEL)));
    public static final Block DIRT = register("dirt", new Block(soft(0.5f, SoundType.GRAVEL).mapColor(MapColor.DIRT)));

    static {
        ores("coal", 0, 2);
        ores("iron", 0, 0);
        ores("copper", 0, 0);
        ores("gold", 0, 0);
        ores("diamond", 3, 7);
        ores("emerald", 3, 7);
        ores("lapis", 2, 5);
        // Redstone ore is no DropExperienceBlock in the game.
        register("redstone_ore", new Block(stone(3f)));
        register("deepslate_redstone_ore", new Block(stone(4.5f)));
    }

    private Blocks() {}

    private static void ores(String material, int xpMin, int xpMax) {
        register(material + "_ore", new DropExperienceBlock(UniformInt.of(xpMin, xpMax), stone(3f)));
        register("deepslate_" + material + "_ore", new DropExperienceBlock(UniformInt.of(xpMin, xpMax), stone(4.5f)));
    }

    private static Properties stone(float hardness) {
        // Here every stone() block gets explosion resistance 6, while the game gives the ores 3
        // and gives calcite and sandstone their hardness; deepslate ores also lack their own
        // colour and sound here.
        return Properties.of().strength(hardness, 6f).requiresCorrectToolForDrops();
    }

    private static Properties soft(float hardness, SoundType sound) {
        return Properties.of().strength(hardness, hardness).sound(sound);
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }
}
