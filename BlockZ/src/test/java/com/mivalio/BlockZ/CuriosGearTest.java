/*
 * Drives the gear screen with Curios loaded, using the curios handler of a live player to inspect
 * results. The first test fills the hotbar, opens the gear screen by key and clicks three hotbar
 * cells into gear. It checks that each gear slot gets its item and that Curios slots receive
 * marked mirror copies, while a curio worn directly is never touched. The second test checks each
 * clothing slot against one item it takes and one it refuses.
 */
package com.mivalio.BlockZ;

import static com.mivalio.BlockZ.GearTest.*;
import static com.mivalio.BlockZ.init.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mivalio.BlockZ.client.ModKeyBindings;
import com.mivalio.BlockZ.compat.CuriosIntegration;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.StandInGame;
import net.minecraftforge.items.IItemHandlerModifiable;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** The armor screen with Curios present (test tags: bow in curios:back, arrow in body, snowball in head). */
class CuriosGearTest {
    /**
     * A new instance per test method gives each test its own game.
     */
    final StandInGame game = StandInGame.start(Path.of("target", "game", "curios-gear"), "curios");

    static IItemHandlerModifiable curio(Player p, String type) {
        // Fails the test with an exception if the player has no Curios inventory or no handler of
        // this type.
        return CuriosApi.getCuriosInventory(p).resolve().get().getStacksHandler(type).get().getStacks();
    }

    static boolean mirror(ItemStack s) {
        // Mirror copies carry this boolean tag; a stack with no tag counts as a real item.
        return s.m_41782_() && s.m_41783_().m_128471_("warmc_curios_mirror");
    }

    @Test
    void gearSlotsMirrorIntoCuriosSlots() throws Exception {
        ServerPlayer sp = game.join("Curio");
        Minecraft mc = game.clientOf(sp);
        ItemStack worn = new ItemStack(Items.f_42452_);
        // A curio worn directly, not through gear, which must survive every gear change below.
        curio(sp, "head").setStackInSlot(0, worn);
        assertSame(worn, CuriosIntegration.getEquippedDirect(sp, "head"));
        Item[] hotbar = {Items.f_42411_, Items.f_42412_, Items.f_42452_};
        for (int i = 0; i < 3; i++) sp.m_150109_().m_6836_(i, new ItemStack(hotbar[i]));
        // Inventory index 40 is the offhand.
        sp.m_150109_().m_6836_(40, new ItemStack(Items.f_42410_));
        press(ModKeyBindings.OPEN_GEAR, mc);
        // Menu slots 43 to 45 are the hotbar cells holding the three items.
        for (int k = 43; k <= 45; k++) click(mc, k, true);
        // Gear slots 0 (backpack), 1 (vest) and 3 (mask) take what the Curios slot types accept.
        for (int i = 0; i < 3; i++) assertSame(hotbar[i], gear(sp).getStackInSlot(new int[] {0, 1, 3}[i]).m_41720_());
        ItemStack back = curio(sp, "back").getStackInSlot(0), body = curio(sp, "body").getStackInSlot(0);
        // The Curios back slot gets a marked copy, while the gear slot keeps the unmarked
        // original.
        assertTrue(back.m_150930_(Items.f_42411_) && mirror(back) && !mirror(gear(sp).getStackInSlot(0)));
        assertTrue(body.m_150930_(Items.f_42412_) && mirror(body));
        // The head curio stays the same object even though gear slot 3 received an item of the
        // same kind.
        assertSame(worn, curio(sp, "head").getStackInSlot(0));
        // Taking gear off clears its mirror but never the real curio.
        click(mc, 7, true);
        click(mc, 1, true);
        assertTrue(curio(sp, "back").getStackInSlot(0).m_41619_());
        assertSame(worn, curio(sp, "head").getStackInSlot(0));
        // After those clicks the body mirror is still present; the click on slot 4 below removes
        // it.
        assertTrue(mirror(curio(sp, "body").getStackInSlot(0)));
        click(mc, 4, false);
        assertTrue(curio(sp, "body").getStackInSlot(0).m_41619_());
        mc.f_91080_.m_7379_();
    }

    @Test
    void clothingSlotsTakeTheirKind() throws Exception {
        ServerPlayer sp = game.join("Dresser");
        Minecraft mc = game.clientOf(sp);
        // Empties gear slots 8 to 10 so each clothing slot starts empty.
        for (int i = 8; i <= 10; i++) gear(sp).setStackInSlot(i, ItemStack.f_41583_);
        press(ModKeyBindings.OPEN_GEAR, mc);
        // Menu slots: 0 helmet, 1 mask, 8 shirt, 10 pants, 11 shoes.
        Object[][] cases = {{0, HAT, MASK}, {0, Items.f_42468_, SHIRT}, {1, MASK, SHIRT}, {1, HAT, GLOVES},
                {8, SHIRT, PANTS}, {10, PANTS, SHOES}, {11, SHOES, SHIRT}};
        // Each case lists a menu slot, an item it must take and an item it must refuse.
        for (Object[] c : cases) {
            int slot = (int) c[0];
            for (int k = 1; k <= 2; k++) {
                Object o = c[k];
                // Cases mix plain items and registry objects, so the latter are resolved first.
                sp.m_150109_().m_6836_(0, new ItemStack(o instanceof Item i ? i : ((net.minecraftforge.registries.RegistryObject<Item>) o).get()));
                click(mc, 43, false);
                click(mc, slot, false);
                // The carried stack is empty only when the slot took the item, which should happen
                // only for the first item.
                assertEquals(k == 1, sp.f_36096_.m_142621_().m_41619_(), slot + " " + o);
                // Clicking the slot and then the hotbar cell again puts the item back in hotbar
                // slot 0 for the next pass.
                click(mc, slot, false);
                click(mc, 43, false);
            }
        }
        mc.f_91080_.m_7379_();
    }
}
