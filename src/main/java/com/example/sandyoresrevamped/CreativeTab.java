/*
 * Registers one creative tab through a deferred register. Its contents are rebuilt from
 * VariantRegistry.VARIANTS whenever the display items are generated, so it shows whatever variant
 * blocks were registered. register must be given the mod bus for the tab to exist.
 */
package com.example.sandyoresrevamped;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class CreativeTab {
    public static final DeferredRegister<CreativeModeTab> TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, SandyOresRevamped.MODID);

    public static final Supplier<CreativeModeTab> MAIN = TABS.register("main",
        () -> CreativeModeTab.builder()
            .title(Component.literal("Sandy Ores"))
            .icon(() -> new ItemStack(Items.SAND))
            .displayItems((params, output) -> {
                // VARIANTS is a HashMap, so ore order in the tab follows hash order, while hosts
                // within an ore follow enum order. The null check skips hosts disabled in config,
                // which have no block in that ore's map.
                for (Map.Entry<ResourceLocation, Map<HostType, Block>> entry : VariantRegistry.VARIANTS.entrySet()) {
                    for (HostType host : HostType.values()) {
                        Block b = entry.getValue().get(host);
                        if (b != null) output.accept(new ItemStack(b));
                    }
                }
            })
            .build()
    );

    private CreativeTab() {}

    public static void register(IEventBus modBus) {
        TABS.register(modBus);
    }
}
