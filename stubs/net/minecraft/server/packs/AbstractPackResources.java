// Stand-in for the game's base of pack contents; the pack's identity is kept by its Pack.
package net.minecraft.server.packs;

public abstract class AbstractPackResources implements PackResources {
    protected AbstractPackResources(PackLocationInfo location) {}
}
