/*
 * Adjusts how a player model is posed while rendering. One injection at the start of
 * setupRotations replaces the pose with a crawl pose when ProneManager reports the player prone.
 * Another at the end adds a sideways roll from LeanManager otherwise. The prone path cancels the
 * rest of the method, so the lean hook and the default rotations don't run for prone players.
 * Entities that are not client players pass through both hooks untouched.
 */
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

    @Inject(method = "setupRotations", at = @At("HEAD"), cancellable = true)
    private void warmc$applyProneRotations(LivingEntity livingEntity, PoseStack matrixStack, float ageInTicks, float rotationYaw, float partialTicks, CallbackInfo ci) {
        if (!(livingEntity instanceof AbstractClientPlayer player) || !ProneManager.isProne(player)) {
            return;
        }

        // crawlMotion is speed times 8 passed with the bounds 0 and 1, so a speed of 0.05 gives
        // 0.4; it scales both sway amounts, so a player standing still gets no sway.
        double speed = player.m_20184_().m_165924_();
        float crawlMotion = Mth.m_14036_((float) (speed * 8.0D), 0.0F, 1.0F);
        // Sway is driven by the tick count plus partialTicks so it moves smoothly between ticks;
        // roll is scaled by 4 and yaw by 2.5 times crawlMotion.
        float crawlRoll = Mth.m_14031_((player.f_19797_ + partialTicks) * 0.45F) * crawlMotion * 4.0F;
        float crawlYaw = Mth.m_14089_((player.f_19797_ + partialTicks) * 0.3F) * crawlMotion * 2.5F;

        matrixStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - rotationYaw));
        matrixStack.m_85837_(0.0D, -0.2D, -0.05D);
        matrixStack.m_252781_(Axis.f_252436_.m_252977_(crawlYaw));
        matrixStack.m_252781_(Axis.f_252403_.m_252977_(crawlRoll));
        // Cancelling skips the rest of setupRotations, so only the transforms above are applied.
        ci.cancel();
    }

    @Inject(method = "setupRotations", at = @At("TAIL"))
    private void warmc$applyLeanRotation(LivingEntity livingEntity, PoseStack matrixStack, float ageInTicks, float rotationYaw, float partialTicks, CallbackInfo ci) {
        if (!(livingEntity instanceof AbstractClientPlayer player)) {
            return;
        }
        if (ProneManager.isProne(player)) {
            return;
        }
        if (!BlockZConfigs.isLeanEnabled()) {
            return;
        }

        // Lean progress is advanced here, during rendering, before the smoothed value for this
        // player is read.
        LeanManager.tickClientLeanProgress(player);
        float lean = LeanManager.getSmoothLeanProgress(player.m_20148_());
        // A near-zero lean is skipped so an upright player gets no extra rotation.
        if (Math.abs(lean) < 0.001F) {
            return;
        }

        float rollDeg = LeanManager.getLeanRollDegrees(lean);
        matrixStack.m_252781_(Axis.f_252403_.m_252977_(rollDeg));
    }
}
