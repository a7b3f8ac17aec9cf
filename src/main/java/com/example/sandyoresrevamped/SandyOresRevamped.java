/*
 * The mod entry point. Its constructor attaches the config spec as a STARTUP config before wiring
 * variant registration, the creative tab and the pack-finder listener onto the mod bus, so
 * registry events can read config values.
 */
package com.example.sandyoresrevamped;

import com.example.sandyoresrevamped.pack.SandyOresPack;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(SandyOresRevamped.MODID)
public class SandyOresRevamped {
    public static final String MODID = "sandy_ores_revamped";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SandyOresRevamped(IEventBus modBus, ModContainer container) {
        LOGGER.info("Sandy Ores starting");
        container.registerConfig(ModConfig.Type.STARTUP, Config.SPEC, "sandy_ores.toml");

        VariantRegistry.register(modBus);
        CreativeTab.register(modBus);
        modBus.addListener(SandyOresPack::onAddPackFinders);
    }
}
