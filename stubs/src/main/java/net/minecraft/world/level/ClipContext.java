// Stand-in for the host: Minecraft's ClipContext (a block ray cast request).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    // Every solid stand-in block is a full cube, so the block shapes coincide.
    public enum Block { COLLIDER, OUTLINE, VISUAL }

    public enum Fluid { NONE, SOURCE_ONLY, ANY }

    private final Vec3 from, to;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.fluid = fluid;
    }

    /** getFrom */
    public Vec3 m_45702_() { return from; }
    /** getTo */
    public Vec3 m_45693_() { return to; }

    /** Stand-in helper: whether the ray stops at this block. */
    public boolean stopsAt(BlockState state) {
        // Any water stops a SOURCE_ONLY ray here; Minecraft stops it only at source blocks.
        return state.m_280296_() || fluid != Fluid.NONE && state.m_60734_() == Blocks.f_49990_;
    }
}
