/*
 * Exercises the player gear capability end to end inside a StandInGame rooted at target/game/gear.
 * Items are moved with simulated key presses and slot clicks on a player's own client, and the
 * results are read back from the server player's gear handler and, where syncing matters, from the
 * client player's copy. Shared helpers turn a menu slot index into screen pixel coordinates,
 * rewrite one key in a config TOML and reload it, and give registry ids as text. Some checks also
 * render a frame and compare single pixels against fixed colors.
 */
package com.mivalio.BlockZ;

import static com.mivalio.BlockZ.init.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.capability.NestedStorageItemHandler;
import com.mivalio.BlockZ.capability.PlayerBackpackProvider;
import com.mivalio.BlockZ.client.ClientSettings;
import com.mivalio.BlockZ.client.ModKeyBindings;
import com.mivalio.BlockZ.client.gui.*;
import com.mivalio.BlockZ.entity.CorpseEntity;
import com.mivalio.BlockZ.item.ArmorPlateItem;
import com.mivalio.BlockZ.item.BackpackItem;
import com.mivalio.BlockZ.menu.BackpackMenu;
import com.mivalio.BlockZ.menu.CorpseLootMenu;
import com.mivalio.BlockZ.util.BallisticArmorManager;
import com.mivalio.BlockZ.util.ClothingUnlockManager;
import com.mivalio.BlockZ.util.VestPlateInventory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.StandInGame;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The gear capability, its screens and the starting clothing, driven by keys, clicks, logins and deaths. */
class GearTest {
    static {
        // Each run starts from the default config files.
        try (var files = Files.walk(Path.of("target", "game", "gear"))) {
            // Deletes in reverse path order so every file and subdirectory goes before the
            // directory holding it; a missing directory on the first run throws inside the try and
            // is ignored.
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (Exception e) {
        }
    }

    /**
     * Each test instance gets its own game over the folder the static block emptied.
     */
    private final StandInGame game = StandInGame.start(Path.of("target", "game", "gear"));

    /**
     * Works for a server or a client player alike; resolve().get() throws if the capability is
     * absent, and the returned handler is the live one, so setStackInSlot on it changes the worn
     * gear directly.
     */
    static ItemStackHandler gear(Player p) {
        return p.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK).resolve().get().getInventory();
    }

    /**
     * Calls m_7249_ with true and then false before running one client tick, and the tests then
     * expect the matching screen to be open.
     */
    static void press(KeyMapping key, Minecraft mc) {
        key.m_7249_(true);
        key.m_7249_(false);
        mc.tick();
    }

    /**
     * Looks the field up on AbstractContainerScreen itself, not on a subclass; callers pass
     * f_97735_ and f_97736_ and use them as the screen's left and top origin. A wrong name throws
     * NoSuchFieldException.
     */
    static int field(Object screen, String name) throws Exception {
        var f = AbstractContainerScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(screen);
    }

    /** A left click in the middle of menu slot idx on the open screen, shift held or not. */
    static void click(Minecraft mc, int idx, boolean shift) throws Exception {
        AbstractContainerScreen<?> s = (AbstractContainerScreen<?>) mc.f_91080_;
        Slot slot = s.m_6262_().f_38839_.get(idx);
        // Slot positions are relative to the screen origin, and the added 8 reaches the middle of
        // the slot: with left 125 and a slot at x 8, the click lands at x 141.
        int x = field(s, "f_97735_") + slot.f_40220_ + 8, y = field(s, "f_97736_") + slot.f_40221_ + 8;
        // The flag is set only around this click and put back to false, so later clicks and key
        // presses are not treated as shifted.
        Screen.shiftDown = shift;
        // Minecraft.runAs runs the call in this client's context, since each joined player has its
        // own Minecraft.
        Minecraft.runAs(mc, () -> s.m_6375_(x, y, 0));
        Screen.shiftDown = false;
    }

    /**
     * Replaces the value on every line that starts with the key, keeping its indentation and " = "
     * through group 1. Matcher.quoteReplacement keeps a $ or backslash in the value literal. A key
     * that matches no line leaves the file unchanged, and the configs are reloaded either way.
     */
    void cfg(String file, String key, String value) throws Exception {
        Path p = FMLPaths.CONFIGDIR.get().resolve("warmc/" + file + ".toml");
        Files.writeString(p, Files.readString(p).replaceAll("(?m)^(\\s*" + key + " = ).*$", "$1" + Matcher.quoteReplacement(value)));
        game.reloadConfigs();
    }

    /**
     * Gives a registry name such as warmc:shirt_3, which the clothing tests compare as text.
     */
    static String id(ItemStack s) {
        return ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString();
    }

    @Test
    void armorScreen() throws Exception {
        // Registers Items.f_42469_ as a plate-carrying item with capacity 2 before the player
        // joins.
        BallisticArmorManager.saveEligibleItem(Items.f_42469_, 2);
        ServerPlayer sp = game.join("Armor");
        Minecraft mc = game.clientOf(sp);
        Inventory inv = sp.m_150109_();
        // Fills hotbar slots 0-6, which become menu slots 43 (vest) through 49 (rags).
        Item[] hotbar = {VEST.get(), Items.f_42469_, ARMOR_PLATE.get(), ARMOR_PLATE.get(), ARMOR_PLATE.get(), BACKPACK.get(), RAGS.get()};
        for (int i = 0; i < hotbar.length; i++) inv.m_6836_(i, new ItemStack(hotbar[i]));
        press(ModKeyBindings.OPEN_GEAR, mc);
        assertInstanceOf(ArmorScreen.class, mc.f_91080_);
        // Hotbar slot k is menu slot 43 + k; gear slots: 4 vest, 3 chest, 5 gloves, 7 backpack, 12-15 plates.
        click(mc, 43, true);
        assertSame(VEST.get(), gear(sp).getStackInSlot(1).m_41720_());
        assertSame(VEST.get(), gear(mc.f_91074_).getStackInSlot(1).m_41720_());
        assertTrue(inv.m_8020_(40).m_41619_(), "a shift-click passes over the empty offhand");
        // The second item goes to inventory slot 38, the chest armor slot of the vanilla player
        // inventory.
        click(mc, 44, true);
        assertSame(Items.f_42469_, inv.m_8020_(38).m_41720_());
        // Rags picked up are refused by the gloves slot and a free plate slot.
        click(mc, 49, false);
        click(mc, 5, false);
        click(mc, 12, false);
        // The carried stack is read from the server menu, so the rags never left the cursor, and
        // gear slot 2 stays empty.
        assertSame(RAGS.get(), sp.f_36096_.m_142621_().m_41720_());
        assertTrue(gear(sp).getStackInSlot(2).m_41619_());
        // Clicking the emptied hotbar slot 49 puts the rags back, so the cursor is empty for the
        // shift-clicks that follow.
        click(mc, 49, false);
        // With the chest item worn and capacity 2, the first two plates fill plate slots and the
        // third stays in hotbar slot 4.
        for (int k = 45; k <= 47; k++) click(mc, k, true);
        // Capacity 2: the third plate finds no open plate slot; ArmorPlateManager's reader sees the two.
        assertSame(ARMOR_PLATE.get(), inv.m_8020_(4).m_41720_());
        // The plates are stored on the chest item itself and read back through VestPlateInventory
        // from inventory slot 38.
        ItemStackHandler plates = VestPlateInventory.get(inv.m_8020_(38));
        assertEquals(2, plates.getSlots());
        assertTrue(ArmorPlateItem.isFunctional(plates.getStackInSlot(0)) && ArmorPlateItem.isFunctional(plates.getStackInSlot(1)));
        // A backpack that holds something cannot be taken off, by click or shift-click.
        click(mc, 48, true);
        ItemStack pack = gear(sp).getStackInSlot(0);
        assertSame(BACKPACK.get(), pack.m_41720_());
        // Puts one item into the pack's own storage through a handler that reads the worn stack,
        // so the pack no longer counts as empty.
        new NestedStorageItemHandler(() -> pack).insertItem(0, new ItemStack(Items.f_42410_), false);
        click(mc, 7, true);
        click(mc, 7, false);
        // assertSame checks that the very same stack instance is still worn, not an equal copy,
        // and the empty cursor shows the plain click picked nothing up.
        assertSame(pack, gear(sp).getStackInSlot(0));
        assertTrue(sp.f_36096_.m_142621_().m_41619_());

        // Frame 0 is also written to target/armor_screen.png for inspection. The pixel checks
        // assume a fixed origin of 125, 37 for this screen.
        var image = mc.renderFrame(0);
        new File("target").mkdirs();
        ImageIO.write(image, "png", new File("target/armor_screen.png"));
        int left = 125, top = 37;
        // Pixel (216, 46) lies on the first plate position, (152, 64) on the vest slot, and (216,
        // 64) on a plate position past capacity 2, which must not show the frame color.
        assertEquals(0xFF8B8B8B, image.getRGB(left + 91, top + 9), "live plate frame");
        assertEquals(0xFF8B8B8B, image.getRGB(left + 27, top + 27), "vest frame");
        assertEquals(0xFFC6C6C6, image.getRGB(left + 91, top + 27), "no frame past capacity");

        // Shift-clicking the worn vest out puts it in inventory slot 8 even though hotbar slot 0
        // is free again, and clears gear slot 1 on both sides.
        click(mc, 4, true);
        assertTrue(gear(sp).getStackInSlot(1).m_41619_());
        assertTrue(gear(mc.f_91074_).getStackInSlot(1).m_41619_());
        assertEquals(VEST.get(), inv.m_8020_(8).m_41720_());
        mc.f_91080_.m_7379_();
    }

    @Test
    void backpackScreen() throws Exception {
        // 40 is not a multiple of 9, so the menu gets five rows of 9 and the last five slots are
        // locked.
        cfg("general", "backpack_slots", "40");
        ServerPlayer sp = game.join("Packer");
        Minecraft mc = game.clientOf(sp);
        // Both the server and the client copies get the pack, so the screen opened from the client
        // and the server menu agree.
        gear(sp).setStackInSlot(0, new ItemStack(BACKPACK.get()));
        gear(mc.f_91074_).setStackInSlot(0, new ItemStack(BACKPACK.get()));
        sp.m_150109_().m_6836_(0, new ItemStack(Items.f_42410_, 5));
        press(ModKeyBindings.OPEN_BACKPACK, mc);
        BackpackScreen screen = assertInstanceOf(BackpackScreen.class, mc.f_91080_);
        BackpackMenu menu = screen.m_6262_();
        assertEquals(40, menu.getBackpackCapacity());
        // 45 backpack slots (5 × 9, covering capacity 40) plus 36 player slots, counted on the
        // server menu.
        assertEquals(45 + 36, sp.f_36096_.f_38839_.size());
        // Hotbar 0 is menu slot 45 + 27.
        click(mc, 72, true);
        ItemStack pack = gear(sp).getStackInSlot(0);
        assertTrue(BackpackItem.hasStoredItems(pack));
        assertEquals(5, new NestedStorageItemHandler(() -> pack).getStackInSlot(0).m_41613_());
        assertEquals(5, menu.f_38839_.get(0).m_7993_().m_41613_());
        // Menu slot 40 is the first index past capacity 40 (slots 0-39), so it must refuse the
        // item.
        assertFalse(sp.f_36096_.f_38839_.get(40).m_5857_(new ItemStack(Items.f_42410_)));
        // Merging into the stored stack grows it in place; the item's NBT must follow.
        sp.m_150109_().m_6836_(1, new ItemStack(Items.f_42410_, 3));
        click(mc, 73, true);
        // The merged count 5 + 3 = 8 must be readable through pack::m_41777_, not only through the
        // menu slot's stack.
        assertEquals(8, new NestedStorageItemHandler(pack::m_41777_).getStackInSlot(0).m_41613_());

        // One scroll step of -1 at (200, 100) moves the view down one row: slot 9, the first of
        // row 1, is drawn at y 8, and slot 0 is moved to y -10000, off the screen.
        Minecraft.runAs(mc, () -> screen.m_6050_(200, 100, -1));
        assertEquals(1, menu.getScrollRow());
        assertEquals(8, menu.f_38839_.get(9).f_40221_);
        assertEquals(-10000, menu.f_38839_.get(0).f_40221_);
        Minecraft.runAs(mc, () -> screen.m_6050_(200, 100, -1));
        // After the second step the top visible row is backpack row 2.
        var image = mc.renderFrame(0);
        // Visible row 2 is backpack row 4: slots 36-39 open, 40-44 locked.
        int left = field(screen, "f_97735_"), top = field(screen, "f_97736_");
        // x = left + 8 + 3 × 18 + 1 is inside column 3, and y = top + 44 + 1 is inside visible row
        // 2 (8 + 2 × 18 = 44); column 3 of backpack row 4 is slot 39, the last open one.
        assertEquals(0xFF8B8B8B, image.getRGB(left + 8 + 3 * 18 + 1, top + 44 + 1));
        // Column 4 is slot 40. Its blue channel must be below 0x80, and the failure message shows
        // the pixel value.
        int locked = image.getRGB(left + 8 + 4 * 18 + 1, top + 44 + 1);
        assertTrue((locked & 0xFF) < 0x80, Integer.toHexString(locked));
        // Two steps of +1 scroll back to the top row.
        Minecraft.runAs(mc, () -> screen.m_6050_(200, 100, 1));
        Minecraft.runAs(mc, () -> screen.m_6050_(200, 100, 1));
        assertEquals(0, menu.getScrollRow());

        // Shift-clicking backpack slot 0 sends all 8 items to inventory slot 8 and leaves the pack
        // empty.
        click(mc, 0, true);
        assertEquals(8, sp.m_150109_().m_8020_(8).m_41613_());
        assertFalse(BackpackItem.hasStoredItems(pack));
        mc.f_91080_.m_7379_();
        // A lowered capacity hides but keeps what lies past it, and the pack still counts as full.
        IItemHandler h = new NestedStorageItemHandler(() -> pack);
        // Slot 35 exists at capacity 40 but not at 27.
        h.insertItem(35, new ItemStack(Items.f_42410_), false);
        cfg("general", "backpack_slots", "27");
        // At 27 the same handler reports 27 slots and reads slot 35 as empty, yet the stored item
        // is kept. After one item is inserted and extracted at slot 0, the pack still has stored
        // items, and raising the capacity back to 40 shows the item in slot 35 again.
        assertEquals(27, h.getSlots());
        assertTrue(h.getStackInSlot(35).m_41619_());
        h.insertItem(0, new ItemStack(Items.f_41905_), false);
        h.extractItem(0, 1, false);
        assertTrue(BackpackItem.hasStoredItems(pack));
        cfg("general", "backpack_slots", "40");
        assertSame(Items.f_42410_, h.getStackInSlot(35).m_41720_());

        // A pack from the warmc:backpacks tag, put on in the gear screen, opens with the configured slots.
        Item duffel = new Item(new Item.Properties().m_41487_(1));
        // Registers a plain item with stack size 1 in an outside namespace at test time.
        ForgeRegistries.ITEMS.register(new ResourceLocation("otherpacks", "duffel"), duffel);
        ServerPlayer t = game.join("Tagged");
        Minecraft tc = game.clientOf(t);
        t.m_150109_().m_6836_(0, new ItemStack(duffel));
        press(ModKeyBindings.OPEN_GEAR, tc);
        // The first plain click picks the item up from hotbar 0, and the second places it into the
        // backpack slot, menu slot 7.
        click(tc, 43, false);
        click(tc, 7, false);
        assertSame(duffel, gear(t).getStackInSlot(0).m_41720_());
        tc.f_91080_.m_7379_();
        press(ModKeyBindings.OPEN_BACKPACK, tc);
        BackpackScreen tagged = assertInstanceOf(BackpackScreen.class, tc.f_91080_);
        // The capacity comes from the config value of 40 set above.
        assertEquals(40, tagged.m_6262_().getBackpackCapacity());
        // Pixel (left + 9, top + 9) lies inside backpack slot 0 and must show the open-slot frame
        // color.
        assertEquals(0xFF8B8B8B, tc.renderFrame(0).getRGB(field(tagged, "f_97735_") + 9, field(tagged, "f_97736_") + 9));
        tc.f_91080_.m_7379_();
    }

    @Test
    void itemHandlerListsWornBackpackContents() throws Exception {
        // With 27 slots, the player handler lists 36 inventory slots followed by 27 backpack
        // slots.
        cfg("general", "backpack_slots", "27");
        ServerPlayer a = game.join("Lender"), b = game.join("Borrower");
        ItemStack pack = new ItemStack(BACKPACK.get());
        gear(a).setStackInSlot(0, pack);
        IItemHandler items = a.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().get();
        // The assertions come after one tick, once the worn pack shows up in the handler.
        game.tick();
        assertEquals(36 + 27, items.getSlots());
        // Index 40 is backpack slot 4 (40 - 36). An empty remainder means all 4 items went in; one
        // is then taken out, leaving 3.
        assertTrue(items.insertItem(40, new ItemStack(Items.f_42410_, 4), false).m_41619_());
        assertEquals(1, items.extractItem(40, 1, false).m_41613_());
        // The contents live in the backpack item and travel with it.
        gear(b).setStackInSlot(0, pack.m_41777_());
        gear(a).setStackInSlot(0, ItemStack.f_41583_);
        game.tick();
        // The same handler object shrinks back to 36 after a tick, so it reads the worn gear live.
        assertEquals(36, items.getSlots());
        IItemHandler other = b.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().get();
        assertEquals(3, other.getStackInSlot(40).m_41613_());
    }

    @Test
    void corpseLootScreen() throws Exception {
        ServerPlayer sp = game.join("Looter");
        Minecraft mc = game.clientOf(sp);
        // The corpse is built from the player, filled at slot 0 and added to the level; the tick
        // lets the client see it before the menu opens.
        CorpseEntity corpse = new CorpseEntity(sp.m_284548_(), sp);
        corpse.m_6836_(0, new ItemStack(Items.f_42410_, 7));
        sp.m_284548_().m_7967_(corpse);
        sp.m_150109_().m_6836_(0, new ItemStack(Items.f_41905_, 2));
        game.tick();
        // The buffer carries the entity id so that the client side can find the same corpse for
        // its menu.
        NetworkHooks.openScreen(sp, new SimpleMenuProvider((id, inv, p) -> new CorpseLootMenu(id, inv, corpse), Component.m_237113_("Corpse")),
                buf -> buf.writeInt(corpse.m_19879_()));
        CorpseLootScreen screen = assertInstanceOf(CorpseLootScreen.class, mc.f_91080_);
        int n = corpse.m_6643_();
        // The menu reports n container slots, one for each corpse slot; the player's 27 main slots
        // and then its 9 hotbar slots follow them.
        assertEquals(n, screen.m_6262_().getContainerSlotCount());
        click(mc, 0, true);
        // The 7 items land in inventory slot 8, and corpse slot 0 is emptied.
        assertEquals(7, sp.m_150109_().m_8020_(8).m_41613_());
        assertTrue(corpse.m_8020_(0).m_41619_());
        // Menu slot n + 27 is hotbar slot 0. Shift-clicking it fills corpse slot 0, which the
        // previous move emptied.
        click(mc, n + 27, true);
        assertSame(Items.f_41905_, corpse.m_8020_(0).m_41720_());
        assertTrue(screen.m_6262_().f_38839_.get(n + 27).m_7993_().m_41619_());
        mc.f_91080_.m_7379_();
    }

    @Test
    void settingsToggleIsStoredSentBackAndRulesPickup() throws Exception {
        // The client flag starts false, so a later true can only come from the click and, after
        // the relog, from the server.
        ClientSettings.manualPickupEnabled = false;
        ServerPlayer sp = game.join("Picky");
        Minecraft mc = game.clientOf(sp);
        sp.m_6034_(sp.m_20185_() + 30, sp.m_20186_(), sp.m_20189_());
        press(ModKeyBindings.OPEN_SETTINGS, mc);
        SettingsScreen screen = assertInstanceOf(SettingsScreen.class, mc.f_91080_);
        // The toggle sits at (123, 115), 180 x 20, in the 427 x 240 window.
        Minecraft.runAs(mc, () -> screen.m_6375_(150, 120, 0));
        assertTrue(((net.minecraft.client.gui.components.Button) screen.m_6702_().get(0)).m_6035_().getString().contains("pickup_manual"));
        // The server-side capability already holds the new mode after the click.
        assertTrue(sp.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK).resolve().get().isManualPickupEnabled());
        // The item is spawned at the player's position. In manual mode it survives two ticks, and
        // once m_20260_(true) is set, one tick is enough for it to be gone.
        ItemEntity item = new ItemEntity(sp.m_9236_(), sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), new ItemStack(Items.f_42410_));
        item.m_32010_(0);
        sp.m_9236_().m_7967_(item);
        game.tick(2);
        assertTrue(item.m_6084_());
        sp.m_20260_(true);
        game.tick();
        assertFalse(item.m_6084_());

        game.leave(sp);
        // The client flag is reset before rejoining, so a true afterwards must come from the mode
        // saved with the player and sent on login.
        ClientSettings.manualPickupEnabled = false;
        sp = game.join("Picky");
        assertTrue(ClientSettings.manualPickupEnabled);
        assertTrue(sp.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK).resolve().get().isManualPickupEnabled());
        // The mode is the player's own and outlives a death that drops the gear.
        sp.m_6469_(sp.m_269291_().m_269341_(), 1000);
        sp = game.respawn(sp);
        assertTrue(sp.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK).resolve().get().isManualPickupEnabled());
    }

    @Test
    void startingClothingOnJoinAndAfterDeath() throws Exception {
        ServerPlayer sp = game.join("Fresh");
        String[] kinds = {"shirt", "pants", "shoes"};
        for (int i = 0; i < 3; i++) {
            // Gear slots 8, 9 and 10 hold shirt, pants and shoes, each with an id of the form
            // warmc:<kind>_<digits>, and the client copy must hold the same ids.
            assertTrue(id(gear(sp).getStackInSlot(8 + i)).matches("warmc:" + kinds[i] + "_\\d+"));
            assertEquals(id(gear(sp).getStackInSlot(8 + i)), id(gear(game.clientOf(sp).f_91074_).getStackInSlot(8 + i)));
        }
        // The shirt pool keeps one resolvable entry, and the pants pool has none.
        cfg("starting_equipment", "shirt_pool", "[\"warmc:nope\", \"warmc:shirt_3\"]");
        cfg("starting_equipment", "pants_pool", "[\"warmc:nope\"]");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is captured only around the death and respawn, and it is restored in finally even
        // if they throw.
        System.setErr(new PrintStream(log, true));
        try {
            sp.m_6469_(sp.m_269291_().m_269341_(), 1000);
            sp = game.respawn(sp);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("\"warmc:nope\" could not be resolved"), log.toString());
        // Only the resolvable shirt can be chosen, the pants slot stays empty, and shoes still
        // come from their own pool.
        assertEquals("warmc:shirt_3", id(gear(sp).getStackInSlot(8)));
        assertTrue(gear(sp).getStackInSlot(9).m_41619_());
        assertFalse(gear(sp).getStackInSlot(10).m_41619_());
        assertEquals("warmc:shirt_3", id(gear(game.clientOf(sp).f_91074_).getStackInSlot(8)));

        // Kept clothing is left as it is.
        sp.m_9236_().m_46469_().m_46170_(GameRules.f_46133_, true, null);
        // With the game rule switched on, the worn SHIRT survives the death instead of being
        // replaced by shirt_3. The rule is switched off again only after the respawn.
        gear(sp).setStackInSlot(8, new ItemStack(SHIRT.get()));
        sp.m_6469_(sp.m_269291_().m_269341_(), 1000);
        sp = game.respawn(sp);
        sp.m_9236_().m_46469_().m_46170_(GameRules.f_46133_, false, null);
        assertSame(SHIRT.get(), gear(sp).getStackInSlot(8).m_41720_());
    }

    @Test
    void clothingIsGivenOnceAndKeptAcrossRelogAndEndExit() throws Exception {
        ServerPlayer sp = game.join("Relog");
        Minecraft mc = game.clientOf(sp);
        String shoes = id(gear(sp).getStackInSlot(10)), shirt = id(gear(sp).getStackInSlot(8));
        // The shirt taken off in the gear screen lands in the inventory, which is saved with the player.
        press(ModKeyBindings.OPEN_GEAR, mc);
        // Menu slot 8 is the worn shirt, and shift-clicking it moves it to inventory slot 8.
        click(mc, 8, true);
        mc.f_91080_.m_7379_();
        game.leave(sp);
        sp = game.join("Relog");
        // After the relog the shirt slot stays empty, so clothing is not handed out again on a
        // later login.
        assertTrue(gear(sp).getStackInSlot(8).m_41619_());
        assertEquals(shirt, id(sp.m_150109_().m_8020_(8)));
        assertEquals(shoes, id(gear(sp).getStackInSlot(10)));
        // Leaving the End is no death: gear moves over and nothing is refilled.
        sp = game.server.m_6846_().m_11236_(sp, true);
        assertTrue(gear(sp).getStackInSlot(8).m_41619_());
        assertEquals(shoes, id(gear(sp).getStackInSlot(10)));

        // Disabled only for this one join and switched back right away.
        cfg("starting_equipment", "enable_random_starting_clothing", "false");
        ServerPlayer bare = game.join("Bare");
        cfg("starting_equipment", "enable_random_starting_clothing", "true");
        assertTrue(gear(bare).getStackInSlot(10).m_41619_());
    }

    @Test
    void pocketSlotsFollowShirtAndPants() {
        ServerPlayer sp = game.join("Pockets");
        ItemStackHandler g = gear(sp);
        g.setStackInSlot(8, ItemStack.f_41583_);
        g.setStackInSlot(9, ItemStack.f_41583_);
        // With both garments off there are 9 pocket slots; pants add 9 for 18, and the shirt adds
        // another 9 for 27.
        assertEquals(9, ClothingUnlockManager.getUnlockedPocketSlots(sp));
        g.setStackInSlot(9, new ItemStack(PANTS.get()));
        assertEquals(18, ClothingUnlockManager.getUnlockedPocketSlots(sp));
        g.setStackInSlot(8, new ItemStack(SHIRT.get()));
        assertEquals(27, ClothingUnlockManager.getUnlockedPocketSlots(sp));
    }
}
