/*
 * Damages the affected entity on a repeating interval and sprays a burst of block-textured
 * particles at mid-height whenever a hit lands. The tick check decides on which remaining-duration
 * ticks the damage method runs, and higher amplifiers shorten that interval.
 */
package com.mivalio.BlockZ.effect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class HeavyBleedingEffect extends MobEffect {
    private static final int MAXIMUM_DELAY = 60;
    private static final int MINIMUM_DELAY = 8;
    private static final int DELAY_REDUCTION_PER_LEVEL = 14;

    public HeavyBleedingEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Hits are skipped once health is at or below 1.0, and particles appear only when the 2.0
        // damage call reports that damage was taken.
        if (entity.m_21223_() > 1.0F && entity.m_6469_(entity.m_269291_().m_269264_(), 2.0F)) {
            if (entity.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(new BlockParticleOption(
                        ParticleTypes.f_123794_,
                        Blocks.f_50330_.m_49966_()
                ), entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5, entity.m_20189_(), 20, 0.35, 0.45, 0.35, 0.03);
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Higher levels bleed more often, down to a fixed minimum interval
        int ticksBetweenHits = MAXIMUM_DELAY - amplifier * DELAY_REDUCTION_PER_LEVEL;
        // Amplifier 0 hits every 60 ticks, 1 every 46 and 2 every 32; at amplifier 4 the formula
        // gives 4, which is raised to 8.
        return duration % Math.max(ticksBetweenHits, MINIMUM_DELAY) == 0;
    }

    /**
     * An empty list means no item clears this effect.
     */
    public List<ItemStack> getCurativeItems() {
        return new ArrayList<>();
    }
}
