// Stand-in for the host: Minecraft's MobEffect (what an effect does while active).
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    public MobEffect(MobEffectCategory category, int color) {}

    /** applyEffectTick: of the vanilla effects only poison acts here (1 magic damage, never below 1 health). */
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19614_ && entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269264_(), 1.0F);
    }

    /** isDurationEffectTick: poison acts every 25 ticks, halved per level. */
    public boolean m_6584_(int duration, int amplifier) {
        if (this != MobEffects.f_19614_) return false;
        int interval = 25 >> amplifier;
        return interval <= 0 || duration % interval == 0;
    }
}
