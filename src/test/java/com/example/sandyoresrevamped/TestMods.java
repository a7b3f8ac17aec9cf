/*
 * Builds a new temp game dir for one launch: the given config, a test mod folder with a tin ore's
 * loot table, two recipes, a tier tag and a texture, and a minecraft folder with two tier tags and
 * stone, sand and iron ore textures. register is passed to the launcher as the other mod's
 * listener. json and pixel read back what the launch writes under generated.
 */
package com.example.sandyoresrevamped;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.RegisterEvent;

/** A game dir with a small mod that has an ore, and the few game files the tests need; started by the launcher. */
final class TestMods {
    /** Pixel colours (ARGB) of the drawn textures. */
    static final int STONE = 0xFF808080, SAND = 0xFFC8B464, DISTINCT = 0xFF14C814, NEAR = 0xFF828080, MID = 0xFFE48080;

    /** The other mod's blocks: one ore with its companion, and blocks that are no ore or are excluded. */
    static final List<String> BLOCKS = List.of("testmod:tin_ore", "testmod:deepslate_tin_ore", "testmod:lonely_ore",
        "testmod:nether_tin_ore", "testmod:deepslate_nether_tin_ore", "testmod:end_tin_ore", "testmod:deepslate_end_tin_ore",
        "testmod:banned_ore", "testmod:deepslate_banned_ore", "othermod:tin_ore", "othermod:deepslate_tin_ore");

    private TestMods() {}

    /** The other mod's listener: it registers its blocks, as another mod would. */
    static void register(RegisterEvent event) {
        for (String id : BLOCKS)
            event.register(Registries.BLOCK, ResourceLocation.parse(id), () -> new Block(BlockBehaviour.Properties.of()));
    }

    static Path gameDir(String config) throws IOException {
        // A new temp dir on each call, so each launch starts with no generated files and no cache.
        Path dir = Files.createTempDirectory("sandy");
        write(dir, "config/sandy_ores.toml", config);
        Path tin = dir.resolve("mods/testmod"), game = dir.resolve("mods/minecraft");
        write(tin, "META-INF/neoforge.mods.toml", "[[mods]]\nmodId = \"testmod\"\n");
        // The table lists both the ore and raw_tin, so tests can see the ore swapped out while
        // raw_tin stays.
        write(tin, "data/testmod/loot_table/blocks/tin_ore.json",
            "{\"pools\":[{\"entries\":[{\"name\":\"testmod:tin_ore\"},{\"name\":\"testmod:raw_tin\"}]}]}");
        write(tin, "data/testmod/recipe/tin_smelting.json",
            "{\"type\":\"minecraft:smelting\",\"ingredient\":{\"item\":\"testmod:tin_ore\"},\"result\":{\"id\":\"testmod:tin\"}}");
        // This recipe names only raw_tin, unlike tin_smelting, so it should not be mirrored.
        write(tin, "data/testmod/recipe/smelting/raw_tin.json", "{\"ingredient\":{\"item\":\"testmod:raw_tin\"}}");
        // Tin is tagged stone tool in its own mod and iron tool in the game's tag below, which
        // gives tier 2.
        write(tin, "data/testmod/tags/block/needs_stone_tool.json", "{\"values\":[\"testmod:tin_ore\"]}");
        // Row 1 is DISTINCT, (0,0) is NEAR because x + y is 0 only there, (2,0) is MID and the
        // rest is stone, giving ore pixels at several distances from stone.
        png(tin.resolve("assets/testmod/textures/block/tin_ore.png"),
            (x, y) -> y == 1 ? DISTINCT : x + y == 0 ? NEAR : x == 2 && y == 0 ? MID : STONE);
        write(game, "META-INF/neoforge.mods.toml", "[[mods]]\nmodId = \"minecraft\"\n");
        write(game, "data/minecraft/tags/block/needs_iron_tool.json", "{\"values\":[\"testmod:tin_ore\"]}");
        write(game, "data/minecraft/tags/block/needs_stone_tool.json", "{\"values\":[\"minecraft:iron_ore\"]}");
        png(game.resolve("assets/minecraft/textures/block/stone.png"), (x, y) -> STONE);
        png(game.resolve("assets/minecraft/textures/block/sand.png"), (x, y) -> SAND);
        // Only (0,1) differs from stone; no coal texture is written, so coal gets the placeholder.
        png(game.resolve("assets/minecraft/textures/block/iron_ore.png"), (x, y) -> x == 0 && y == 1 ? DISTINCT : STONE);
        return dir;
    }

    static JsonObject json(Path dir, String file) throws IOException {
        // file is given without .json and relative to generated.
        return JsonParser.parseString(Files.readString(dir.resolve("generated/" + file + ".json"))).getAsJsonObject();
    }

    static int pixel(Path dir, String variant, int x, int y) throws IOException {
        // variant is a variant name such as sand_testmod_tin_ore, and getRGB gives ARGB.
        return ImageIO.read(dir.resolve("generated/assets/sandy_ores_revamped/textures/block/" + variant + ".png").toFile()).getRGB(x, y);
    }

    private static void png(Path file, IntBinaryOperator pixel) throws IOException {
        // Each drawn texture is 16 by 16, with each pixel's colour taken from the function called
        // with its x and y.
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, pixel.applyAsInt(x, y));
        Files.createDirectories(file.getParent());
        ImageIO.write(img, "png", file.toFile());
    }

    private static void write(Path root, String file, String text) throws IOException {
        Files.createDirectories(root.resolve(file).getParent());
        Files.writeString(root.resolve(file), text);
    }
}
