// Stand-in for the host: Minecraft's EntityHitResult.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
    }

    public EntityHitResult(Entity entity) { this(entity, entity.m_20182_()); }

    @Override
    public Type m_6662_() { return Type.ENTITY; }
}
