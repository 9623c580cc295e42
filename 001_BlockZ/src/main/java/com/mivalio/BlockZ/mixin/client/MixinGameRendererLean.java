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

    /**
     * Replaces vanilla picking in two cases: third-person back always, and a leaned first-person
     * eye. Either way the hit result is written here and vanilla pick is cancelled.
     */
    @Inject(method = "pick(F)V", at = @At("HEAD"), cancellable = true)
    private void blockz$adjustPickForLean(float partialTick, CallbackInfo ci) {
        Entity cameraEntity = this.f_109059_.m_91288_();
        if (!(cameraEntity instanceof Player player)) {
            return;
        }

        // Runs before the lean checks, so in third-person back the lean offset never affects the
        // pick.
        if (blockz$pickFromThirdPersonCenter(player)) {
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
        // Squared length; below 0.0001 the offset is under 0.01 blocks and vanilla picking is
        // kept.
        if (leanOffset.m_82556_() < 0.0001D) {
            return;
        }

        // Ray cast from the leaned eye position instead of the vanilla one.
        double reach = player.m_7500_() ? 5.0D : 4.5D;
        Vec3 eyePos = player.m_20299_(partialTick).m_82549_(leanOffset);
        Vec3 viewVec = player.m_20252_(partialTick);
        Vec3 endPos = eyePos.m_82520_(
            viewVec.f_82479_ * reach,
            viewVec.f_82480_ * reach,
            viewVec.f_82481_ * reach
        );

        ClipContext ctx = new ClipContext(
            eyePos,
            endPos,
            ClipContext.Block.OUTLINE,
            ClipContext.Fluid.NONE,
            player
        );

        this.f_109059_.f_91077_ = player.m_9236_().m_45547_(ctx);
        ci.cancel();
    }

    /**
     * Traces from the camera position along the camera's look vector instead of from the eye, so
     * the crosshair in third person targets what sits at screen centre. Returns false only to fall
     * back to the other paths.
     */
    private boolean blockz$pickFromThirdPersonCenter(Player player) {
        if (this.f_109059_.f_91066_.m_92176_() != CameraType.THIRD_PERSON_BACK) {
            return false;
        }

        Camera camera = this.f_109059_.f_91063_.m_109153_();
        if (camera == null) {
            return false;
        }

        double reach = player.m_7500_() ? 5.0D : 4.5D;
        Vec3 start = camera.m_90583_();
        // Normalised so the trace length equals reach exactly.
        Vec3 viewVec = blockz$toVec3(camera.m_253058_()).m_82541_();
        Vec3 end = start.m_82549_(viewVec.m_82490_(reach));

        ClipContext context = new ClipContext(
            start,
            end,
            ClipContext.Block.OUTLINE,
            ClipContext.Fluid.NONE,
            player
        );

        BlockHitResult blockHit = player.m_9236_().m_45547_(context);
        // Entities behind the hit block are out of reach.
        double entityReachSqr = reach * reach;
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            entityReachSqr = start.m_82557_(blockHit.m_82450_());
        }

        // Grown by 1 block on each side so entities whose boxes stick out from the segment's
        // bounds are still tested.
        AABB searchBox = new AABB(start, end).m_82400_(1.0D);
        EntityHitResult entityHit = ProjectileUtil.m_37287_(
            player,
            start,
            end,
            searchBox,
            entity -> entity != player && !entity.m_5833_() && entity.m_6087_(),
            entityReachSqr
        );

        this.f_109059_.f_91077_ = entityHit != null ? entityHit : blockHit;
        return true;
    }

    private static Vec3 blockz$toVec3(Vector3f vector) {
        return new Vec3(vector.x(), vector.y(), vector.z());
    }
}
