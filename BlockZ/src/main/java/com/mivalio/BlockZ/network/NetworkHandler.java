package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.compat.WufflesRadsCompat;
import com.mivalio.BlockZ.config.NightDarknessConfig;
import com.mivalio.BlockZ.config.RadiationConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's one channel, and the server-authoritative config sync: night darkness and radiation
 * tint settings go to each player on login and to everyone when a config file is reloaded.
 */
@Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("warmc", "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    private NetworkHandler() {}

    public static void register() {
        int id = 0;
        CHANNEL.messageBuilder(InfectionSymptomS2C.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(InfectionSymptomS2C::encode).decoder(InfectionSymptomS2C::decode).consumerMainThread(InfectionSymptomS2C::handle).add();
        CHANNEL.messageBuilder(OpenBackpackMenuC2S.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(OpenBackpackMenuC2S::encode).decoder(OpenBackpackMenuC2S::decode).consumerMainThread(OpenBackpackMenuC2S::handle).add();
        CHANNEL.messageBuilder(RadsSyncS2C.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(RadsSyncS2C::encode).decoder(RadsSyncS2C::decode).consumerMainThread(RadsSyncS2C::handle).add();
        CHANNEL.messageBuilder(SetPickupModeC2S.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SetPickupModeC2S::encode).decoder(SetPickupModeC2S::decode).consumerMainThread(SetPickupModeC2S::handle).add();
        CHANNEL.messageBuilder(SyncNightDarknessConfigS2C.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncNightDarknessConfigS2C::encode).decoder(SyncNightDarknessConfigS2C::new).consumerMainThread(SyncNightDarknessConfigS2C::handle).add();
        CHANNEL.messageBuilder(SyncPickupModeS2C.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncPickupModeS2C::encode).decoder(SyncPickupModeS2C::decode).consumerMainThread(SyncPickupModeS2C::handle).add();
        CHANNEL.messageBuilder(SyncRadiationConfigS2C.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncRadiationConfigS2C::encode).decoder(SyncRadiationConfigS2C::new).consumerMainThread(SyncRadiationConfigS2C::handle).add();
        CHANNEL.messageBuilder(TemperatureSyncS2C.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(TemperatureSyncS2C::encode).decoder(TemperatureSyncS2C::decode).consumerMainThread(TemperatureSyncS2C::handle).add();
        CHANNEL.messageBuilder(ThirdPersonAimOverrideC2S.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ThirdPersonAimOverrideC2S::encode).decoder(ThirdPersonAimOverrideC2S::decode).consumerMainThread(ThirdPersonAimOverrideC2S::handle).add();
    }

    private static void sendConfigs(PacketDistributor.PacketTarget target) {
        CHANNEL.send(target, new SyncNightDarknessConfigS2C());
        CHANNEL.send(target, new SyncRadiationConfigS2C(WufflesRadsCompat.getTintFullRadsOrFallback()));
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            sendConfigs(PacketDistributor.PLAYER.with(() -> sp));
        }
    }

    @Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ConfigReload {
        private ConfigReload() {}

        @SubscribeEvent
        public static void onReload(ModConfigEvent.Reloading event) {
            String file = event.getConfig().getFileName();
            if (file.endsWith("night_darkness.toml") || file.endsWith("radiation.toml")) {
                sendConfigs(PacketDistributor.ALL.noArg());
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "warmc", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ClientDisconnect {
        private ClientDisconnect() {}

        /** Back on the client's own files once it leaves the server. */
        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            NightDarknessConfig.clearSyncedValues();
            RadiationConfig.clearSyncedValues();
        }
    }
}
