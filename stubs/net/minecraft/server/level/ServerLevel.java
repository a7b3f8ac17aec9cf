// Stand-in for a server world: it keeps the experience dropped into it.
package net.minecraft.server.level;

import java.util.Random;

import net.minecraft.core.BlockPos;

public class ServerLevel {
    public final Random random = new Random();
    private int experience;

    public void dropExperience(BlockPos pos, int amount) {
        experience += amount;
    }

    public int droppedExperience() { return experience; }
}
