// Stand-in for the loader's config kinds; a STARTUP config loads as soon as it is registered.
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {}

    public enum Type { STARTUP }
}
