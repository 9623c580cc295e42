// Stand-in for the host: Minecraft's Heightmap types (all count solid blocks in the stand-in).
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /**
     * Minecraft also has OCEAN_FLOOR and the worldgen _WG types.
     */
    public enum Types { WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
