/*
 * Sends the player's third-person camera aim, as pitch and yaw, to the server in a
 * ThirdPersonAimOverrideC2S packet when a main-hand projectile item is used, and keeps resending
 * it each client tick while that item stays in use. Both paths end in the three-argument
 * sendAimOverride, which records the tick and the angles it sent in static fields. The tick
 * handler compares against those fields to throttle resends, and it clears hasLastAim whenever use
 * stops or camera aim does not apply. Angles come from ThirdPersonShootAimHelper: a target point
 * is resolved first, then converted to angles from the player.
 */
package com.mivalio.BlockZ.client.event;

import com.mivalio.BlockZ.client.camera.ThirdPersonShootAimHelper;
import com.mivalio.BlockZ.network.NetworkHandler;
import com.mivalio.BlockZ.network.ThirdPersonAimOverrideC2S;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.EggItem;
import net.minecraft.world.item.EnderpearlItem;
import net.minecraft.world.item.ExperienceBottleItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.LingeringPotionItem;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.item.SplashPotionItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 第三人称投射物瞄准同步：
 * - 在使用物品瞬间发送当前第三人称瞄准角。
 * - 按住使用期间也周期同步，避免开弓/拉弓中途视角变化导致服务端发射方向滞后。
 */
@Mod.EventBusSubscriber(modid = "warmc", value = Dist.CLIENT)
public final class ThirdPersonProjectileAimEvents {
    private static int lastAimSyncTick = Integer.MIN_VALUE;
    private static float lastAimPitch = 0.0F;
    private static float lastAimYaw = 0.0F;
    /**
     * False means there is no baseline to compare against, so the next tick with valid angles
     * sends no matter how few ticks have passed.
     */
    private static boolean hasLastAim = false;

    private ThirdPersonProjectileAimEvents() {
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Level level = event.getLevel();
        // Stops unless level.f_46443_ is true.
        if (!level.f_46443_) {
            return;
        }
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Skips events whose entity is not the local player.
        if (player == null || event.getEntity() != player) {
            return;
        }

        ItemStack stack = event.getItemStack();
        if (!shouldSendAimOverride(stack.m_41720_())) {
            return;
        }

        // The one-argument overload checks camera aim and resolves angles itself, because this
        // path has not done so yet.
        sendAimOverride(player);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Clearing hasLastAim here makes the first tick of a new use send at once.
        if (player == null || !player.m_6117_() || player.m_7655_() != InteractionHand.MAIN_HAND) {
            hasLastAim = false;
            return;
        }

        ItemStack usingStack = player.m_21211_();
        if (!shouldSendAimOverride(usingStack.m_41720_())) {
            hasLastAim = false;
            return;
        }

        if (!ThirdPersonShootAimHelper.shouldUseThirdPersonCameraAim(mc, player)) {
            hasLastAim = false;
            return;
        }

        Vec3 aimTarget = ThirdPersonShootAimHelper.resolveThirdPersonAimTarget(mc, player, 1.0F, 256.0D);
        // A null target returns without clearing hasLastAim, so the old baseline stays for the
        // next tick.
        if (aimTarget == null) {
            return;
        }

        ThirdPersonShootAimHelper.AimAngles aimAngles = ThirdPersonShootAimHelper.resolveAimAnglesFromPlayerToTarget(player, aimTarget);
        if (aimAngles == null) {
            return;
        }

        // With the last send at tick 40, tick 41 gives a gap of 1 and skips unless pitch or yaw
        // moved more than 0.25 (for example, pitch going from 10.0 to 10.3). Tick 42 gives a gap
        // of 2 and sends anyway.
        boolean tickRefresh = (player.f_19797_ - lastAimSyncTick) >= 2;
        boolean angleChanged = !hasLastAim
                || Math.abs(aimAngles.pitch() - lastAimPitch) > 0.25F
                || Math.abs(aimAngles.yaw() - lastAimYaw) > 0.25F;
        if (!tickRefresh && !angleChanged) {
            return;
        }

        sendAimOverride(player, aimAngles.pitch(), aimAngles.yaw());
    }

    /**
     * The instanceof checks also accept subclasses of these item types.
     */
    private static boolean shouldSendAimOverride(Item item) {
        return item instanceof BowItem
                || item instanceof CrossbowItem
                || item instanceof TridentItem
                || item instanceof SnowballItem
                || item instanceof EggItem
                || item instanceof EnderpearlItem
                || item instanceof ExperienceBottleItem
                || item instanceof SplashPotionItem
                || item instanceof LingeringPotionItem;
    }

    /**
     * Resolves the aim fresh and sends without any throttle.
     */
    private static void sendAimOverride(LocalPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        if (!ThirdPersonShootAimHelper.shouldUseThirdPersonCameraAim(mc, player)) {
            return;
        }

        Vec3 aimTarget = ThirdPersonShootAimHelper.resolveThirdPersonAimTarget(mc, player, 1.0F, 256.0D);
        if (aimTarget == null) {
            return;
        }

        ThirdPersonShootAimHelper.AimAngles aimAngles = ThirdPersonShootAimHelper.resolveAimAnglesFromPlayerToTarget(player, aimTarget);
        if (aimAngles == null) {
            return;
        }

        sendAimOverride(player, aimAngles.pitch(), aimAngles.yaw());
    }

    private static void sendAimOverride(LocalPlayer player, float pitch, float yaw) {
        NetworkHandler.CHANNEL.sendToServer(new ThirdPersonAimOverrideC2S(pitch, yaw));
        // These values are the baseline the tick handler's throttle compares against, so they are
        // set only after a packet has gone out.
        lastAimSyncTick = player.f_19797_;
        lastAimPitch = pitch;
        lastAimYaw = yaw;
        hasLastAim = true;
    }
}
