package com.example.sandyoresrevamped.pack;

import com.example.sandyoresrevamped.Config;
import com.example.sandyoresrevamped.DiscoveredOre;
import com.example.sandyoresrevamped.HostType;
import com.example.sandyoresrevamped.SandyOresRevamped;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModList;

/**
 * <h3>Composition</h3>
 *
 * <p>Starts with the ore texture and compares each pixel with the same pixel of
 * vanilla stone (or of the host texture if stone can't be read). Pixels close to
 * it are replaced by the host's pixel at the same coordinate, clearly different
 * pixels (the mineral specks) keep the ore's pixel, and pixels in between are
 * blended linearly by distance. If almost nothing of the ore survives, the whole
 * image is blended 50/50 with the host instead.</p>
 *
 * <h3>Safety</h3>
 *
 * <p>If a source texture can't be found or composition fails, a magenta/black
 * checkerboard placeholder is returned instead. Results are cached per output id.</p>
 */
public final class Textures {

    /** ≤ this summed RGB distance ⇒ "matches stone"; pick host pixel. */
    private static final int SOFT_LO = 70;
    /** ≥ this summed RGB distance ⇒ "mineral, keep source". */
    private static final int SOFT_HI = 130;
    /** Minimum ratio of kept ore pixels; below this the whole image is blended 50/50. */
    private static final double FALLBACK_KEPT_RATIO = 0.02;

    /**
     * Keyed by output id, so each generated texture is composed once and reused on later reads;
     * entries are never removed.
     */
    private static final ConcurrentMap<ResourceLocation, byte[]> CACHE = new ConcurrentHashMap<>();

    private Textures() {}

    public static void populate(List<DiscoveredOre> ores) {
        MemoryPackResources pack = SandyOresPack.get();
        for (DiscoveredOre ore : ores) {
            for (HostType host : Config.enabledHosts()) {
                String name = ore.variantId(host);
                ResourceLocation outId = ResourceLocation.fromNamespaceAndPath(
                        "sandy_ores_revamped", "textures/block/" + name + ".png");
                ResourceLocation oreTex = ore.oreTexture();
                ResourceLocation hostTex = host.hostTextureId();
                // The supplier is lazy: composition runs only when the pack entry is first read,
                // not during populate.
                pack.put(PackType.CLIENT_RESOURCES, outId, () -> CACHE.computeIfAbsent(outId,
                        k -> compose(oreTex, hostTex)));
            }
        }
    }

    private static byte[] compose(ResourceLocation oreTex, ResourceLocation hostTex) {
        try {
            try (NativeImage ore = readImage(oreTex);
                 NativeImage stone = readImage(ResourceLocation.fromNamespaceAndPath("minecraft", "block/stone"));
                 NativeImage host = readImage(hostTex)) {
                if (ore == null || host == null) {
                    SandyOresRevamped.LOGGER.warn("Sandy Ores: missing source texture {} or {}", oreTex, hostTex);
                    return placeholder();
                }
                // The output is square and sized by the ore's width only; for an ore whose image
                // is taller than wide, only the top frame is used.
                final int frame = ore.getWidth();
                // Stone is optional and only used as the comparison reference; the host is
                // required because its pixels fill the output.
                try (NativeImage stoneR = stone == null ? null : resizeNearest(stone, frame, frame);
                     NativeImage hostR = resizeNearest(host, frame, frame);
                     NativeImage out = new NativeImage(frame, frame, false)) {
                    int kept = 0;
                    for (int y = 0; y < frame; y++) {
                        for (int x = 0; x < frame; x++) {
                            int op = ore.getPixelRGBA(x, y);
                            int hp = hostR.getPixelRGBA(x, y);
                            // Without stone the ore is compared with the host itself, so pixels
                            // that already look like the host are swapped for host pixels.
                            int d = stoneR == null ? delta(op, hp) : delta(op, stoneR.getPixelRGBA(x, y));
                            if (d <= SOFT_LO) {
                                out.setPixelRGBA(x, y, hp);
                            } else if (d >= SOFT_HI) {
                                out.setPixelRGBA(x, y, op);
                                kept++;
                            } else {
                                // Maps the range 70..130 onto t in 0..1. For example, d = 100
                                // gives t = 30 / 60 = 0.5, an even mix of ore and host.
                                float t = (d - SOFT_LO) / (float) (SOFT_HI - SOFT_LO);
                                out.setPixelRGBA(x, y, blend(op, hp, t));
                                // A blended pixel only counts as kept when the ore makes up more
                                // than half of it.
                                if (t > 0.5f) kept++;
                            }
                        }
                    }
                    // Fallback for ores that barely differ from stone: blend the whole image 50/50.
                    double ratio = (double) kept / (frame * frame);
                    // With 16x16 frames (256 pixels), fewer than about 5 kept pixels (2%) triggers
                    // the whole-image blend.
                    if (ratio < FALLBACK_KEPT_RATIO) {
                        for (int y = 0; y < frame; y++) {
                            for (int x = 0; x < frame; x++) {
                                int op = ore.getPixelRGBA(x, y);
                                int hp = hostR.getPixelRGBA(x, y);
                                out.setPixelRGBA(x, y, blend(op, hp, 0.5f));
                            }
                        }
                    }
                    // The outer catch also covers I/O or encoding failures here, which return the
                    // placeholder instead of throwing.
                    return out.asByteArray();
                }
            }
        } catch (Exception e) {
            SandyOresRevamped.LOGGER.warn("Sandy Ores: composition failed for {} on {}", oreTex, hostTex, e);
            return placeholder();
        }
    }

    /**
     * Reads a texture from the owning mod's file, then from several class loaders,
     * and finally from the client resource manager. Returns {@code null} if none has it.
     */
    private static NativeImage readImage(ResourceLocation textureId) {
        // Read directly from the owning mod's file.
        var ns = textureId.getNamespace();
        // Mirrors the asset layout: "block/stone" in namespace "minecraft" becomes
        // "assets/minecraft/textures/block/stone.png".
        var path = "assets/" + ns + "/textures/" + textureId.getPath() + ".png";
        var modFile = ModList.get().getModFileById(ns);
        // The mod-file lookup is tried first; any exception from it is swallowed so that the
        // class-loader fallbacks still run.
        if (modFile != null && modFile.getFile() != null) {
            try {
                Path res = modFile.getFile().findResource(path);
                if (res != null && Files.exists(res)) {
                    try (InputStream is = Files.newInputStream(res)) {
                        return NativeImage.read(is);
                    }
                }
            } catch (Exception ignored) {}
        }
        // Fallback to our own class loader.
        NativeImage img = readFromClassLoader(Textures.class.getClassLoader(), path);
        if (img != null) return img;
        // Also try the Blocks class loader and TCCL as secondary attempts.
        img = readFromClassLoader(Blocks.class.getClassLoader(), path);
        if (img != null) return img;
        ClassLoader tccl = Thread.currentThread().getContextClassLoader();
        if (tccl != null) img = readFromClassLoader(tccl, path);
        if (img != null) return img;
        // Last backup: ResourceManager in case something else has it.
        try {
            ResourceManager rm = Minecraft.getInstance().getResourceManager();
            // The resource manager uses ids without the "assets/" prefix, so the id is built
            // separately from the path above.
            var mgrId = ResourceLocation.fromNamespaceAndPath(ns, "textures/" + textureId.getPath() + ".png");
            Optional<Resource> opt = rm.getResource(mgrId);
            if (opt.isPresent()) {
                try (InputStream is = opt.get().open()) {
                    return NativeImage.read(is);
                }
            }
        } catch (Throwable ignored) {}
        SandyOresRevamped.LOGGER.warn("Sandy Ores: source texture not found from any source: {}", path);
        return null;
    }

    private static NativeImage readFromClassLoader(ClassLoader cl, String path) {
        if (cl == null) return null;
        try (InputStream is = cl.getResourceAsStream(path)) {
            if (is != null) return NativeImage.read(is);
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Always returns a new image that the caller must close, even when no resize is needed.
     */
    private static NativeImage resizeNearest(NativeImage src, int w, int h) {
        NativeImage out = new NativeImage(w, h, false);
        if (src.getWidth() == w && src.getHeight() == h) {
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) out.setPixelRGBA(x, y, src.getPixelRGBA(x, y));
            return out;
        }
        for (int y = 0; y < h; y++) {
            // The long cast keeps y times the source height from overflowing. For example, a
            // 32-pixel source scaled to 16 rows maps y = 5 to source row 10.
            int sy = (int) ((long) y * src.getHeight() / h);
            for (int x = 0; x < w; x++) {
                int sx = (int) ((long) x * src.getWidth() / w);
                out.setPixelRGBA(x, y, src.getPixelRGBA(sx, sy));
            }
        }
        return out;
    }

    /**
     * Manhattan RGB distance in the 0..765 range; alpha is ignored. Channel order follows
     * NativeImage's ABGR int layout, with red in the low byte.
     */
    private static int delta(int p1, int p2) {
        int r1 = p1 & 0xFF, g1 = (p1 >> 8) & 0xFF, b1 = (p1 >> 16) & 0xFF;
        int r2 = p2 & 0xFF, g2 = (p2 >> 8) & 0xFF, b2 = (p2 >> 16) & 0xFF;
        return Math.abs(r1 - r2) + Math.abs(g1 - g2) + Math.abs(b1 - b2);
    }

    /**
     * The result is always fully opaque, so alpha from either input is dropped.
     */
    private static int blend(int top, int bottom, float topAlpha) {
        int rT = top & 0xFF, gT = (top >> 8) & 0xFF, bT = (top >> 16) & 0xFF;
        int rB = bottom & 0xFF, gB = (bottom >> 8) & 0xFF, bB = (bottom >> 16) & 0xFF;
        int r = (int) (rT * topAlpha + rB * (1f - topAlpha));
        int g = (int) (gT * topAlpha + gB * (1f - topAlpha));
        int b = (int) (bT * topAlpha + bB * (1f - topAlpha));
        return 0xFF000000 | (b << 16) | (g << 8) | r;
    }

    /**
     * A 16x16 magenta/black checkerboard of 4x4 cells; if even encoding that fails, an empty array
     * is returned.
     */
    private static byte[] placeholder() {
        try (var img = new NativeImage(16, 16, false)) {
            for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) {
                boolean a = ((x / 4 + y / 4) % 2) == 0;
                img.setPixelRGBA(x, y, a ? 0xFFFF00FF : 0xFF000000);
            }
            return img.asByteArray();
        } catch (Exception e) { return new byte[0]; }
    }
}
