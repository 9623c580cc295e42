/*
 * Replaces the rotation passed to a projectile's shootFromRotation when the shooter is a server
 * player with a pending aim override from the manager. The pitch hook takes the override and
 * stores it in a thread-local, and the yaw hook reads and clears it, so both angles come from one
 * override.
 */
package com.mivalio.BlockZ.mixin;

import com.mivalio.BlockZ.util.ThirdPersonProjectileAimOverrideManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Projectile.class)
public abstract class MixinProjectileThirdPersonAim {
    // Carries the override consumed by the pitch modifier over to the yaw modifier of the same call.
    @Unique
    private static final ThreadLocal<ThirdPersonProjectileAimOverrideManager.AimOverride> BLOCKZ_CURRENT_AIM_OVERRIDE =
            new ThreadLocal<>();

    @ModifyVariable(method = "shootFromRotation", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private float blockz$overrideThirdPersonPitch(float xRot, Entity shooter) {
        if (!(shooter instanceof ServerPlayer serverPlayer)) {
            // Clearing here keeps an override left by an earlier call from reaching this call's
            // yaw.
            BLOCKZ_CURRENT_AIM_OVERRIDE.remove();
            return xRot;
        }

        // The override is consumed, so it affects only this shot.
        ThirdPersonProjectileAimOverrideManager.AimOverride override =
                ThirdPersonProjectileAimOverrideManager.consumeIfPresent(serverPlayer);
        if (override == null) {
            BLOCKZ_CURRENT_AIM_OVERRIDE.remove();
            return xRot;
        }

        BLOCKZ_CURRENT_AIM_OVERRIDE.set(override);
        return override.pitch();
    }

    /**
     * Ordinal 1 selects the second float argument, the yaw.
     */
    @ModifyVariable(method = "shootFromRotation", at = @At("HEAD"), ordinal = 1, argsOnly = true)
    private float blockz$overrideThirdPersonYaw(float yRot, Entity shooter) {
        if (!(shooter instanceof ServerPlayer)) {
            return yRot;
        }

        ThirdPersonProjectileAimOverrideManager.AimOverride override = BLOCKZ_CURRENT_AIM_OVERRIDE.get();
        // Removed before the null check so the thread-local is empty after every player shot.
        BLOCKZ_CURRENT_AIM_OVERRIDE.remove();
        if (override == null) {
            return yRot;
        }
        return override.yaw();
    }
}
