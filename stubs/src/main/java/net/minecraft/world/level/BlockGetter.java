// Stand-in for the host: Minecraft's BlockGetter (read access to blocks).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public interface BlockGetter {
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /** clip: ray cast against blocks. */
    BlockHitResult m_45547_(ClipContext context);
}
