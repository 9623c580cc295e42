// Stand-in for the host: Forge's MobEffectEvent (an effect added, removed or run out).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

public class MobEffectEvent extends LivingEvent {
    protected final MobEffectInstance effectInstance;

    public MobEffectEvent(LivingEntity living, MobEffectInstance effectInstance) {
        super(living);
        this.effectInstance = effectInstance;
    }

    /** The instance concerned; null for a Remove of an effect the entity does not have. */
    public MobEffectInstance getEffectInstance() { return effectInstance; }

    /** Before removeEffect removes it; cancel = the effect stays. */
    @Cancelable
    public static class Remove extends MobEffectEvent {
        private final MobEffect effect;

        public Remove(LivingEntity living, MobEffect effect) {
            super(living, living.m_21124_(effect));
            this.effect = effect;
        }

        public MobEffect getEffect() { return effect; }
    }

    /** An effect is being added; the old instance is the one already active, if any. */
    public static class Added extends MobEffectEvent {
        /**
         * The old instance is dropped; Forge's getOldEffectInstance returns it.
         */
        public Added(LivingEntity living, MobEffectInstance oldEffectInstance, MobEffectInstance newEffectInstance) {
            super(living, newEffectInstance);
        }
    }

    /** The effect's duration ran out; it is removed next. */
    public static class Expired extends MobEffectEvent {
        public Expired(LivingEntity living, MobEffectInstance effectInstance) {
            super(living, effectInstance);
        }
    }
}
