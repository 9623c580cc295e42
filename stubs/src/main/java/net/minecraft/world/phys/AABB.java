// Stand-in for the host: Minecraft's axis-aligned bounding box, with vanilla's segment clipping.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import java.util.Optional;

public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2);
        f_82289_ = Math.min(y1, y2);
        f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2);
        f_82292_ = Math.max(y1, y2);
        f_82293_ = Math.max(z1, z2);
    }

    public AABB(Vec3 a, Vec3 b) { this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_); }

    /** The unit cube of a block. */
    public AABB(BlockPos p) { this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1); }

    /** inflate(x, y, z) */
    public AABB m_82377_(double x, double y, double z) {
        return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }
    /** inflate */
    public AABB m_82400_(double d) { return m_82377_(d, d, d); }

    /** move */
    public AABB m_82386_(double x, double y, double z) {
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    /** intersects */
    public boolean m_82381_(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_
                && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }

    /** clip: where the segment from a to b enters the box; empty if it starts inside or misses. */
    public Optional<Vec3> m_82371_(Vec3 a, Vec3 b) {
        double[] t = {1.0};
        Vec3 d = b.m_82546_(a);
        return face(a, d, t) == null ? Optional.empty() : Optional.of(a.m_82549_(d.m_82490_(t[0])));
    }

    /** clip(boxes, from, to, pos): the nearest entry into any of the boxes (given relative to pos), or null. */
    public static BlockHitResult m_82342_(Iterable<AABB> boxes, Vec3 a, Vec3 b, BlockPos pos) {
        double[] t = {1.0};
        Direction dir = null;
        Vec3 d = b.m_82546_(a);
        for (AABB box : boxes) {
            Direction f = box.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).face(a, d, t);
            if (f != null) dir = f;
        }
        return dir == null ? null : new BlockHitResult(a.m_82549_(d.m_82490_(t[0])), dir, pos, false);
    }

    // Vanilla's getDirection: tests only the faces the segment can enter through, keeping the
    // smallest fraction t[0] and returning that face.
    private Direction face(Vec3 a, Vec3 d, double[] t) {
        double x = a.f_82479_, y = a.f_82480_, z = a.f_82481_, dx = d.f_82479_, dy = d.f_82480_, dz = d.f_82481_;
        Direction r = null;
        if (dx > 1e-7) r = plane(t, r, dx, dy, dz, f_82288_, f_82289_, f_82292_, f_82290_, f_82293_, Direction.WEST, x, y, z);
        else if (dx < -1e-7) r = plane(t, r, dx, dy, dz, f_82291_, f_82289_, f_82292_, f_82290_, f_82293_, Direction.EAST, x, y, z);
        if (dy > 1e-7) r = plane(t, r, dy, dz, dx, f_82289_, f_82290_, f_82293_, f_82288_, f_82291_, Direction.DOWN, y, z, x);
        else if (dy < -1e-7) r = plane(t, r, dy, dz, dx, f_82292_, f_82290_, f_82293_, f_82288_, f_82291_, Direction.UP, y, z, x);
        if (dz > 1e-7) r = plane(t, r, dz, dx, dy, f_82290_, f_82288_, f_82291_, f_82289_, f_82292_, Direction.NORTH, z, x, y);
        else if (dz < -1e-7) r = plane(t, r, dz, dx, dy, f_82293_, f_82288_, f_82291_, f_82289_, f_82292_, Direction.SOUTH, z, x, y);
        return r;
    }

    private static Direction plane(double[] t, Direction r, double d1, double d2, double d3, double p, double min2, double max2,
                                   double min3, double max3, Direction dir, double s1, double s2, double s3) {
        double k = (p - s1) / d1, v2 = s2 + k * d2, v3 = s3 + k * d3;
        if (0 < k && k < t[0] && min2 - 1e-7 < v2 && v2 < max2 + 1e-7 && min3 - 1e-7 < v3 && v3 < max3 + 1e-7) {
            t[0] = k;
            return dir;
        }
        return r;
    }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
