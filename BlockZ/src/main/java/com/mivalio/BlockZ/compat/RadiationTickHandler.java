/*
 * Counts END-phase server ticks in one static counter and, when the count reaches the configured
 * interval, resets it and runs one radiation pass for the whole server.
 */
package com.mivalio.BlockZ.compat;

import com.mivalio.BlockZ.config.RadiationConfig;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * 访问速率：{@link RadiationConfig#getTickIntervalTicks()}。本 handler 在 END phase 工作、且只在到 interval 时调
 * {@link WufflesRadsCompat#tick} 真正走完一份 rads 同步。
 */
@Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RadiationTickHandler {

    /**
     * Static and never reset outside this handler, so the count carries over for as long as the
     * class stays loaded.
     */
    private static int ticksSincePoll = 0;

    private RadiationTickHandler() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        ticksSincePoll++;
        // With an interval of 20, the pass runs on every 20th END tick; an interval of 1 or less
        // runs it on every tick.
        if (ticksSincePoll < RadiationConfig.getTickIntervalTicks()) return;
        ticksSincePoll = 0;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        WufflesRadsCompat.tick(server);
    }
}
