/*
 * Replaces the crosshair pick for a player camera in two cases. In third-person back view the ray
 * starts at the camera. Otherwise, while a lean is active, it starts at the eyes moved by the lean
 * camera offset. Either case stores the entity or block hit and cancels the vanilla pick; in any
 * other case vanilla picking runs.
 */
package com.mivalio.BlockZ.mixin.client;

import com.mivalio.BlockZ.config.BlockZConfigs;
import com.mivalio.BlockZ.util.LeanManager;
import com.mivalio.BlockZ.util.ProneManager;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class MixinGameRendererLean {

    @Shadow @Final Minecraft f_109059_;

    @Inject(method = "pick(F)V", at = @At("HEAD"), cancellable = true)
    private void warmc$adjustPickForLean(float partialTick, CallbackInfo ci) {
        // The third-person cast is tried first, so it applies whether or not lean is enabled or
        // the player is prone.
        Entity cameraEntity = this.f_109059_.m_91288_();
        if (cameraEntity instanceof Player player) {
            if (warmc$pickFromThirdPersonCenter(player, partialTick)) {
                ci.cancel();
                return;
            }

            if (!BlockZConfigs.isLeanEnabled()) {
                return;
            }
            if (ProneManager.isProne(player)) {
                return;
            }

            float progress = LeanManager.getSmoothLeanProgress(player.m_20148_());
            if (Math.abs(progress) < 0.001f) {
                return;
            }

            Vec3 leanOffset = LeanManager.getCameraLeanOffset(player, partialTick);
            // A near-zero lean offset would give the ordinary eye ray, so vanilla picking is left
            // to run.
            if (leanOffset.m_82556_() < 0.0001d) {
                return;
            }

            // Reach is 5.0 when m_7500_() is true and 4.5 otherwise, measured from the shifted eye
            // along the view vector.
            double reach = player.m_7500_() ? 5.0 : 4.5;
            Vec3 eyePos = player.m_20299_(partialTick).m_82549_(leanOffset);
            Vec3 viewVec = player.m_20252_(partialTick);
            Vec3 endPos = eyePos.m_82520_(viewVec.f_82479_ * reach, viewVec.f_82480_ * reach, viewVec.f_82481_ * reach);

            // Leaned picking takes the first block, unless an entity is nearer, as the third-person pick does.
            ClipContext ctx = new ClipContext(eyePos, endPos, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player);
            BlockHitResult blockHit = player.m_9236_().m_45547_(ctx);
            // With reach 4.5 and no block hit, the squared entity limit is 20.25; a block hit 3
            // blocks out lowers it to 9.
            double entityReachSqr = blockHit.m_6662_() != HitResult.Type.MISS ? eyePos.m_82557_(blockHit.m_82450_()) : reach * reach;
            // The search box spans the ray grown by 1.0 on each side. The filter drops the player
            // itself, entities whose m_5833_() is true, and those whose m_6087_() is false.
            EntityHitResult entityHit = ProjectileUtil.m_37287_(player, eyePos, endPos, new AABB(eyePos, endPos).m_82400_(1.0),
                entity -> entity != player && !entity.m_5833_() && entity.m_6087_(), entityReachSqr);
            this.f_109059_.f_91077_ = entityHit != null ? entityHit : blockHit;
            this.f_109059_.f_91076_ = entityHit != null ? entityHit.m_82443_() : null;
            ci.cancel();
        }
    }

    /**
     * Casts from the camera position along its look vector so the crosshair matches the shoulder
     * camera rather than the eyes; the reach is still measured from the eyes.
     */
    private boolean warmc$pickFromThirdPersonCenter(Player player, float partialTick) {
        // Any view other than THIRD_PERSON_BACK leaves picking to the lean path or to vanilla.
        if (this.f_109059_.f_91066_.m_92176_() != CameraType.THIRD_PERSON_BACK) {
            return false;
        }

        Camera camera = this.f_109059_.f_91063_.m_109153_();
        if (camera == null) {
            return false;
        }

        Vec3 start = camera.m_90583_();
        // Adding the camera-to-eye distance lets the cast reach past the player: a camera 3 blocks
        // from the eyes with the 4.5 base gives 7.5, and an unobstructed entity limit of 56.25.
        double reach = (player.m_7500_() ? 5.0 : 4.5) + Math.sqrt(start.m_82557_(player.m_20299_(partialTick)));
        Vec3 viewVec = warmc$toVec3(camera.m_253058_()).m_82541_();
        Vec3 end = start.m_82549_(viewVec.m_82490_(reach));

        ClipContext context = new ClipContext(start, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player);
        BlockHitResult blockHit = player.m_9236_().m_45547_(context);
        double entityReachSqr = reach * reach;
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            entityReachSqr = start.m_82557_(blockHit.m_82450_());
        }

        AABB searchBox = new AABB(start, end).m_82400_(1.0);
        EntityHitResult entityHit = ProjectileUtil.m_37287_(
            player,
            start,
            end,
            searchBox,
            entity -> entity != player && !entity.m_5833_() && entity.m_6087_(),
            entityReachSqr
        );

        this.f_109059_.f_91077_ = entityHit != null ? entityHit : blockHit;
        this.f_109059_.f_91076_ = entityHit != null ? entityHit.m_82443_() : null;
        // Returning true makes the caller cancel vanilla picking, even when nothing was hit.
        return true;
    }

    private static Vec3 warmc$toVec3(Vector3f vector) {
        return new Vec3(vector.x(), vector.y(), vector.z());
    }
}
