// Stand-in for the host: Minecraft's DamageSource (a damage type and the entities behind it).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;

    public DamageSource(Holder<DamageType> type, Entity entity) {
        // The entity is not kept, unlike the game's DamageSource.
        this.type = type;
    }

    public DamageSource(Holder<DamageType> type) { this(type, null); }

    /** type: a key no data pack filled in still has a type (see DamageTypes.defaultFor). */
    public DamageType m_269415_() {
        DamageType t = type.m_203334_();
        return t != null ? t : type.m_203543_().map(DamageTypes::defaultFor).orElseThrow();
    }

    /** getMsgId */
    public String m_19385_() { return m_269415_().msgId(); }

    /** is(key) */
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.m_203565_(key); }

    @Override
    public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
