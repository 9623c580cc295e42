package com.mivalio.BlockZ.util;

import com.mivalio.BlockZ.BlockZ;
import com.mivalio.BlockZ.capability.PlayerBackpackProvider;
import com.mivalio.BlockZ.config.StartingEquipmentConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Fills an empty clothing slot (shirt/pants/shoes) with a random item from the
 * pools configured in {@code starting_equipment.toml}. A slot already holding
 * anything is left alone.
 */
public final class StartingEquipmentManager {
    private static final Random RANDOM = new Random();

    private StartingEquipmentManager() {
    }

    /**
     * A no-op for any clothing slot already holding an item, so a player who
     * still has their clothes keeps them untouched.
     */
    public static void giveMissingStartingClothing(ServerPlayer player) {
        if (!StartingEquipmentConfig.isEnabled()) {
            return;
        }
        player.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK).ifPresent(cap -> {
            ItemStackHandler inventory = cap.getInventory();
            // Backpack slots 8, 9 and 10 hold shirt, pants and shoes.
            fillIfEmpty(inventory, 8, StartingEquipmentConfig.getShirtPool(), "shirt");
            fillIfEmpty(inventory, 9, StartingEquipmentConfig.getPantsPool(), "pants");
            fillIfEmpty(inventory, 10, StartingEquipmentConfig.getShoesPool(), "shoes");
        });
    }

    private static void fillIfEmpty(ItemStackHandler inventory, int slot, List<String> pool, String label) {
        // Any existing stack, even an unrelated item, blocks the fill.
        if (!inventory.getStackInSlot(slot).m_41619_()) {
            return;
        }
        Item picked = pickRandomResolvable(pool, label);
        if (picked != null) {
            inventory.setStackInSlot(slot, new ItemStack(picked));
        }
    }

    /**
     * Shuffles a copy of {@code pool} and returns the first id that actually
     * resolves to a registered, non-air item - so one stale or mistyped id
     * degrades to a different entry from the same list instead of nothing.
     */
    private static Item pickRandomResolvable(List<String> pool, String label) {
        // An empty pool is logged on every call and gives nothing.
        if (pool.isEmpty()) {
            BlockZ.LOGGER.warn("[warmc] Starting {} pool in starting_equipment.toml is empty - no {} will be given.", label, label);
            return null;
        }
        // The shuffle runs on a copy so the configured list is never reordered.
        List<String> shuffled = new ArrayList<>(pool);
        Collections.shuffle(shuffled, RANDOM);
        for (String id : shuffled) {
            ResourceLocation rl = ResourceLocation.m_135820_(id);
            Item item = rl == null ? null : ForgeRegistries.ITEMS.getValue(rl);
            if (item != null && item != Items.f_41852_) {
                return item;
            }
            // Each bad id is logged as it is passed over, and the next entry is tried.
            BlockZ.LOGGER.warn("[warmc] Starting {} pool entry \"{}\" could not be resolved to an item - check starting_equipment.toml.", label, id);
        }
        BlockZ.LOGGER.warn("[warmc] None of the configured starting {} pool entries resolved - no {} will be given.", label, label);
        return null;
    }
}
