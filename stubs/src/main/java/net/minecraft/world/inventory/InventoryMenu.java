// Stand-in for the host: Minecraft's InventoryMenu (the player's own menu, container id 0).
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;

/**
 * Armor and off-hand slots draw no empty-slot icon, and armor can always be taken off, unlike
 * Minecraft, which shows outline sprites and holds Curse of Binding items. Shift-click never
 * routes items to the off hand, while Minecraft sends shields there.
 */
public class InventoryMenu extends AbstractContainerMenu {
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    public InventoryMenu(Inventory inv, boolean active, Player owner) {
        super(null, 0);
        // Crafting is not rebuilt; slots 0-4 (result and 2x2 grid) only keep vanilla's slot numbering.
        SimpleContainer craft = new SimpleContainer(5);
        m_38897_(new Slot(craft, 0, 154, 28));
        for (int i = 0; i < 4; i++) m_38897_(new Slot(craft, 1 + i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        for (int i = 0; i < 4; i++) {
            EquipmentSlot type = ARMOR[i];
            m_38897_(new Slot(inv, 39 - i, 8, 8 + i * 18) {
                @Override
                public int m_6641_() { return 1; }

                @Override
                public boolean m_5857_(ItemStack stack) { return slotOf(stack) == type; }
            });
        }
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) m_38897_(new Slot(inv, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inv, col, 8 + col * 18, 142));
        m_38897_(new Slot(inv, 40, 77, 62));
    }

    private static EquipmentSlot slotOf(ItemStack stack) {
        return stack.m_41720_() instanceof Equipable e ? e.m_40402_() : null;
    }

    @Override
    public boolean m_6875_(Player player) { return true; }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        int armor = -1;
        for (int i = 0; i < 4; i++) if (ARMOR[i] == slotOf(stack)) armor = 5 + i;
        boolean ok;
        if (index < 9) ok = m_38903_(stack, 9, 45, false);
        else if (armor >= 0 && !f_38839_.get(armor).m_6657_()) ok = m_38903_(stack, armor, armor + 1, false);
        else if (index < 36) ok = m_38903_(stack, 36, 45, false);
        else if (index < 45) ok = m_38903_(stack, 9, 36, false);
        else ok = m_38903_(stack, 9, 45, false);
        if (!ok) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        if (stack.m_41613_() == copy.m_41613_()) return ItemStack.f_41583_;
        slot.m_142406_(player, stack);
        return copy;
    }
}
