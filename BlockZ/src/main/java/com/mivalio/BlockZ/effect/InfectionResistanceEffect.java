/*
 * A status effect with no per-tick behaviour of its own.
 */
package com.mivalio.BlockZ.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class InfectionResistanceEffect extends MobEffect {
    public InfectionResistanceEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
