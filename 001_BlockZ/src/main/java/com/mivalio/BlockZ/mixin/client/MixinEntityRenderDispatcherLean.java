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
    /**
     * Rotates the hitbox the same way as the leaned body model; only players count, and only when
     * lean is enabled, the player is not prone and progress is not near zero.
     */
    @Inject(method = "renderHitbox", at = @At("HEAD"))
    private static void blockz$onRenderHitboxHead(PoseStack poseStack,
                                                   VertexConsumer buffer,
                                                   Entity entity,
                                                   float partialTicks,
                                                   CallbackInfo ci) {
        if (!(entity instanceof Player player)) {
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

        float leanAngle = LeanManager.getLeanRollDegrees(progress);
        float yaw = LeanManager.getLeanYaw(player, partialTicks);

        // Pushed here, popped again in the TAIL injection under the same conditions.
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f - yaw));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(leanAngle));
        poseStack.m_252781_(Axis.f_252392_.m_252977_(180.0f - yaw));
    }

    /**
     * Must repeat exactly the HEAD checks; if they disagree between head and tail the pose stack
     * is left unbalanced.
     */
    @Inject(method = "renderHitbox", at = @At("TAIL"))
    private static void blockz$onRenderHitboxTail(PoseStack poseStack,
                                                   VertexConsumer buffer,
                                                   Entity entity,
                                                   float partialTicks,
                                                   CallbackInfo ci) {
        if (!(entity instanceof Player player)) {
            return;
        }
        if (!BlockZConfigs.isLeanEnabled()) {
            return;
        }
        if (ProneManager.isProne(player)) {
            return;
        }

        // Progress is read again rather than passed over, so it must not change between HEAD and
        // TAIL within one hitbox draw.
        float progress = LeanManager.getSmoothLeanProgress(player.m_20148_());
        if (Math.abs(progress) < 0.001f) {
            return;
        }

        poseStack.m_85849_();
    }
}
