package com.mivalio.BlockZ.entity;

import com.mivalio.BlockZ.config.InfectionConfig;
import com.mivalio.BlockZ.event.InfectionManager;
import com.mivalio.BlockZ.init.ModEffects;
import com.mivalio.BlockZ.util.DayZPlayerStatusManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

/**
 * The mod's zombie: a vanilla zombie whose hits may carry the infection.
 */
public class DayZZombieEntity extends Zombie {

    public DayZZombieEntity(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    /**
     * Uses the vanilla zombie attributes unchanged.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Zombie.m_34328_();
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        // Only a hit that landed can infect.
        if (hit && target instanceof ServerPlayer player) {
            tryInfect(player);
        }
        return hit;
    }

    /**
     * The hidden per-hit roll: it infects silently (nothing is shown until the value reaches the
     * reveal point) and primes the first symptom a full mild interval away. A player already
     * infected keeps their schedule, and infection resistance blocks the roll.
     */
    private static void tryInfect(ServerPlayer player) {
        // Three early exits: infection turned off, a player already infected, or a player holding
        // infection resistance.
        if (!InfectionConfig.isInfectionEnabled() || DayZPlayerStatusManager.isInfected(player)
                || player.m_21023_(ModEffects.INFECTION_RESISTANCE.get())) {
            return;
        }
        // Compares a uniform draw in [0, 1) with the chance: 0.25 infects about one hit in four, 0
        // never infects, and 1 or more always does.
        if (player.m_217043_().m_188500_() < InfectionConfig.getInfectionChancePerHit()) {
            DayZPlayerStatusManager.setInfected(player, true);
            // Priming right after infecting keeps the first symptom from firing on the next
            // processing run.
            InfectionManager.primeFirstSymptomSchedule(player);
        }
    }
}
