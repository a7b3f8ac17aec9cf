/*
 * Defines the mod's startup config as one spec built in a static block, with an "ores" section
 * (ore and namespace exclusions, the c:ores tag switch and drop normalisation) and a "hosts"
 * section listing enabled host ids. Other classes read values through the public handles' get().
 * enabledHosts turns the stored host id strings back into HostType constants. The spec is attached
 * by the mod constructor as a STARTUP config in sandy_ores.toml.
 */
package com.example.sandyoresrevamped;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.ConfigValue<List<? extends String>> DISALLOWED_ORES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> DISALLOWED_NAMESPACES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ENABLED_HOSTS;
    public static final ModConfigSpec.BooleanValue REQUIRE_C_ORES_TAG;
    public static final ModConfigSpec.BooleanValue NORMALIZE_DROPS;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.comment("Resource locations of ores that should NOT receive variants. Example: \"minecraft:ancient_debris\"")
         .push("ores");

        // The validator accepts only strings containing a colon, so "minecraft:ancient_debris"
        // passes but a bare "ancient_debris" is rejected.
        DISALLOWED_ORES = b.defineList(
            "disallowed",
            List.of("minecraft:ancient_debris"),
            () -> "minecraft:example_ore",
            o -> o instanceof String s && s.contains(":")
        );

        // Entries are compared with an ore id's namespace alone. The validator rejects empty
        // strings but accepts any other text.
        DISALLOWED_NAMESPACES = b.comment(
                "Mod namespaces whose ores are excluded entirely. Useful for mods with",
                "many decorative/ritual ores that don't make sense as sand/dirt variants.")
            .defineList(
                "disallowed_namespaces",
                List.of("spectrum"),
                () -> "example_mod",
                o -> o instanceof String s && !s.isEmpty()
            );

        REQUIRE_C_ORES_TAG = b.comment(
                "If true, only blocks tagged with c:ores are considered ores.",
                "Note: tags only bind after data load, so leaving this false (heuristic-only)",
                "discovers ores at common-setup time. Enabling this requires discovery to run",
                "later (after a world load) — discovery output may lag one launch behind config changes.")
            .define("require_c_ores_tag", false);

        NORMALIZE_DROPS = b.comment(
                "When true, breaking a variant block drops the VANILLA source ore (silk touch) or",
                "the same items the source ore drops (no silk). The variant block itself is never",
                "obtainable as an item this way — it only exists as a worldgen-placed block.",
                "When false (default), silk touch returns the variant block.")
            .define("normalize_drops", false);

        b.pop();

        b.comment("Which host blocks to generate variants for.").push("hosts");
        // The default enables every HostType by its id. The validator accepts only exact host ids,
        // so "sand" passes but "Sand" or "stone" fail.
        ENABLED_HOSTS = b.defineList(
            "enabled",
            Arrays.stream(HostType.values()).map(h -> h.id).collect(Collectors.toList()),
            () -> "andesite",
            o -> o instanceof String s && Arrays.stream(HostType.values()).anyMatch(h -> h.id.equals(s))
        );
        b.pop();

        // Built only after both pop calls, so the "ores" and "hosts" sections are closed first.
        SPEC = b.build();
    }

    private Config() {}

    public static Set<HostType> enabledHosts() {
        EnumSet<HostType> out = EnumSet.noneOf(HostType.class);
        // Unknown ids add nothing and duplicates collapse in the EnumSet. The set iterates in enum
        // declaration order whatever the list order, and an empty list yields an empty set.
        for (String id : ENABLED_HOSTS.get()) {
            for (HostType h : HostType.values()) if (h.id.equals(id)) out.add(h);
        }
        return out;
    }
}
