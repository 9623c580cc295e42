/*
 * Darkens the lightmap at night. Before each light texture update it sets the shadowed f_109873_
 * flag while the darkness render state is enabled. After the update it rewrites the lightmap image
 * with NightLightmapDarkener and calls m_117985_ on the dynamic texture.
 */
package com.mivalio.BlockZ.mixin.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mivalio.BlockZ.client.darkness.ClientNightDarknessState;
import com.mivalio.BlockZ.client.darkness.NightLightmapDarkener;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LightTexture.class)
public abstract class MixinLightTexture {
    @Shadow private boolean f_109873_;
    @Shadow private NativeImage f_109871_;
    @Shadow private DynamicTexture f_109870_;

    @Inject(method = "updateLightTexture(F)V", at = @At("HEAD"))
    private void warmc$forceLightmapRefresh(float partialTicks, CallbackInfo ci) {
        if (ClientNightDarknessState.getRenderState(partialTicks).enabled()) {
            this.f_109873_ = true;
        }
    }

    @Inject(method = "updateLightTexture(F)V", at = @At("TAIL"))
    private void warmc$rewriteLightmap(float partialTicks, CallbackInfo ci) {
        // Night-vision immunity is checked only here, so the head can still set the flag while the
        // rewrite is skipped. The image is rewritten before m_117985_ is called on the texture.
        if (ClientNightDarknessState.isNightVisionImmune()) {
            return;
        }
        ClientNightDarknessState.RenderState renderState = ClientNightDarknessState.getRenderState(partialTicks);
        if (!renderState.enabled()) {
            return;
        }
        NightLightmapDarkener.apply(this.f_109871_, renderState);
        this.f_109870_.m_117985_();
    }
}
