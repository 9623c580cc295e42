/*
 * Registers the mod's two entity types, a zombie and a corpse, through one deferred register, and
 * gives each its attribute set when the mod bus posts attribute creation. The register only fills
 * once it is attached to the mod event bus, and onAttributes calls get() on both types, so it
 * depends on that registration having run first.
 */
package com.mivalio.BlockZ.init;

import com.mivalio.BlockZ.entity.CorpseEntity;
import com.mivalio.BlockZ.entity.DayZZombieEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Subscribed on the mod bus because EntityAttributeCreationEvent is posted there, not on the game
 * bus.
 */
@Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "warmc");

    /**
     * Built from the entity's constructor in the monster category, with 0.6 by 1.95 as its size.
     */
    public static final RegistryObject<EntityType<DayZZombieEntity>> DAYZ_ZOMBIE = ENTITIES.register("dayz_zombie",
            () -> EntityType.Builder.<DayZZombieEntity>m_20704_(DayZZombieEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F).m_20712_("warmc:dayz_zombie"));
    /** Lies flat, so it is wider than tall. */
    public static final RegistryObject<EntityType<CorpseEntity>> CORPSE = ENTITIES.register("corpse",
            () -> EntityType.Builder.<CorpseEntity>m_20704_(CorpseEntity::new, MobCategory.MISC)
                    .m_20699_(1.8F, 0.4F).m_20712_("warmc:corpse"));

    private ModEntities() {}

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // Each type needs its attribute set registered here before an entity of it can be created;
        // the builder from createAttributes is turned into the final set.
        event.put(DAYZ_ZOMBIE.get(), DayZZombieEntity.createAttributes().m_22265_());
        event.put(CORPSE.get(), CorpseEntity.createAttributes().m_22265_());
    }
}
