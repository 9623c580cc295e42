package com.mivalio.BlockZ.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.mivalio.BlockZ.config.BlockZConfigs;
import com.mivalio.BlockZ.util.LeanManager;
import com.mivalio.BlockZ.util.ProneManager;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
public abstract class MixinPlayerRenderLean {
    /**
     * While prone this replaces vanilla body rotation completely; the TAIL lean injection then
     * returns early for prone players.
     */
    @Inject(method = "setupRotations", at = @At("HEAD"), cancellable = true)
    private void blockz$applyProneRotations(LivingEntity entity,
                                             PoseStack poseStack,
                                             float ageInTicks,
                                             float rotationYaw,
                                             float partialTicks,
                                             CallbackInfo ci) {
        if (!(entity instanceof AbstractClientPlayer player)) {
            return;
        }
        if (!ProneManager.isProne(player)) {
            return;
        }

        // Sway scales with horizontal movement speed while crawling.
        double horizontalSpeed = player.m_20184_().m_165924_();
        // Speed times 8, clamped to 0..1; e.g. 0.0625 blocks per tick gives 0.5, and 0.125 or more
        // gives full sway.
        float crawlIntensity = Mth.m_14036_((float)(horizontalSpeed * 8.0D), 0.0f, 1.0f);
        // Roll swings up to plus or minus 4 degrees and yaw up to 2.5 degrees, at different rates
        // so the two do not line up.
        float crawlRoll = Mth.m_14031_((player.f_19797_ + partialTicks) * 0.45f) * crawlIntensity * 4.0f;
        float crawlYaw = Mth.m_14089_((player.f_19797_ + partialTicks) * 0.30f) * crawlIntensity * 2.5f;

        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f - rotationYaw));
        // Small shift down and back, applied after turning to the body yaw so it moves along the
        // player's facing.
        poseStack.m_85837_(0.0D, -0.2D, -0.05D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(crawlYaw));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(crawlRoll));
        ci.cancel();
    }

    @Inject(method = "setupRotations", at = @At("TAIL"))
    private void blockz$applyLeanRotation(LivingEntity entity,
                                           PoseStack poseStack,
                                           float ageInTicks,
                                           float rotationYaw,
                                           float partialTicks,
                                           CallbackInfo ci) {
        if (!(entity instanceof AbstractClientPlayer player)) {
            return;
        }
        if (ProneManager.isProne(player)) {
            return;
        }
        if (!BlockZConfigs.isLeanEnabled()) {
            return;
        }

        // Lean progress advances here, once per render of each player.
        LeanManager.tickClientLeanProgress(player);
        float progress = LeanManager.getSmoothLeanProgress(player.m_20148_());
        if (Math.abs(progress) < 0.001f) {
            return;
        }

        float leanAngle = LeanManager.getLeanRollDegrees(progress);
        // Applied after vanilla rotations so the roll is in the body's own frame.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(leanAngle));
    }
}
