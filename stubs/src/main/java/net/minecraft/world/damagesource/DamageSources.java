// Stand-in for the host: Minecraft's DamageSources (ready-made sources from the damage type registry).
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess access) {
        this.damageTypes = access.m_175515_(Registries.f_268580_);
    }

    /** source(key) / source(key, entity) */
    public DamageSource m_269079_(ResourceKey<DamageType> key) { return new DamageSource(damageTypes.m_246971_(key)); }
    public DamageSource m_269104_(ResourceKey<DamageType> key, net.minecraft.world.entity.Entity entity) {
        return new DamageSource(damageTypes.m_246971_(key), entity);
    }

    /** generic / magic / freeze / mobAttack / playerAttack */
    public DamageSource m_269341_() { return m_269079_(DamageTypes.f_268433_); }
    /**
     * Vanilla builds its generic, magic and freeze sources once and returns the same instances;
     * each call here makes a new one.
     */
    public DamageSource m_269264_() { return m_269079_(DamageTypes.f_268515_); }
    public DamageSource m_269109_() { return m_269079_(DamageTypes.f_268444_); }
    public DamageSource m_269333_(LivingEntity mob) { return m_269104_(DamageTypes.f_268464_, mob); }
}
