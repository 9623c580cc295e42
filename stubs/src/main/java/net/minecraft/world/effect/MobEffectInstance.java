// Stand-in for the host: Minecraft's MobEffectInstance (an effect with its remaining duration and level).
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    /** INFINITE_DURATION */
    public static final int f_267410_ = -1;
    private final MobEffect effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    /** ambient / visible / showIcon only change how the game draws the effect; nothing draws it here. */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /** getEffect / getDuration / getAmplifier / isInfiniteDuration */
    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_267577_() { return duration == f_267410_; }

    /** update: a higher level replaces this one; the same level only extends a shorter duration. */
    public boolean m_19558_(MobEffectInstance other) {
        boolean longer = !m_267577_() && (other.m_267577_() || other.duration > duration);
        // A replaced longer, weaker effect is lost here; the game keeps it hidden and resumes it
        // afterwards.
        if (other.amplifier < amplifier || other.amplifier == amplifier && !longer) return false;
        amplifier = other.amplifier;
        duration = other.duration;
        return true;
    }

    /** tick: the effect acts when its schedule says so, then one tick is used up.
     *  Returns whether any duration remains. */
    public boolean m_19552_(LivingEntity entity) {
        if (duration > 0 || m_267577_()) {
            int t = m_267577_() ? entity.f_19797_ : duration;
            if (effect.m_6584_(t, amplifier)) effect.m_6742_(entity, amplifier);
            if (!m_267577_()) duration--;
        }
        return duration > 0 || m_267577_();
    }

    @Override
    public String toString() { return effect + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
