/*
 * Runs two scenarios in a started game. In the first, one player dies with a backpack and a
 * plate-eligible chest item, and a second player opens the corpse. The test then checks rendered
 * pixel colours and clicks on the loot screen: plates go into the corpse chest's frames and leave
 * with the chest, and the pack accepts items only below its configured capacity. In the second, an
 * infected player crosses the death threshold, medicine clears infection and the client's fade,
 * and creative mode stops infection from growing.
 */
package com.mivalio.BlockZ;

import static com.mivalio.BlockZ.Survival.*;
import static com.mivalio.BlockZ.util.DayZPlayerStatusManager.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.capability.NestedStorageItemHandler;
import com.mivalio.BlockZ.entity.CorpseEntity;
import com.mivalio.BlockZ.init.ModItems;
import com.mivalio.BlockZ.util.*;
import java.io.File;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import net.minecraftforge.fml.loading.StandInGame;
import org.junit.jupiter.api.Test;

/** The corpse loot screen's locked and plate slots; a cure during the death fade; creative freezes infection. */
class CorpseScreenAndCureTest {
    /**
     * JUnit builds a new test instance for each method, so each test starts its own game in this
     * directory.
     */
    final StandInGame game = StandInGame.start(Path.of("target", "game", "corpse"), "lrtactical");
    /**
     * Opaque ARGB colours compared with rendered pixels: FRAME where a slot frame is drawn, PANEL
     * where the plain background shows.
     */
    static final int FRAME = 0xFF8B8B8B, PANEL = 0xFFC6C6C6;

    @Test
    void corpseScreenLocksPastPackCapacityAndPlatesFollowTheCorpseChest() throws Exception {
        // With 30 pack slots, cells 0 to 29 are open and cell 30 is the first locked one, which
        // the pack-tab checks rely on.
        cfg("general", "backpack_slots", 30);
        BallisticArmorManager.saveEligibleItem(Items.f_42469_, 2);
        var v = game.join("Fallen");
        v.m_6034_(5000.5, 64, 0.5);
        gear(v).setStackInSlot(0, new ItemStack(ModItems.BACKPACK.get()));
        v.m_150109_().f_35975_.set(2, new ItemStack(Items.f_42469_));
        // Damage of 100 kills the player, and the corpse it leaves is looked up among the level's
        // entities.
        v.m_6469_(v.m_269291_().m_269341_(), 100);
        var corpse = (CorpseEntity) v.m_284548_().getAllEntities().stream().filter(CorpseEntity.class::isInstance).findFirst().orElseThrow();
        var t = game.join("Scavenger");
        // Placed one block from the dead player so the looter can interact with the corpse.
        t.m_6034_(5001.5, 64, 0.5);
        var mc = game.clientOf(t);
        corpse.m_6096_(t, InteractionHand.MAIN_HAND);
        var s = mc.f_91080_;
        var menu = t.f_36096_;
        // Gear tab: two plate frames for the corpse's chest; the looter's bare chest shows none.
        var img = mc.renderFrame(0);
        assertEquals(FRAME, img.getRGB(306, 52));
        assertEquals(FRAME, img.getRGB(324, 52));
        assertEquals(PANEL, img.getRGB(306, 70));
        assertEquals(PANEL, img.getRGB(114, 52));
        menu.m_142503_(new ItemStack(ModItems.ARMOR_PLATE.get()));
        // This first click lands where the plate is not taken, so it stays carried; the next click
        // places it.
        s.m_6375_(314, 78, 0);
        assertFalse(menu.m_142621_().m_41619_());
        s.m_6375_(332, 60, 0);
        assertTrue(menu.m_142621_().m_41619_());
        // Corpse slot 9 holds the chest, and its plate inventory now has the plate in slot 1.
        assertSame(ModItems.ARMOR_PLATE.get(), VestPlateInventory.get(corpse.m_8020_(9)).getStackInSlot(1).m_41720_());
        // Taking the chest takes its plates, and the plate frames go with it.
        s.m_6375_(232, 78, 0);
        assertSame(ModItems.ARMOR_PLATE.get(), VestPlateInventory.get(menu.m_142621_()).getStackInSlot(1).m_41720_());
        assertEquals(PANEL, mc.renderFrame(0).getRGB(306, 52));
        // Pack tab, capacity 30, one row down: on screen row 2 cell 29 is open, cell 30 is locked and refuses the apple.
        s.m_6375_(300, 38, 0);
        // Scrolls the pack grid one row down before the open and locked cells are tested.
        s.m_6050_(300, 60, -1);
        menu.m_142503_(new ItemStack(Items.f_42410_));
        s.m_6375_(286, 96, 0);
        assertFalse(menu.m_142621_().m_41619_());
        s.m_6375_(268, 96, 0);
        assertTrue(menu.m_142621_().m_41619_());
        // Slot 29 is the last open cell of a 30-slot pack.
        assertSame(Items.f_42410_, new NestedStorageItemHandler(() -> corpse.m_8020_(0)).getStackInSlot(29).m_41720_());
        img = mc.renderFrame(0);
        ImageIO.write(img, "png", new File("target/corpse_loot_screen.png"));
        assertEquals(FRAME, img.getRGB(260, 88));
        // Masking with 0xFF keeps the blue channel; a value under 0x80 marks a darkened, locked
        // cell.
        assertTrue((img.getRGB(278, 88) & 0xFF) < 0x80);
        assertTrue((img.getRGB(368, 88) & 0xFF) < 0x80);
        s.m_7379_();
        game.leave(t);
    }

    static int px(Minecraft mc) {
        // One fixed pixel is sampled, so a change from the clear baseline shows the death-fade
        // overlay.
        return mc.renderFrame(0).getRGB(125, 220);
    }

    @Test
    void cureDuringTheDeathFadeClearsItAndCreativeFreezesInfection() {
        cfg("temperature", "enable_temperature", false);
        // Progression of 60 per minute adds 1 per second, so 49.5 crosses the threshold of 50
        // within the 80 ticks; zero recovery leaves only the medicine to lower infection.
        cfg("infection", "death_threshold", 50.0, "death_fade_seconds", 10, "infection_progression_per_minute", 60.0,
                "infection_recovery_per_minute", 0.0, "infection_chance_per_hit", 1.0);
        var p = game.join("Doomed");
        var mc = game.clientOf(p);
        game.tick(20);
        // The baseline is taken after 20 ticks, before any infection exists.
        int clear = px(mc);
        setInfected(p, true);
        setInfectionValue(p, 49.5F);
        game.tick(80);
        assertTrue(getInfectionFadeStartTick(p) >= 0);
        assertNotEquals(clear, px(mc));
        for (int i = 0; i < 3; i++) SurvivalWithModsTest.consume(p, "amoxycillin");
        assertFalse(isInfected(p));
        game.tick();
        assertEquals(clear, px(mc));
        // 240 ticks is 12 seconds, longer than the 10-second fade, so a living player shows the
        // cure stopped the death.
        game.tick(240);
        assertTrue(p.m_6084_());

        p.m_143403_(GameType.CREATIVE);
        assertFalse(zombie(p).m_7327_(p) || isInfected(p));
        setInfected(p, true);
        setInfectionValue(p, 30);
        // Sixty creative ticks leave the value at exactly 30.
        game.tick(60);
        assertEquals(30, getInfectionValue(p));
        p.m_143403_(GameType.SURVIVAL);
        game.tick(60);
        // Back in survival, 60 ticks at 1 per second gives about 33; the 1.01 tolerance absorbs
        // tick-boundary drift.
        assertEquals(33, getInfectionValue(p), 1.01);
        game.leave(p);
    }
}
