package com.mivalio.BlockZ.client.camera;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * In the rear third-person view the crosshair follows the shoulder camera, not the eyes; this finds
 * what the crosshair points at and the angles from the player's eyes to it, so a projectile
 * launched by the server flies where the crosshair was.
 */
public final class ThirdPersonShootAimHelper {
    private ThirdPersonShootAimHelper() {
    }

    public record AimAngles(float pitch, float yaw) {
    }

    /** Only the rear view of the player's own camera; first person already aims with the eyes. */
    public static boolean shouldUseThirdPersonCameraAim(Minecraft mc, Player player) {
        return player != null && mc.m_91288_() == player && mc.f_91066_.m_92176_() == CameraType.THIRD_PERSON_BACK;
    }

    /**
     * The first entity or block on the camera's centre ray within range, or the ray's end. The ray
     * starts level with the player, so nothing between the camera and the player is aimed at.
     */
    public static Vec3 resolveThirdPersonAimTarget(Minecraft mc, Player player, float partialTick, double range) {
        Camera camera = mc.f_91063_.m_109153_();
        // Null when there is no camera, and callers have to handle that.
        if (camera == null) return null;
        Vector3f look = camera.m_253058_();
        Vec3 dir = new Vec3(look.x(), look.y(), look.z()).m_82541_();
        // A zero-length look vector gives no ray.
        if (dir.m_82556_() < 1.0E-6D) return null;
        Vec3 start = camera.m_90583_();
        // behind is how far along the ray the eye lies ahead of the camera. Example: a camera 4
        // blocks behind the eye moves the start 4 blocks forward.
        double behind = player.m_20299_(partialTick).m_82546_(start).m_82526_(dir);
        if (behind > 0.0D) start = start.m_82549_(dir.m_82490_(behind));
        Vec3 end = start.m_82549_(dir.m_82490_(range));

        // Blocks are tested by their outline shapes, and fluids are ignored.
        BlockHitResult blockHit = player.m_9236_().m_45547_(
                new ClipContext(start, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        // A block hit caps the entity search, so an entity behind the block is not chosen.
        Vec3 blockEnd = blockHit.m_6662_() == HitResult.Type.MISS ? end : blockHit.m_82450_();
        // The search box is the segment's box grown by 1 block. Entities failing the two filter
        // checks are skipped, and so is the player. The last argument is the squared length of the
        // segment.
        EntityHitResult entityHit = ProjectileUtil.m_37287_(player, start, blockEnd,
                new AABB(start, blockEnd).m_82400_(1.0D),
                entity -> entity != player && !entity.m_5833_() && entity.m_6087_(),
                start.m_82557_(blockEnd));
        return entityHit != null ? entityHit.m_82450_() : blockEnd;
    }

    /** Null when the target sits on the eye, where no direction exists. */
    public static AimAngles resolveAimAnglesFromPlayerToTarget(Player player, Vec3 target) {
        Vec3 eye = player.m_20299_(1.0F);
        double dx = target.f_82479_ - eye.f_82479_;
        double dy = target.f_82480_ - eye.f_82480_;
        double dz = target.f_82481_ - eye.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Both differences must be under 1e-4 for there to be no direction.
        if (horizontal < 1.0E-4D && Math.abs(dy) < 1.0E-4D) return null;
        // Yaw 0 faces +Z and 90 faces -X; pitch is positive looking down.
        float yaw = Mth.m_14177_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        // A target below the eye gives a positive pitch. The pitch is clamped to ±90.
        float pitch = Mth.m_14036_((float) -Math.toDegrees(Math.atan2(dy, horizontal)), -90.0F, 90.0F);
        return new AimAngles(pitch, yaw);
    }
}
