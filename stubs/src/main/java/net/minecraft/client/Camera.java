// Stand-in for the host: Minecraft's Camera (eye placement, rotation and the detached third-person pull-back).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private BlockGetter level;
    private Entity entity;
    private Vec3 f_90552_ = Vec3.f_82478_;
    private final Vector3f forwards = new Vector3f(0, 0, 1);
    private float xRot;
    private float yRot;

    /**
     * setup: the camera sits at the entity's eye looking its way; detached, it is turned round when mirrored
     * and moved back along the view by up to 4 blocks, less when a block is in the way.
     */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        this.level = level;
        this.entity = entity;
        setRotation(entity.m_146908_(), entity.m_146909_());
        f_90552_ = entity.m_20299_(partialTick);
        // Minecraft also turns a sleeping entity's first-person view toward its bed and lifts it
        // 0.3 blocks; this stub does not.
        if (detached) {
            if (thirdPersonReverse) setRotation(yRot + 180.0F, -xRot);
            double d = maxZoom(4.0);
            f_90552_ = f_90552_.m_82520_(-forwards.x() * d, -forwards.y() * d, -forwards.z() * d);
        }
    }

    private void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        Quaternionf rotation = new Quaternionf().rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0.0F);
        forwards.set(0, 0, 1).rotate(rotation);
    }

    /** getMaxZoom: the shortest free distance of eight rays cast back from points around the eye */
    private double maxZoom(double start) {
        for (int i = 0; i < 8; ++i) {
            float f = ((i & 1) * 2 - 1) * 0.1F, g = ((i >> 1 & 1) * 2 - 1) * 0.1F, h = ((i >> 2 & 1) * 2 - 1) * 0.1F;
            Vec3 from = f_90552_.m_82520_(f, g, h);
            Vec3 to = from.m_82520_(-forwards.x() * start, -forwards.y() * start, -forwards.z() * start);
            HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, entity));
            if (hit.m_6662_() != HitResult.Type.MISS) {
                double e = Math.sqrt(hit.m_82450_().m_82557_(f_90552_));
                if (e < start) start = e;
            }
        }
        return start;
    }

    /** getPosition */
    public Vec3 m_90583_() { return f_90552_; }

    /** getLookVector */
    public Vector3f m_253058_() { return forwards; }

    /** getEntity */
    public Entity m_90592_() { return entity; }
}
