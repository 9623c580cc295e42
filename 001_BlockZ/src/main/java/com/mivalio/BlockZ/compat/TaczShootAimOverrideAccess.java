package com.mivalio.BlockZ.compat;

/**
 * Per-shooter aim angles that replace the normal look direction when set.
 */
public interface TaczShootAimOverrideAccess {
    void blockz$setShootAimOverride(float pitch, float yaw);

    boolean blockz$hasShootAimOverride();

    float blockz$getShootAimPitch();

    float blockz$getShootAimYaw();
}
