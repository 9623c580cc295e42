// Stand-in for the host: the Wuffles loot orchestrator's radiation API; a run sets each player's rads.
package com.wuffles.lootorchestrator.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class RadiationApi {
    /** Stand-in state: current rads per player. */
    public static final Map<UUID, Double> RADS = new HashMap<>();
    /** Providers of extra slots the mod checks for hazmat gear, in registration order. */
    public static final List<Function<Player, List<ItemStack>>> HAZMAT_SLOT_PROVIDERS = new ArrayList<>();

    private RadiationApi() {}

    public static void registerHazmatSlotProvider(Function<Player, List<ItemStack>> provider) {
        HAZMAT_SLOT_PROVIDERS.add(provider);
    }

    public static double getCurrentRads(ServerPlayer player) {
        return RADS.getOrDefault(player.m_20148_(), 0.0);
    }
}
