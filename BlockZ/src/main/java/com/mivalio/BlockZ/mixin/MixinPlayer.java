/*
 * Gives every Player an item-handler capability backed by a BlockZPlayerItemHandler, and runs
 * lean, prone and storage-sync work after each vanilla tick. The handler is created lazily on the
 * first unsided ITEM_HANDLER request and then reused. Only after that first request does the tick
 * sync its nested storages.
 */
package com.mivalio.BlockZ.mixin;

import com.mivalio.BlockZ.capability.BlockZPlayerItemHandler;
import com.mivalio.BlockZ.util.LeanManager;
import com.mivalio.BlockZ.util.ProneManager;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class MixinPlayer {
    @Unique private BlockZPlayerItemHandler warmc$itemHandler;
    @Unique private LazyOptional<IItemHandler> warmc$itemHandlerCap = LazyOptional.empty();

    @Inject(method = "getCapability", at = @At("HEAD"), cancellable = true, remap = false)
    private <T> void warmc$getCapability(Capability<T> cap, Direction side, CallbackInfoReturnable<LazyOptional<T>> cir) {
        // Only the unsided ITEM_HANDLER query is answered and cancelled here; a sided query or any
        // other capability falls through to the normal lookup.
        if (cap == ForgeCapabilities.ITEM_HANDLER && side == null) {
            if (!warmc$itemHandlerCap.isPresent()) {
                Player player = (Player) (Object) this;
                warmc$itemHandler = new BlockZPlayerItemHandler(player);
                warmc$itemHandlerCap = LazyOptional.of(() -> warmc$itemHandler);
            }
            cir.setReturnValue(warmc$itemHandlerCap.cast());
            return;
        }
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void warmc$tick(CallbackInfo ci) {
        Player player = (Player) (Object) this;
        // Server lean progress advances only when m_5776_() is false, while body alignment and
        // prone ticking run on every side.
        if (!player.m_9236_().m_5776_()) {
            LeanManager.tickServerLeanProgress(player);
        }
        LeanManager.alignBodyToHead(player);
        ProneManager.tickPlayer(player);
        if (warmc$itemHandler != null) {
            warmc$itemHandler.syncNestedStorages();
        }
    }
}
