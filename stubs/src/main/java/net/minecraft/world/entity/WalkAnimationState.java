// Stand-in for the host: Minecraft's WalkAnimationState (limb swing of a living entity; nothing here reads it).
package net.minecraft.world.entity;

/**
 * Stores nothing, unlike the game.
 */
public class WalkAnimationState {
    /** setSpeed */
    public void m_267771_(float speed) {}

    /** Sets the swing position (the corpse holds it at 0). */
    public void m_267590_(float position) {}
}
