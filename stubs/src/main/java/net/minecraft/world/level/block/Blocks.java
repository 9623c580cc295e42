// Stand-in for the host: a few vanilla blocks.
package net.minecraft.world.level.block;

public class Blocks {
    /** AIR */
    public static final Block f_50016_ = new Block("minecraft:air", false);
    /** STONE */
    public static final Block f_50069_ = new Block("minecraft:stone", true);
    /** WATER */
    public static final Block f_49990_ = new Block("minecraft:water", false);
    /** REDSTONE_BLOCK: the bleed particle. */
    public static final Block f_50330_ = new Block("minecraft:redstone_block", true);
}
