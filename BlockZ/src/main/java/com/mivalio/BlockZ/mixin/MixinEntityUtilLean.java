/*
 * Makes the box clip inside EntityUtil.getHitResult follow the lean of the entity argument when it
 * is a player. The ray's endpoints are mapped through the inverse lean and clipped against the
 * unchanged box. Any hit point is then mapped back through the forward lean. Both directions read
 * the same lean state, so for a fixed state they undo each other.
 */
package com.mivalio.BlockZ.mixin;

import com.tacz.guns.util.EntityUtil;
import com.mivalio.BlockZ.config.BlockZConfigs;
import com.mivalio.BlockZ.util.LeanManager;
import com.mivalio.BlockZ.util.ProneManager;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(EntityUtil.class)
public class MixinEntityUtilLean {

    @Redirect(
        method = "getHitResult",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/phys/AABB;clip(Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/Vec3;)Ljava/util/Optional;"
        )
    )
    private static Optional<Vec3> warmc$redirectClip(AABB instance, Vec3 startVec, Vec3 endVec, Projectile bulletEntity, Entity entity, Vec3 originalStart, Vec3 originalEnd) {
        Vec3 newStart = warmc$applyInverseLean(startVec, entity);
        Vec3 newEnd = warmc$applyInverseLean(endVec, entity);

        // Clipping the un-leaned ray against the ordinary box gives the same hit as clipping the
        // original ray against a box rolled and shifted by the lean, because the mapping is a
        // rotation plus a translation.
        Optional<Vec3> result = instance.m_82371_(newStart, newEnd);

        if (result.isPresent()) {
            return Optional.of(warmc$applyLean(result.get(), entity));
        }
        return result;
    }

    private static Vec3 warmc$applyInverseLean(Vec3 vec, Entity entity) {
        return warmc$transformVec(vec, entity, true);
    }

    private static Vec3 warmc$applyLean(Vec3 vec, Entity entity) {
        return warmc$transformVec(vec, entity, false);
    }

    private static Vec3 warmc$transformVec(Vec3 vec, Entity entity, boolean inverse) {
        if (entity instanceof Player player) {
            if (!BlockZConfigs.isLeanEnabled()) {
                return vec;
            }
            if (ProneManager.isProne(player)) {
                return vec;
            }

            float progress = LeanManager.getAppliedLeanProgress(player);

            // Below 0.001 in either direction the lean counts as none, and the point passes
            // through without the rotation math.
            if (Math.abs(progress) < 0.001f) {
                return vec;
            }

            float leanAngle = LeanManager.getLeanRollDegrees(progress);
            float angleToApply = inverse ? -leanAngle : leanAngle;
            float yaw = LeanManager.getLeanYaw(player);

            Vec3 leanOffset = LeanManager.getRawLeanCameraOffset(player);

            double px = vec.f_82479_;
            double py = vec.f_82480_;
            double pz = vec.f_82481_;

            // The inverse removes the lean offset before rotating and the forward adds it after
            // rotating, so an inverse followed by a forward returns the starting point.
            if (inverse) {
                px -= leanOffset.f_82479_;
                py -= leanOffset.f_82480_;
                pz -= leanOffset.f_82481_;
            }

            Vector3f v = new Vector3f(
                (float) (px - player.m_20185_()),
                (float) (py - player.m_20186_()),
                (float) (pz - player.m_20189_())
            );

            // The roll happens in a frame turned to the lean yaw: turn by -yawRad, roll about Z,
            // then turn back. For yaw 180, yawRad is 0 and both Y turns do nothing, so the point
            // is simply rolled about Z around the player's m_20185_/m_20186_/m_20189_ point.
            float yawRad = (float) Math.toRadians(180 - yaw);
            v.rotateY(-yawRad);
            v.rotateZ((float) Math.toRadians(angleToApply));
            v.rotateY(yawRad);

            double rx = player.m_20185_() + v.x();
            double ry = player.m_20186_() + v.y();
            double rz = player.m_20189_() + v.z();

            if (!inverse) {
                rx += leanOffset.f_82479_;
                ry += leanOffset.f_82480_;
                rz += leanOffset.f_82481_;
            }

            return new Vec3(rx, ry, rz);
        }
        return vec;
    }
}
