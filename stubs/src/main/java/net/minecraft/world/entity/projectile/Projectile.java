// Stand-in for the host: Minecraft's Projectile (launch by direction or rotation, flight with drag and
// gravity, stops at the first block or entity it meets; damage on hit is not modelled).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private final float gravity;
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level, float gravity) {
        super(type, level);
        this.gravity = gravity;
    }

    /** Thrown from the shooter's eyes, as ThrowableProjectile and AbstractArrow do. */
    protected Projectile(EntityType<? extends Projectile> type, LivingEntity shooter, Level level, float gravity) {
        this(type, level, gravity);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    /** setOwner */
    public void m_5602_(Entity owner) { this.owner = owner; }

    /** shoot: along (x, y, z) at the given speed, spread by inaccuracy; rotation follows the motion. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        double spread = 0.0172275 * inaccuracy;
        Vec3 v = dir.m_82520_(triangle(spread), triangle(spread), triangle(spread)).m_82490_(velocity);
        m_20256_(v);
        m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(v.f_82480_, v.m_165924_())));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    private double triangle(double spread) {
        return spread * (f_19796_.m_188500_() - f_19796_.m_188500_());
    }

    /** shootFromRotation(shooter, pitch, yaw, roll offset, velocity, inaccuracy): the direction the
     *  rotation faces; the shooter's own motion is added. */
    public void m_37251_(Entity shooter, float x, float y, float z, float velocity, float inaccuracy) {
        double p = Math.toRadians(x), yaw = Math.toRadians(y);
        m_6686_(-Math.sin(yaw) * Math.cos(p), -Math.sin(Math.toRadians(x + z)), Math.cos(yaw) * Math.cos(p), velocity, inaccuracy);
        Vec3 m = shooter.m_20184_();
        // The game adds the shooter's vertical motion only when it is off the ground; here it is
        // always added.
        m_20256_(m_20184_().m_82520_(m.f_82479_, m.f_82480_, m.f_82481_));
    }

    /** tick: one step of flight; the first block or entity on the way ends it. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        HitResult entityHit = ProjectileUtil.m_37287_(this, from, to, new AABB(from, to).m_82400_(1.0),
                e -> e != owner && e.m_6087_(), Double.MAX_VALUE);
        if (entityHit != null) hit = entityHit;
        if (hit.m_6662_() != HitResult.Type.MISS) {
            m_146884_(hit.m_82450_());
            m_6532_(hit);
            return;
        }
        m_146884_(to);
        // Drag is 0.99 even in water here; the game slows projectiles more there.
        m_20256_(m_20184_().m_82490_(0.99).m_82520_(0, -gravity, 0));
    }

    /** onHit: the projectile is used up. */
    protected void m_6532_(HitResult hit) {
        m_146870_();
    }
}
