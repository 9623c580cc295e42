/*
 * Rolls a leaning player's hitbox drawing to match the lean. At the head of renderHitbox it pushes
 * a pose and applies the yaw-framed roll, and at the tail it pops that pose. Both injections test
 * the same three conditions: lean enabled, not prone, and smooth progress of at least 0.001. These
 * checks must stay identical so that each push has a matching pop.
 */
package com.mivalio.BlockZ.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mivalio.BlockZ.config.BlockZConfigs;
import com.mivalio.BlockZ.util.LeanManager;
import com.mivalio.BlockZ.util.ProneManager;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderDispatcher.class)
public class MixinEntityRenderDispatcherLean {
    @Inject(method = "renderHitbox", at = @At("HEAD"))
    private static void warmc$onRenderHitboxHead(PoseStack poseStack, VertexConsumer buffer, Entity entity, float partialTicks, CallbackInfo ci) {
        if (entity instanceof Player player) {
            if (!BlockZConfigs.isLeanEnabled()) {
                return;
            }
            if (ProneManager.isProne(player)) {
                return;
            }

            // Progress comes from the smoothed store keyed by the player's m_20148_(), the same
            // value the tail reads again before it decides to pop.
            float progress = LeanManager.getSmoothLeanProgress(player.m_20148_());

            if (Math.abs(progress) < 0.001f) {
                return;
            }

            float leanAngle = LeanManager.getLeanRollDegrees(progress);
            float yaw = LeanManager.getLeanYaw(player, partialTicks);

            // Pushed here and popped at the tail, so the rotation applies only to this hitbox's
            // drawing.
            poseStack.m_85836_();

            // Rotate into the body's facing
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - yaw));
            // Apply the lean rotation
            poseStack.m_252781_(Axis.f_252403_.m_252977_(leanAngle));
            // Rotate back out of the body's facing
            poseStack.m_252781_(Axis.f_252392_.m_252977_(180.0F - yaw));
        }
    }

    @Inject(method = "renderHitbox", at = @At("TAIL"))
    private static void warmc$onRenderHitboxTail(PoseStack poseStack, VertexConsumer buffer, Entity entity, float partialTicks, CallbackInfo ci) {
        if (entity instanceof Player player) {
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

            // Undoes the head's push, and is reached only under the same checks that allowed the
            // push.
            poseStack.m_85849_();
        }
    }
}
