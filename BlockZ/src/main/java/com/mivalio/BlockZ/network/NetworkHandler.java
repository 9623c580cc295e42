/*
 * Builds the mod's single SimpleChannel, registers every packet on it, and keeps server config in
 * charge of clients. On login the night darkness and radiation settings go to that one player;
 * reloading either of those config files sends them to every player; on client logout the synced
 * values are cleared so the client's own files apply again. register() must run before any send,
 * and both sides must call it with the same order of add calls, because packet ids come from a
 * counter in call order.
 */
package com.mivalio.BlockZ.network;

import com.mivalio.BlockZ.compat.WufflesRadsCompat;
import com.mivalio.BlockZ.config.NightDarknessConfig;
import com.mivalio.BlockZ.config.RadiationConfig;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's one channel, and the server-authoritative config sync: night darkness and radiation
 * tint settings go to each player on login and to everyone when a config file is reloaded.
 */
@Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NetworkHandler {
    /**
     * Client and server each offer this string and accept the other only on an exact match, so
     * changing it makes the two sides refuse each other.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * The three lambdas are the version this side sends, the test applied to a client's version
     * and the test applied to a server's version, all plain equality with "1".
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("warmc", "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    private static final NetworkDirection TO_CLIENT = NetworkDirection.PLAY_TO_CLIENT;
    private static final NetworkDirection TO_SERVER = NetworkDirection.PLAY_TO_SERVER;
    /**
     * Shared counter: the fourteen add calls in register() get ids 0 through 13 in order, so
     * reordering, inserting or removing one shifts every later id on both sides.
     */
    private static int nextId = 0;

    private NetworkHandler() {}

    /**
     * Direction is fixed per packet, so a packet arriving from the wrong side is not accepted for
     * it.
     */
    public static void register() {
        add(InfectionSymptomS2C.class, TO_CLIENT, InfectionSymptomS2C::encode, InfectionSymptomS2C::decode, InfectionSymptomS2C::handle);
        add(OpenBackpackMenuC2S.class, TO_SERVER, OpenBackpackMenuC2S::encode, OpenBackpackMenuC2S::decode, OpenBackpackMenuC2S::handle);
        add(RadsSyncS2C.class, TO_CLIENT, RadsSyncS2C::encode, RadsSyncS2C::decode, RadsSyncS2C::handle);
        add(SetPickupModeC2S.class, TO_SERVER, SetPickupModeC2S::encode, SetPickupModeC2S::decode, SetPickupModeC2S::handle);
        // This packet and SyncRadiationConfigS2C decode through a constructor that takes the
        // buffer, which fits the decoder's Function shape.
        add(SyncNightDarknessConfigS2C.class, TO_CLIENT, SyncNightDarknessConfigS2C::encode, SyncNightDarknessConfigS2C::new, SyncNightDarknessConfigS2C::handle);
        add(SyncPickupModeS2C.class, TO_CLIENT, SyncPickupModeS2C::encode, SyncPickupModeS2C::decode, SyncPickupModeS2C::handle);
        add(SyncRadiationConfigS2C.class, TO_CLIENT, SyncRadiationConfigS2C::encode, SyncRadiationConfigS2C::new, SyncRadiationConfigS2C::handle);
        add(TemperatureSyncS2C.class, TO_CLIENT, TemperatureSyncS2C::encode, TemperatureSyncS2C::decode, TemperatureSyncS2C::handle);
        add(ThirdPersonAimOverrideC2S.class, TO_SERVER, ThirdPersonAimOverrideC2S::encode, ThirdPersonAimOverrideC2S::decode, ThirdPersonAimOverrideC2S::handle);
        add(SyncBackpackS2C.class, TO_CLIENT, SyncBackpackS2C::encode, SyncBackpackS2C::decode, SyncBackpackS2C::handle);
        add(SyncPlayerStatusS2C.class, TO_CLIENT, SyncPlayerStatusS2C::encode, SyncPlayerStatusS2C::decode, SyncPlayerStatusS2C::handle);
        add(SetLeanProneC2S.class, TO_SERVER, SetLeanProneC2S::encode, SetLeanProneC2S::decode, SetLeanProneC2S::handle);
        add(SyncLeanProneS2C.class, TO_CLIENT, SyncLeanProneS2C::encode, SyncLeanProneS2C::decode, SyncLeanProneS2C::handle);
        add(OpenArmorMenuC2S.class, TO_SERVER, OpenArmorMenuC2S::encode, OpenArmorMenuC2S::decode, OpenArmorMenuC2S::handle);
    }

    private static <M> void add(Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                                Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // consumerMainThread makes the channel run each decoded message's handler on the receiving
        // side's main thread.
        CHANNEL.messageBuilder(type, nextId++, direction).encoder(encoder).decoder(decoder).consumerMainThread(handler).add();
    }

    /**
     * Both configs are always sent together, night darkness first; the radiation packet carries
     * the tint value that WufflesRadsCompat returns or its fallback.
     */
    private static void sendConfigs(PacketDistributor.PacketTarget target) {
        CHANNEL.send(target, new SyncNightDarknessConfigS2C());
        CHANNEL.send(target, new SyncRadiationConfigS2C(WufflesRadsCompat.getTintFullRadsOrFallback()));
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only a server-side player gets the configs, and only that player, through the PLAYER
        // target.
        if (event.getEntity() instanceof ServerPlayer sp) {
            sendConfigs(PacketDistributor.PLAYER.with(() -> sp));
        }
    }

    /**
     * Separate nested class because ModConfigEvent is posted on the mod bus while the outer class
     * listens on the game bus.
     */
    @Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ConfigReload {
        private ConfigReload() {}

        @SubscribeEvent
        public static void onReload(ModConfigEvent.Reloading event) {
            String file = event.getConfig().getFileName();
            // Matched on the file name's ending; reloading any other config file sends nothing,
            // and reloading either of these two resends both.
            if (file.endsWith("night_darkness.toml") || file.endsWith("radiation.toml")) {
                // ALL with no argument targets every connected player, so everyone gets the new
                // values at once.
                sendConfigs(PacketDistributor.ALL.noArg());
            }
        }
    }

    /**
     * Client only, so these config classes' synced values are cleared only on the side that
     * received them.
     */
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
