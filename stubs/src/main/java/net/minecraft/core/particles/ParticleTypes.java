// Stand-in for the host: Minecraft's particle types (only those the mod sends).
package net.minecraft.core.particles;

public class ParticleTypes {
    /** BLOCK: block-break particles of a given block state. */
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("minecraft:block");
}
