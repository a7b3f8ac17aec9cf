package com.example.sandyoresrevamped;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Builds and registers a block + matching {@link BlockItem} for every {@code (host × ore)} pair.
 * Ores are discovered when the block registry event fires and saved to the ore cache.
 */
public final class VariantRegistry {

    /** Full registry of generated variants, populated during {@link RegisterEvent}. */
    public static final Map<ResourceLocation, Map<HostType, Block>> VARIANTS = new HashMap<>();
    /** Discovered ores in the same order they were registered. */
    public static final List<DiscoveredOre> REGISTERED = new ArrayList<>();

    private static final Map<ResourceLocation, Block> ID_TO_BLOCK = new HashMap<>();

    private VariantRegistry() {}

    public static void register(IEventBus modBus) {
        // LOWEST so the scan runs after other listeners have registered their blocks.
        modBus.addListener(EventPriority.LOWEST, VariantRegistry::onRegister);
    }

    private static void onRegister(RegisterEvent event) {
        if (event.getRegistryKey() == Registries.BLOCK) {
            registerBlocks(event);
        } else if (event.getRegistryKey() == Registries.ITEM) {
            registerItems(event);
        }
    }

    private static void registerBlocks(RegisterEvent event) {
        List<DiscoveredOre> ores = OreDiscovery.scan();
        // Discovery runs on every launch, and the cache is rewritten with that result each time.
        OreCache.save(ores);

        for (DiscoveredOre ore : ores) {
            Map<HostType, Block> perHost = new EnumMap<>(HostType.class);
            for (HostType host : Config.enabledHosts()) {
                String name = ore.variantId(host);
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(SandyOresRevamped.MODID, name);

                Block block = HostOreBlock.create(host, ore, baseProps(host, ore));
                // The block is built eagerly so the same instance is stored in VARIANTS and
                // ID_TO_BLOCK.
                event.register(Registries.BLOCK, id, () -> block);
                perHost.put(host, block);
                // Items are registered later from this map and reuse the block ids as item ids.
                ID_TO_BLOCK.put(id, block);
            }
            VARIANTS.put(ore.oreId(), perHost);
            REGISTERED.add(ore);
        }

        SandyOresRevamped.LOGGER.info("Sandy Ores: registered {} variants ({} ores × {} hosts)",
            ID_TO_BLOCK.size(), ores.size(), Config.enabledHosts().size());
    }

    private static void registerItems(RegisterEvent event) {
        // Depends on the block event firing first; if it has not, this map is empty and no items
        // are registered.
        for (Map.Entry<ResourceLocation, Block> e : ID_TO_BLOCK.entrySet()) {
            Block block = e.getValue();
            event.register(Registries.ITEM, e.getKey(), () -> new BlockItem(block, new Item.Properties()));
        }
    }

    private static BlockBehaviour.Properties baseProps(HostType host, DiscoveredOre ore) {
        // Copies everything from the host, then overrides sound, colour and strength below.
        BlockBehaviour.Properties p = BlockBehaviour.Properties.ofFullCopy(host.host);
        // Soft hosts (SAND/GRAVEL/DIRT) use the gravel sound and a sand-coloured map tint.
        switch (host) {
            case SAND, GRAVEL, DIRT ->
                p = p.sound(SoundType.GRAVEL)
                     .mapColor(MapColor.SAND);
        }
        float hardness = 3.0f;
        float blastRes = 3.0f;
        // Every variant gets fixed strength 3 regardless of host, so sand variants are as hard as
        // the stone ones.
        p = p.strength(hardness, blastRes);
        // Tier 0 ores break and drop with any tool; tier 1 and above need the correct tool to drop
        // anything.
        if (ore.harvestTier() >= 1) p = p.requiresCorrectToolForDrops();
        return p;
    }
}
