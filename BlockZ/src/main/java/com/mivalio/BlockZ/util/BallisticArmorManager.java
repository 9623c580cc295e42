package com.mivalio.BlockZ.util;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.mivalio.BlockZ.BlockZ;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public final class BallisticArmorManager {
    private static final Map<Item, Integer> CAPACITIES = new HashMap<>();
    private static final String FILE_NAME = "ballistic_armor.json";

    /**
     * Hard cap on plates one ballistic-armor item can hold, regardless of what
     * any capacity stored in {@code ballistic_armor.json} claims.
     */
    public static final int MAX_PLATE_CAPACITY = 4;

    /**
     * Capacity granted when migrating an old-format {@code "items": [...]} list
     * to the capacity-based format.
     */
    private static final int DEFAULT_MIGRATED_CAPACITY = 4;

    static {
        load();
    }

    private BallisticArmorManager() {
    }

    /**
     * How many armor plates {@code item} can hold; {@code 0} means it can't be
     * plated at all. Listed items use their configured capacity, clamped down to
     * {@link #MAX_PLATE_CAPACITY}; unlisted items get {@link #MAX_PLATE_CAPACITY}
     * if they are a chestplate {@link ArmorItem}, otherwise {@code 0}.
     */
    public static int getPlateCapacity(Item item) {
        // Listed capacities win over the chestplate default, so an entry can also enable non-armor
        // items.
        if (item == null) {
            return 0;
        }
        Integer configured = CAPACITIES.get(item);
        if (configured != null) {
            // A configured value above the hard cap is clamped here; zero or negative values make
            // the item ineligible.
            return Math.min(configured, MAX_PLATE_CAPACITY);
        }
        return (item instanceof ArmorItem armor
                && armor.m_266204_() == ArmorItem.Type.CHESTPLATE)
                ? MAX_PLATE_CAPACITY : 0;
    }

    public static boolean isEligible(Item item) {
        return getPlateCapacity(item) > 0;
    }

    public static synchronized boolean saveEligibleItem(Item item, int maxPlates) {
        // Air and non-positive capacities are rejected; removing an entry uses removeEligibleItem
        // instead.
        if (item == null || item == Items.f_41852_ || maxPlates <= 0) {
            return false;
        }
        // Clamp rather than refuse a larger-than-supported value.
        maxPlates = Math.min(maxPlates, MAX_PLATE_CAPACITY);
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        if (key == null) {
            return false;
        }
        Path configDir = FMLPaths.CONFIGDIR.get().resolve("warmc");
        Path path = configDir.resolve(FILE_NAME);
        try {
            Files.createDirectories(configDir);
            // Reading first preserves other entries, and it also migrates an old list-format file
            // before this write.
            JsonObject items = readItemsObject(path);
            if (items == null) {
                return false;
            }
            items.addProperty(key.toString(), maxPlates);
            JsonObject root = new JsonObject();
            root.add("items", items);
            Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(root), StandardCharsets.UTF_8);
            // The in-memory map is updated only after the file write succeeds, so a failed save
            // leaves both unchanged.
            CAPACITIES.put(item, maxPlates);
            return true;
        } catch (Exception ex) {
            BlockZ.LOGGER.error("Failed to save {}", FILE_NAME, ex);
            return false;
        }
    }

    public static synchronized boolean removeEligibleItem(Item item) {
        if (item == null || item == Items.f_41852_) {
            return false;
        }
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        if (key == null) {
            return false;
        }
        Path configDir = FMLPaths.CONFIGDIR.get().resolve("warmc");
        Path path = configDir.resolve(FILE_NAME);
        try {
            Files.createDirectories(configDir);
            JsonObject items = readItemsObject(path);
            if (items == null) {
                return false;
            }
            // The result reports whether the file had the entry, yet the file is rewritten either
            // way.
            boolean existed = items.has(key.toString());
            items.remove(key.toString());
            JsonObject root = new JsonObject();
            root.add("items", items);
            Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(root), StandardCharsets.UTF_8);
            CAPACITIES.remove(item);
            return existed;
        } catch (Exception ex) {
            BlockZ.LOGGER.error("Failed to save {}", FILE_NAME, ex);
            return false;
        }
    }

    /**
     * Clears and rebuilds from disk, dropping ids that do not parse, are not registered, are air,
     * or whose value is not a number.
     */
    public static synchronized void load() {
        CAPACITIES.clear();
        Path path = FMLPaths.CONFIGDIR.get().resolve("warmc").resolve(FILE_NAME);
        JsonObject items = readItemsObject(path);
        if (items == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : items.entrySet()) {
            ResourceLocation id = ResourceLocation.m_135820_(entry.getKey());
            if (id == null) {
                continue;
            }
            JsonElement value = entry.getValue();
            if (!value.isJsonPrimitive()) {
                continue;
            }
            Item item = ForgeRegistries.ITEMS.getValue(id);
            if (item == null || item == Items.f_41852_) {
                continue;
            }
            // A primitive that is not numeric is skipped like the other bad entries.
            try {
                CAPACITIES.put(item, value.getAsInt());
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Reads the {@code "items"} block as {item_id: capacity}. Transparently
     * migrates the older {@code "items": ["<id>", ...]} list format (no explicit
     * capacity) by assigning {@link #DEFAULT_MIGRATED_CAPACITY} to each id, then
     * persists the converted map back to disk so the migration happens once.
     */
    private static JsonObject readItemsObject(Path path) {
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                JsonReader jsonReader = new JsonReader(reader);
                // Lenient parsing accepts hand-edited files with minor syntax slips.
                jsonReader.setLenient(true);
                JsonElement element = JsonParser.parseReader(jsonReader);
                if (element != null && element.isJsonObject() && element.getAsJsonObject().has("items")) {
                    JsonElement itemsElement = element.getAsJsonObject().get("items");
                    if (itemsElement.isJsonObject()) {
                        return itemsElement.getAsJsonObject();
                    }
                    if (itemsElement.isJsonArray()) {
                        // Old list format - migrate it once: every listed id becomes
                        // capacity-mapped at the default plate count.
                        JsonObject migrated = new JsonObject();
                        for (JsonElement idElement : itemsElement.getAsJsonArray()) {
                            if (idElement.isJsonPrimitive()) {
                                // Non-primitive array entries are skipped; the ids are not checked
                                // against the registry until load.
                                migrated.addProperty(idElement.getAsString(), DEFAULT_MIGRATED_CAPACITY);
                            }
                        }
                        BlockZ.LOGGER.warn("[warmc] Migrated {} old-format {} entries to the new capacity-based format (default capacity {}) - re-run /warmc_ballistic_armor with an explicit capacity on any of these if {} isn't right.", migrated.size(), FILE_NAME, DEFAULT_MIGRATED_CAPACITY, DEFAULT_MIGRATED_CAPACITY);
                        writeItemsObject(path, migrated);
                        return migrated;
                    }
                }
            } catch (Exception ex) {
                BlockZ.LOGGER.error("Failed to read {}", FILE_NAME, ex);
                return null;
            }
        }
        // A missing or unrecognised file yields an empty map. An unreadable one yields null, so
        // a save leaves it as it is.
        return new JsonObject();
    }

    private static void writeItemsObject(Path path, JsonObject items) {
        try {
            Files.createDirectories(path.getParent());
            JsonObject root = new JsonObject();
            root.add("items", items);
            Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(root), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            BlockZ.LOGGER.error("Failed to write migrated {}", FILE_NAME, ex);
        }
    }
}
