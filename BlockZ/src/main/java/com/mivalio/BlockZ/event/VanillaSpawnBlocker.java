/*
 * When the config switch is on, cancels Zombie and DayZZombieEntity spawns that come from natural,
 * chunk-generation, patrol or reinforcement spawning, and leaves every other spawn type alone.
 */
package com.mivalio.BlockZ.event;

import com.mivalio.BlockZ.config.DayZZombieConfig;
import com.mivalio.BlockZ.entity.DayZZombieEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaSpawnBlocker {

    private VanillaSpawnBlocker() {
    }

    /**
     * Blocks vanilla {@link Zombie} and {@link DayZZombieEntity} from spawning in
     * the wilderness by cancelling natural, chunk-generation, patrol and
     * reinforcement spawns at {@link EventPriority#HIGH}.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (!DayZZombieConfig.isBlockVanillaWildernessSpawnsEnabled()) {
            return;
        }

        MobSpawnType spawnType = event.getSpawnType();
        // The spawn type is checked before the entity, so spawner, command, spawn-egg and
        // conversion spawns are never cancelled here.
        if (spawnType != MobSpawnType.NATURAL
                && spawnType != MobSpawnType.CHUNK_GENERATION
                && spawnType != MobSpawnType.PATROL
                && spawnType != MobSpawnType.REINFORCEMENT) {
            return;
        }

        Entity entity = event.getEntity();
        // Both checks cancel in the same way; the separate DayZZombieEntity check covers it
        // whether or not it is a Zombie subclass.
        if (entity instanceof DayZZombieEntity) {
            event.setSpawnCancelled(true);
            return;
        }
        if (entity instanceof Zombie) {
            event.setSpawnCancelled(true);
        }
    }
}
