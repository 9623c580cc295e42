// Stand-in for the host: Minecraft's ProjectileUtil (entity pick along a segment).
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    /** getEntityHitResult(shooter, start, end, searchBox, filter, maxDistSqr): the nearest entity in the
     *  box whose box the segment crosses; one the segment starts inside wins at once. */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        double best = maxDistSqr;
        Entity hit = null;
        Vec3 at = null;
        for (Entity e : shooter.m_9236_().m_6249_(shooter, box, filter)) {
            // Unlike Minecraft, each entity's box is not grown by its pick radius before the clip
            // test.
            AABB bb = e.m_20191_();
            Optional<Vec3> clip = bb.m_82371_(start, end);
            if (inside(bb, start)) {
                if (best >= 0.0) {
                    hit = e;
                    at = clip.orElse(start);
                    best = 0.0;
                }
            } else if (clip.isPresent()) {
                double d = start.m_82557_(clip.get());
                if (d < best || best == 0.0) {
                    hit = e;
                    at = clip.get();
                    best = d;
                }
            }
        }
        return hit == null ? null : new EntityHitResult(hit, at);
    }

    private static boolean inside(AABB b, Vec3 p) {
        return p.f_82479_ >= b.f_82288_ && p.f_82479_ < b.f_82291_ && p.f_82480_ >= b.f_82289_ && p.f_82480_ < b.f_82292_
                && p.f_82481_ >= b.f_82290_ && p.f_82481_ < b.f_82293_;
    }
}
