/*
 * Declares four warmc$-prefixed methods: a setter taking xRot and yRot, a presence check and two
 * getters.
 */
package com.mivalio.BlockZ.compat;

/**
 * 射击瞄准方向覆盖的访问接口：设置、查询覆盖状态及读取覆盖的 pitch / yaw。
 */
public interface TaczShootAimOverrideAccess {
    void warmc$setShootAimOverride(float xRot, float yRot);

    boolean warmc$hasShootAimOverride();

    float warmc$getShootAimPitch();

    float warmc$getShootAimYaw();
}
