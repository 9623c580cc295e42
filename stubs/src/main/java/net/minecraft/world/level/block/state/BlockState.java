// Stand-in for the host: Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;
    /**
     * Fixed at construction, unlike Minecraft, which derives solidity from the block's shape.
     */
    private final boolean solid;

    public BlockState(Block block, boolean solid) {
        this.block = block;
        this.solid = solid;
    }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** is(block) */
    public boolean m_60713_(Block b) { return block == b; }

    /** isAir */
    public boolean m_60795_() { return block == Blocks.f_50016_; }

    /** isSolid */
    public boolean m_280296_() { return solid; }

    @Override
    public String toString() { return "Block{" + block + "}"; }
}
