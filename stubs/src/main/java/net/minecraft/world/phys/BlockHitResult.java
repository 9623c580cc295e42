// Stand-in for the host: Minecraft's BlockHitResult (a block face hit, or a miss).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        this(false, location, direction, pos, inside);
    }

    /**
     * This stub drops direction and inside, which Minecraft's BlockHitResult keeps for
     * getDirection and isInside.
     */
    private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        super(location);
        this.miss = miss;
        this.pos = pos;
    }

    /** miss */
    public static BlockHitResult m_82426_(Vec3 location, Direction direction, BlockPos pos) {
        return new BlockHitResult(true, location, direction, pos, false);
    }

    /** getBlockPos */
    public BlockPos m_82425_() { return pos; }

    @Override
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
