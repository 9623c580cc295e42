/*
 * Sends a pitch and yaw from client to server as two floats. Both pass through Mth.m_14036_ and
 * Mth.m_14177_ when built and again when decoded. On the server work queue they are stored as the
 * sending player's aim override.
 */
package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.util.ThirdPersonProjectileAimOverrideManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.network.NetworkEvent;

public class ThirdPersonAimOverrideC2S {
    private final float pitch;
    private final float yaw;

    public ThirdPersonAimOverrideC2S(float pitch, float yaw) {
        this.pitch = Mth.m_14036_(pitch, -90.0F, 90.0F);
        this.yaw = Mth.m_14177_(yaw);
    }

    public static void encode(ThirdPersonAimOverrideC2S msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.pitch);
        buf.writeFloat(msg.yaw);
    }

    public static ThirdPersonAimOverrideC2S decode(FriendlyByteBuf buf) {
        // Java evaluates the arguments left to right, so pitch is read before yaw, matching the
        // order encode writes them.
        return new ThirdPersonAimOverrideC2S(buf.readFloat(), buf.readFloat());
    }

    public static void handle(ThirdPersonAimOverrideC2S msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Sets the override inside enqueueWork; a null sender leaves no override.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                ThirdPersonProjectileAimOverrideManager.setOverride(player, msg.pitch, msg.yaw);
            }
        });
        ctx.setPacketHandled(true);
    }
}
