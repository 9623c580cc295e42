/*
 * Checks that loading the mod in a StandInGame leaves its registry entries, config files, event
 * subscribers, network channel and player capability hook in place. The registry lookups and file
 * checks run first. A player then joins so that a packet and the item-handler capability can be
 * exercised on a live player.
 */
package com.mivalio.BlockZ;

import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.capability.BlockZPlayerItemHandler;
import com.mivalio.BlockZ.client.RadiationClientState;
import com.mivalio.BlockZ.client.event.ThirdPersonProjectileAimEvents;
import com.mivalio.BlockZ.event.InfectionManager;
import com.mivalio.BlockZ.network.NetworkHandler;
import com.mivalio.BlockZ.network.RadsSyncS2C;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.StandInGame;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The mod loaded through the stand-in exactly as the example loads it. */
class ModLoadingTest {
    /**
     * Rooted at target/game/loading, a folder separate from the ones the other test classes use.
     */
    private final StandInGame game = StandInGame.start(Path.of("target", "game", "loading"));

    @Test
    void registriesConfigsSubscribersChannelAndMixinsAreInPlace() {
        assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("warmc", "fracture")));
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation("warmc", "dayz_zombie")));
        assertTrue(ForgeRegistries.MENU_TYPES.containsKey(new ResourceLocation("warmc", "armor")));
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("warmc", "rags")));
        // Each of the seven names must exist as the regular file config/warmc/<name>.toml, and the
        // name is the failure message.
        for (String name : new String[] {"infection", "temperature", "radiation", "night_darkness", "starting_equipment", "general", "dayz_zombie"}) {
            assertTrue(Files.isRegularFile(FMLPaths.CONFIGDIR.get().resolve("warmc").resolve(name + ".toml")), name);
        }
        // The aim events subscribed under a wrong mod id before.
        assertTrue(game.subscribers.contains(ThirdPersonProjectileAimEvents.class));
        assertTrue(game.subscribers.contains(InfectionManager.class));

        ServerPlayer player = game.join("Loader");
        // The client state is read right after send, with no tick in between, so the packet must
        // already be handled when send returns.
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new RadsSyncS2C(321.0));
        assertEquals(321.0, RadiationClientState.getCurrentRads(), 1e-9);
        // MixinPlayer answers the unsided item-handler query.
        assertInstanceOf(BlockZPlayerItemHandler.class, player.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().orElseThrow());
    }
}
