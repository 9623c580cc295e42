/*
 * After Camera.setup finishes, adds up to three offsets for a player camera and applies their sum
 * to the shadowed position field. These are the shoulder offset when detached, the lean offset,
 * and walk sway in first person. Offsets too small to matter leave the camera untouched, and
 * detached offsets are clipped against the world first.
 */
package com.mivalio.BlockZ.mixin.client;

import com.mivalio.BlockZ.client.camera.CameraWalkSwayManager;
import com.mivalio.BlockZ.client.camera.ThirdPersonShoulderCameraManager;
import com.mivalio.BlockZ.compat.TaczClientCompat;
import com.mivalio.BlockZ.config.BlockZConfigs;
import com.mivalio.BlockZ.util.LeanManager;
import com.mivalio.BlockZ.util.ProneManager;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class MixinCameraLean {

    @Shadow private Vec3 f_90552_;

    @Shadow public abstract Entity m_90592_();

    @Inject(method = "setup", at = @At("RETURN"))
    private void warmc$applyLeanCameraOffset(BlockGetter level, Entity focusedEntity, boolean detached, boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
        Entity entity = this.m_90592_();
        if (entity instanceof Player player) {
            // Captured before any offset is added, so clipping measures from the position that
            // setup computed.
            Vec3 basePosition = this.f_90552_;
            Vec3 totalOffset = Vec3.f_82478_;
            if (detached) {
                totalOffset = totalOffset.m_82549_(ThirdPersonShoulderCameraManager.getCameraOffset(
                    player,
                    partialTick,
                    thirdPersonReverse,
                    this.f_90552_
                ));
            }
            // Lean is skipped in detached view while aiming, when lean is disabled, or when prone.
            // tickClientLeanProgress runs only on this path, so client lean progress advances with
            // camera setups.
            boolean skipDetachedLeanCameraOffset = detached && TaczClientCompat.isClientAiming(player);
            if (!skipDetachedLeanCameraOffset && BlockZConfigs.isLeanEnabled() && !ProneManager.isProne(player)) {
                LeanManager.tickClientLeanProgress(player);
                totalOffset = totalOffset.m_82549_(LeanManager.getCameraLeanOffset(player, partialTick));
            }

            if (!detached && BlockZConfigs.shouldReplaceVanillaWalkBobbing()) {
                totalOffset = totalOffset.m_82549_(CameraWalkSwayManager.getCameraOffset(player, partialTick));
            }

            if (totalOffset.m_82556_() < 0.0001D) return;
            if (detached) {
                totalOffset = ThirdPersonShoulderCameraManager.clipDetachedCameraOffset(player, basePosition, totalOffset);
                // Clipping can shrink the offset to nothing, and then the position stays as setup
                // left it.
                if (totalOffset.m_82556_() < 0.0001D) return;
            }
            this.f_90552_ = this.f_90552_.m_82549_(totalOffset);
        }
    }
}
