package com.mivalio.BlockZ.client.darkness;

import com.mivalio.BlockZ.config.NightDarknessConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffects;

/**
 * How dark the night is on this client right now, from the (server-synced) night darkness config
 * and the client level's time of day.
 */
public final class ClientNightDarknessState {
    private static final RenderState OFF = new RenderState(false, 0.0F);

    private ClientNightDarknessState() {
    }

    /** strength: share of light taken away, 0 (none) up to the config's max intensity. */
    public record RenderState(boolean enabled, float strength) {
    }

    /**
     * Returns OFF when the config is off, no level is loaded, or the strength comes out at zero,
     * so enabled is true only with a strength above zero. floorMod wraps the time into 0..23999
     * even for negative values: 37000 becomes 13000.
     */
    public static RenderState getRenderState(float partialTicks) {
        if (!NightDarknessConfig.isEnabled()) return OFF;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return OFF;
        float strength = strengthAt(Math.floorMod(level.m_46468_(), 24000L) + partialTicks);
        return strength > 0.0F ? new RenderState(true, strength) : OFF;
    }

    /**
     * None before the ramp start, rising linearly to the max by full start, held until full end,
     * and falling linearly to none by ramp end. Each ramp branch is only reached when its end lies
     * past its start, so neither division can be by zero.
     */
    private static float strengthAt(float time) {
        int rampStart = NightDarknessConfig.getRampStart();
        int fullStart = NightDarknessConfig.getFullStart();
        int fullEnd = NightDarknessConfig.getFullEnd();
        int rampEnd = NightDarknessConfig.getRampEnd();
        float max = NightDarknessConfig.getMaxIntensity();
        if (time < rampStart || time >= rampEnd) return 0.0F;
        // With rampStart 13000, fullStart 14000 and max 0.8, time 13500 gives 0.8 × 500 / 1000 =
        // 0.4.
        if (time < fullStart) return max * (time - rampStart) / (fullStart - rampStart);
        if (time < fullEnd) return max;
        return max * (rampEnd - time) / (rampEnd - fullEnd);
    }

    /** Night vision lifts the darkness entirely. */
    public static boolean isNightVisionImmune() {
        // With no local player, as before a world is joined, nobody is immune.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && player.m_21023_(MobEffects.f_19611_);
    }
}
