// Stand-in for the host: a few vanilla biomes (the stand-in holds the biomes themselves, not registry keys).
package net.minecraft.world.level.biome;

public class Biomes {
    /** PLAINS */
    public static final Biome f_48202_ = new Biome("minecraft:plains", 0.8F, true);
    /** DESERT */
    public static final Biome f_48203_ = new Biome("minecraft:desert", 2.0F, false);
    /** SNOWY_PLAINS */
    public static final Biome f_48152_ = new Biome("minecraft:snowy_plains", 0.0F, true);
}
