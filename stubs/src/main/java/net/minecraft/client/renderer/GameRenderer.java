// Stand-in for the host: Minecraft's GameRenderer (main camera, lightmap and the crosshair pick).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
    private final Minecraft f_109059_;
    private final Camera f_109054_ = new Camera();
    private final LightTexture f_109052_;

    public GameRenderer(Minecraft minecraft) {
        this.f_109059_ = minecraft;
        this.f_109052_ = new LightTexture(minecraft);
    }

    /** getMainCamera */
    public Camera m_109153_() { return f_109054_; }

    /** lightTexture */
    public LightTexture m_109154_() { return f_109052_; }

    /**
     * pick: what the crosshair is on, from the camera entity's eye along its view: the first block within
     * reach (5 in creative, 4.5 otherwise), unless an entity is nearer (and, outside creative, within 3);
     * that entity is also the crosshair's pick entity.
     */
    public void m_109087_(float partialTick) {
        Entity entity = f_109059_.m_91288_();
        if (entity != null && f_109059_.f_91073_ != null) {
            boolean creative = entity instanceof Player p && p.m_7500_();
            double reach = creative ? 5.0 : 4.5;
            Vec3 eye = entity.m_20299_(partialTick);
            Vec3 view = entity.m_20252_(partialTick);
            Vec3 end = eye.m_82520_(view.f_82479_ * reach, view.f_82480_ * reach, view.f_82481_ * reach);
            HitResult hit = f_109059_.f_91073_.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entity));
            double maxSqr = hit.m_6662_() == HitResult.Type.MISS ? reach * reach : hit.m_82450_().m_82557_(eye);
            EntityHitResult entityHit = ProjectileUtil.m_37287_(entity, eye, end, new AABB(eye, end).m_82400_(1.0),
                e -> !e.m_5833_() && e.m_6087_(), maxSqr);
            // An entity beyond 3 keeps the block hit here, where Minecraft reports a miss;
            // Minecraft's creative entity reach is 6.
            if (entityHit != null && (creative || entityHit.m_82450_().m_82557_(eye) <= 9.0)) hit = entityHit;
            f_109059_.f_91077_ = hit;
            f_109059_.f_91076_ = hit instanceof EntityHitResult e ? e.m_82443_() : null;
        }
    }
}
