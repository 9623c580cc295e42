// Stand-in for the host: Minecraft's ParticleOptions (a particle type plus its parameters).
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();
}
