/*
 * Lists the host blocks that ore variants are made in. Each constant pairs a config and id string
 * with a vanilla block, whose properties and texture variants copy. It also gives a tool kind and
 * a falling flag; the flag makes HostOreBlock choose FallingOre. Declaration order sets the
 * default config list and host iteration order elsewhere.
 */
package com.example.sandyoresrevamped;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Every host kind we generate variants for; each ore gets one variant per entry.
 */
public enum HostType {
    // {host path, textured block, tool class, falling?}
    ANDESITE      ("andesite",      Blocks.ANDESITE,      ToolKind.PICKAXE, false),
    DIORITE       ("diorite",       Blocks.DIORITE,       ToolKind.PICKAXE, false),
    GRANITE       ("granite",       Blocks.GRANITE,       ToolKind.PICKAXE, false),
    TUFF          ("tuff",          Blocks.TUFF,          ToolKind.PICKAXE, false),
    CALCITE       ("calcite",       Blocks.CALCITE,       ToolKind.PICKAXE, false),
    SANDSTONE     ("sandstone",     Blocks.SANDSTONE,     ToolKind.PICKAXE, false),
    // Soft hosts
    SAND          ("sand",          Blocks.SAND,          ToolKind.SHOVEL,  true),
    GRAVEL        ("gravel",        Blocks.GRAVEL,        ToolKind.SHOVEL,  true),
    DIRT          ("dirt",          Blocks.DIRT,          ToolKind.SHOVEL,  false);

    /**
     * Used to validate config entries and as the prefix of variant ids, e.g.
     * "sand_minecraft_iron_ore".
     */
    public final String id;
    public final Block host;
    public final ToolKind tool;
    public final boolean falling;

    public enum ToolKind { PICKAXE, SHOVEL }

    HostType(String id, Block host, ToolKind tool, boolean falling) {
        this.id = id;
        this.host = host;
        this.tool = tool;
        this.falling = falling;
    }

    /** Vanilla texture id backing this host, e.g. {@code minecraft:block/andesite}. */
    public ResourceLocation hostTextureId() {
        // The host's registry key gives the texture location, e.g. minecraft:andesite becomes
        // minecraft:block/andesite.
        ResourceLocation hostKey = BuiltInRegistries.BLOCK.getKey(host);
        return ResourceLocation.fromNamespaceAndPath(hostKey.getNamespace(),
            "block/" + hostKey.getPath());
    }
}
