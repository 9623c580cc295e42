// Stand-in for the host: Minecraft's MobEffect (what an effect does while active).
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    public MobEffect(MobEffectCategory category, int color) {}

    /**
     * applyEffectTick: of the vanilla effects only poison (never below 1 health) and wither (down to death) act
     * here, 1 magic damage each; wither's own damage type is not kept.
     */
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19614_ && entity.m_21223_() > 1.0F || this == MobEffects.f_19615_) entity.m_6469_(entity.m_269291_().m_269264_(), 1.0F);
    }

    /** isDurationEffectTick: poison acts every 25 ticks and wither every 40, halved per level. */
    public boolean m_6584_(int duration, int amplifier) {
        if (this != MobEffects.f_19614_ && this != MobEffects.f_19615_) return false;
        int interval = (this == MobEffects.f_19614_ ? 25 : 40) >> amplifier;
        return interval <= 0 || duration % interval == 0;
    }
}
