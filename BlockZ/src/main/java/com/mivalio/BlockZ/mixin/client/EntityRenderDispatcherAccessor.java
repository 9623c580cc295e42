/*
 * Exposes a getter and setter for the dispatcher's private renderHitBoxes flag through Mixin
 * @Accessor methods.
 */
package com.mivalio.BlockZ.mixin.client;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EntityRenderDispatcher.class)
public interface EntityRenderDispatcherAccessor {
    @Accessor("renderHitBoxes")
    boolean warmc$getRenderHitBoxes();

    @Accessor("renderHitBoxes")
    void warmc$setRenderHitBoxes(boolean value);
}
