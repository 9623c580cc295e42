// Stand-in for the host: Minecraft's WalkAnimationState (limb swing of a living entity, read by renderers).
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    /** setSpeed */
    public void m_267771_(float speed) { this.speed = speed; }

    /** Sets the swing position (the corpse holds it at 0). */
    public void m_267590_(float position) { this.position = position; }

    /** speed / position */
    public float m_267731_() { return speed; }
    public float m_267756_() { return position; }
}
