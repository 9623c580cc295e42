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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tracks which items are registered as drinks and how much thirst each restores.
 *
 * <p>Persisted to {@code <config>/warmc/drink_items.json}, same incremental-save
 * model as {@link BallisticArmorManager}.</p>
 */
public final class DrinkItemManager {
    private static final Map<Item, Float> AMOUNTS = new HashMap<>();
    private static final String FILE_NAME = "drink_items.json";

    static {
        load();
    }

    private DrinkItemManager() {
    }

    /** Thirst restored by {@code item} if it's a registered drink, {@code 0f} otherwise. */
    public static float getThirstAmount(Item item) {
        if (item == null) {
            return 0f;
        }
        // Unregistered items restore zero, matching isRegistered being false.
        Float amount = AMOUNTS.get(item);
        return amount != null ? amount : 0f;
    }

    public static boolean isRegistered(Item item) {
        return item != null && AMOUNTS.containsKey(item);
    }

    /** Registers (or updates) {@code item} as a drink restoring {@code amount} thirst, and persists immediately. */
    public static synchronized boolean saveItem(Item item, float amount) {
        // Non-positive amounts are refused, so a stored amount is always positive unless the file
        // was hand-edited.
        if (item == null || item == Items.f_41852_ || amount <= 0f) {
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
            // Adding to an existing key replaces the old amount, so saving also updates an entry.
            items.addProperty(key.toString(), amount);
            JsonObject root = new JsonObject();
            root.add("items", items);
            Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(root), StandardCharsets.UTF_8);
            // The map changes only after the write succeeds.
            AMOUNTS.put(item, amount);
            return true;
        } catch (Exception ex) {
            BlockZ.LOGGER.error("Failed to save {}", FILE_NAME, ex);
            return false;
        }
    }

    /** Removes {@code item} from the registry and persists immediately; {@code false} if it wasn't registered. */
    public static synchronized boolean removeItem(Item item) {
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
            // Returns false when the id was absent, although the file is still rewritten.
            boolean existed = items.has(key.toString());
            items.remove(key.toString());
            JsonObject root = new JsonObject();
            root.add("items", items);
            Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(root), StandardCharsets.UTF_8);
            AMOUNTS.remove(item);
            return existed;
        } catch (Exception ex) {
            BlockZ.LOGGER.error("Failed to save {}", FILE_NAME, ex);
            return false;
        }
    }

    /**
     * Entries with a bad id, an unknown or air item, or a value that is not a number are skipped
     * on load.
     */
    public static synchronized void load() {
        AMOUNTS.clear();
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
                AMOUNTS.put(item, value.getAsFloat());
            } catch (NumberFormatException ignored) {
            }
        }
    }

    private static JsonObject readItemsObject(Path path) {
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                JsonReader jsonReader = new JsonReader(reader);
                jsonReader.setLenient(true);
                JsonElement element = JsonParser.parseReader(jsonReader);
                if (element != null && element.isJsonObject() && element.getAsJsonObject().has("items")) {
                    JsonElement itemsElement = element.getAsJsonObject().get("items");
                    // Unlike the ballistic armor file, a list-format "items" has no migration here
                    // and reads like an unreadable file.
                    if (itemsElement.isJsonObject()) {
                        return itemsElement.getAsJsonObject();
                    }
                    return null;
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
}
