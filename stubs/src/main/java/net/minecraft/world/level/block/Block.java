// Stand-in for the host: Minecraft's Block (a full cube when solid; one state per block).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState;

    public Block(String name, boolean solid) {
        this.name = name;
        this.defaultState = new BlockState(this, solid);
    }

    /** defaultBlockState */
    public BlockState m_49966_() { return defaultState; }

    @Override
    public String toString() { return name; }
}
