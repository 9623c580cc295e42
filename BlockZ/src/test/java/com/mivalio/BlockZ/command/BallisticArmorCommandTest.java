/*
 * Checks the operator command that sets how many plate slots a held item gives as chest armor,
 * through the JSON file it writes and the armor screen the client draws. A list-format file is
 * written before the game starts, so the mod's first read meets the old format. The tests then run
 * the command as a player holding an item. They read back the file, the last chat message and the
 * plate frames rendered. All tests share one game, one operator and one file.
 */
package com.mivalio.BlockZ.command;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivalio.BlockZ.menu.ArmorMenu;
import com.mivalio.BlockZ.network.NetworkHandler;
import com.mivalio.BlockZ.network.OpenArmorMenuC2S;
import com.mivalio.BlockZ.util.BallisticArmorManager;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.StandInGame;
import org.junit.jupiter.api.Test;

class BallisticArmorCommandTest {
    static final Path DIR = Path.of("target", "game", "command"), FILE = DIR.resolve("config/warmc/ballistic_armor.json");
    static StandInGame game;
    static ServerPlayer op;

    static {
        try {
            // An old list-format file, present before the mod first reads it.
            Files.createDirectories(FILE.getParent());
            // Plain names with no capacities; the migration test expects 4 for each.
            Files.writeString(FILE, "{\"items\": [\"minecraft:stone\", \"minecraft:bow\"]}");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        game = StandInGame.start(DIR);
        op = game.join("Op");
        // Level 2 passes the command's check; the guest at level 1 does not.
        op.permissionLevel = 2;
    }

    static JsonObject items() throws Exception {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject().getAsJsonObject("items");
    }

    static int run(ServerPlayer p, Item held, String args) {
        // null stands for an empty hand, which the command answers with the no_item message.
        p.m_21008_(InteractionHand.MAIN_HAND, held == null ? ItemStack.f_41583_ : new ItemStack(held));
        p.shownMessages.clear();
        return Commands.run(p, "/warmc_ballistic_armor " + args);
    }

    static String last(ServerPlayer p) {
        return p.shownMessages.get(p.shownMessages.size() - 1).getString();
    }

    /** Plate slots the armor screen (opened as the gear key does) shows with this item worn as chest armor. */
    static int screenPlates(Item chest) {
        op.m_150109_().m_6836_(38, new ItemStack(chest));
        Minecraft mc = game.clientOf(op);
        // Sent from the operator's client, as the gear key would, so the server opens the menu
        // rather than the test.
        Minecraft.runAs(mc, () -> NetworkHandler.CHANNEL.sendToServer(new OpenArmorMenuC2S()));
        assertInstanceOf(ArmorMenu.class, mc.f_91074_.f_36096_);
        // Plate frames (2x2 at 90/108, 8/26 in a 176x166 panel centred in 427x240) have a dark corner; no frame leaves the grey panel.
        BufferedImage img = mc.renderFrame(0);
        int n = 0;
        // Samples one pixel above and left of each frame: for i = 3 that is (125 + 89 + 18, 37 + 7
        // + 18) = (232, 62). Any colour but the panel grey counts as a plate.
        for (int i = 0; i < 4; i++) if (img.getRGB(125 + 89 + i % 2 * 18, 37 + 7 + i / 2 * 18) != 0xFFC6C6C6) n++;
        // Closes the menu so the next call opens a fresh one.
        op.m_6915_();
        return n;
    }

    @Test
    void operatorListsHeldItemWithClampedCapacityAndRemovesIt() throws Exception {
        assertEquals(0, screenPlates(Items.f_42410_));
        // 9 is above the cap, so the file, the message and the screen all show 4.
        assertEquals(1, run(op, Items.f_42410_, "9"));
        assertEquals(4, items().get("minecraft:apple").getAsInt());
        assertEquals("msg.warmc.ballistic_armor_saved[minecraft:apple, 4]", last(op));
        assertEquals(4, screenPlates(Items.f_42410_));
        assertEquals(1, run(op, Items.f_42410_, "2"));
        assertEquals(2, items().get("minecraft:apple").getAsInt());
        assertEquals(2, screenPlates(Items.f_42410_));

        assertEquals(1, run(op, Items.f_42410_, "remove"));
        assertFalse(items().has("minecraft:apple"));
        assertEquals("msg.warmc.ballistic_armor_removed[minecraft:apple]", last(op));
        assertEquals(0, screenPlates(Items.f_42410_));
        // Removing an item that is not listed returns 0 with its own message.
        assertEquals(0, run(op, Items.f_42410_, "remove"));
        assertEquals("msg.warmc.ballistic_armor_not_listed[minecraft:apple]", last(op));
    }

    @Test
    void nonOperatorBadCapacityAndEmptyHandAreRefused() throws Exception {
        ServerPlayer guest = game.join("Guest");
        guest.permissionLevel = 1;
        // Level 1 fails the requirement, so both forms are refused.
        assertEquals(0, run(guest, Items.f_42589_, "3"));
        assertEquals(0, run(guest, Items.f_42589_, "remove"));
        // Brigadier refuses capacities below 1 before the command runs.
        for (String bad : new String[] {"0", "-1"}) {
            assertEquals(0, run(op, Items.f_42589_, bad));
            assertTrue(last(op).startsWith("Integer must not be less than 1"), last(op));
        }
        // A word fails parsing and an empty argument leaves the command incomplete; both end in 0.
        assertEquals(0, run(op, Items.f_42589_, "x"));
        assertEquals(0, run(op, Items.f_42589_, ""));
        assertEquals(0, run(op, null, "3"));
        assertEquals("msg.warmc.ballistic_armor_no_item", last(op));
        assertFalse(items().has("minecraft:potion"));
    }

    @Test
    void oldListFileIsMigratedThenCommandRewritesItsEntry() throws Exception {
        // By this point the file holds an object, and each old entry got 4.
        assertEquals(4, screenPlates(Items.f_41905_));
        JsonObject migrated = items();
        assertEquals(4, migrated.get("minecraft:stone").getAsInt());
        assertEquals(4, migrated.get("minecraft:bow").getAsInt());
        assertEquals(1, run(op, Items.f_41905_, "1"));
        assertEquals(1, items().get("minecraft:stone").getAsInt());
        assertEquals(4, items().get("minecraft:bow").getAsInt());
        assertEquals(1, screenPlates(Items.f_41905_));
    }

    @Test
    void wordCapacityIsSkippedAndBrokenFileIsNotOverwritten() throws Exception {
        String before = Files.readString(FILE);
        try {
            // A word capacity is skipped on load, while the numeric entry beside it still counts.
            Files.writeString(FILE, "{\"items\": {\"minecraft:apple\": \"lots\", \"minecraft:snowball\": 3}}");
            BallisticArmorManager.load();
            assertEquals(3, screenPlates(Items.f_42452_));
            String broken = "{\"items\": {\"minecraft:snowball\" 3}}";
            Files.writeString(FILE, broken);
            // Saving over an unparsable file fails and leaves its text unchanged, as the check
            // below shows.
            assertEquals(0, run(op, Items.f_42410_, "2"));
            assertEquals("msg.warmc.ballistic_armor_save_failed[minecraft:apple]", last(op));
            assertEquals(broken, Files.readString(FILE));
        } finally {
            // Restored and reloaded in finally, so other tests see the file as before.
            Files.writeString(FILE, before);
            BallisticArmorManager.load();
        }
    }
}
