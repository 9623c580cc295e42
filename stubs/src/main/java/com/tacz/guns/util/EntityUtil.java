// Stand-in for the host: TACZ's EntityUtil, the bullet-against-entity hit test.
package com.tacz.guns.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class EntityUtil {
    private EntityUtil() {}

    /** Where the bullet's path from start to end enters the entity's box, or null when it misses. */
    public static EntityHitResult getHitResult(Projectile bulletEntity, Entity entity, Vec3 originalStart, Vec3 originalEnd) {
        Vec3 hit = entity.m_20191_().m_82371_(originalStart, originalEnd).orElse(null);
        return hit == null ? null : new EntityHitResult(entity, hit);
    }
}
