/*
 * Builds an equipment screen that puts the player's vanilla armor and offhand slots beside
 * clothing and backpack slots held in the player's backpack capability, a 2x2 grid of plate slots
 * stored inside the chest armor item, and the usual 36 inventory slots. Slots are added in a fixed
 * order, equipment first, so m_7648_ can treat every index below the slot count minus 36 as
 * equipment. Each mask, vest, gloves, backpack, shirt, pants and shoes slot calls syncSlot after
 * its contents change. On the server, syncSlot passes the stack to Curios and sends a
 * SyncBackpackS2C packet to that player; on the client it does nothing.
 */
package com.mivalio.BlockZ.menu;

import com.mojang.datafixers.util.Pair;
import com.mivalio.BlockZ.BlockZ;
import com.mivalio.BlockZ.capability.NestedStorageItemHandler;
import com.mivalio.BlockZ.capability.PlayerBackpack;
import com.mivalio.BlockZ.capability.PlayerBackpackProvider;
import com.mivalio.BlockZ.compat.CuriosIntegration;
import com.mivalio.BlockZ.init.ModMenus;
import com.mivalio.BlockZ.item.ArmorPlateItem;
import com.mivalio.BlockZ.item.BackpackItem;
import com.mivalio.BlockZ.item.ClothingItem;
import com.mivalio.BlockZ.network.NetworkHandler;
import com.mivalio.BlockZ.network.SyncBackpackS2C;
import com.mivalio.BlockZ.util.BallisticArmorManager;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.network.PacketDistributor;

public class ArmorMenu extends AbstractContainerMenu implements StorageRefreshableMenu {
    public static final int IMAGE_WIDTH = 176;
    public static final int IMAGE_HEIGHT = 166;
    /**
     * The player whose inventory and capability back the slots; syncSlot, the Curios checks and
     * the plate capacity lookup all read it.
     */
    private final Player player;

    public ArmorMenu(int containerId, Inventory inv) {
        super(ModMenus.ARMOR.get(), containerId);
        this.player = inv.f_35978_;

        // If the player lacks the capability, the slots are backed by a new ItemStackHandler of
        // PlayerBackpack.SLOTS that only this menu holds, so anything placed there is not stored
        // on the player.
        IItemHandler capHandler = player.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK)
                .map(cap -> cap.getInventory())
                .orElse(new ItemStackHandler(PlayerBackpack.SLOTS));

        // Armor, clothing and plate slots
        addEquipmentSlots(inv, capHandler);

        // Player inventory (main + hotbar)
        addPlayerInventorySlots(inv);
    }

    private void addEquipmentSlots(Inventory inv, IItemHandler capHandler) {
        // Vanilla armor slots are mixed with clothing slots from the capability.
        // Mapping: 0 -> Backpack, 1 -> Vest, 2 -> Gloves, 3 -> Mask, 8 -> Shirt, 9 -> Pants, 10 -> Shoes

        // Helmet (Vanilla)
        m_38897_(new Slot(inv, 39, 8, 8) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // The helmet slot takes anything that equips to the head, and also HAT clothing.
                if (canEquip(stack, EquipmentSlot.HEAD)) return true;
                return stack.m_41720_() instanceof ClothingItem c && c.getType() == ClothingItem.ClothingType.HAT;
            }
            @Override
            public int m_6641_() { return 1; }
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() {
                return vanillaIcon("empty_armor_slot_helmet");
            }
        });

        // Mask (Slot 3) - Right of Helmet
        m_38897_(new SlotItemHandler(capHandler, 3, 26, 8) {
            @Override
            public int m_6641_() { return 1; }
            @Override
            public boolean m_5857_(ItemStack stack) {
                // Checks run in order: head-equipable items, then items Curios accepts in its
                // "head" slot, then MASK or HAT clothing. A hat therefore fits both this slot and
                // the helmet slot.
                if (canEquip(stack, EquipmentSlot.HEAD)) return true;
                if (CuriosIntegration.supportsSlot(player, stack, "head")) return true;
                if (stack.m_41720_() instanceof ClothingItem c) {
                    return c.getType() == ClothingItem.ClothingType.MASK || c.getType() == ClothingItem.ClothingType.HAT;
                }
                return false;
            }
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() { return warmcIcon("mask_empty"); }
            @Override
            public void m_5852_(ItemStack stack) {
                // Syncing happens after super.m_5852_ so that the packet carries the stack that
                // was just stored.
                super.m_5852_(stack);
                syncSlot(3, stack);
            }
            @Override
            public void m_6654_() {
                // m_7648_ calls m_6654_ when part of a stack is left behind, so this re-sync reads
                // the slot's current item rather than a passed-in stack.
                super.m_6654_();
                syncSlot(3, m_7993_());
            }
        });

        // Offhand (Vanilla)
        m_38897_(new Slot(inv, 40, 44, 8) {
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() { return vanillaIcon("empty_armor_slot_shield"); }
        });

        // Chestplate (Vanilla) - Left
        m_38897_(new Slot(inv, 38, 8, 26) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return canEquip(stack, EquipmentSlot.CHEST);
            }
            @Override
            public int m_6641_() { return 1; }
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() {
                return vanillaIcon("empty_armor_slot_chestplate");
            }
        });

        // Vest (Slot 1) - Right
        m_38897_(new SlotItemHandler(capHandler, 1, 26, 26) {
            @Override
            public int m_6641_() { return 1; }
            @Override
            public boolean m_5857_(ItemStack stack) {
                // The vest slot takes VEST clothing or anything Curios accepts in its "body" slot.
                if (stack.m_41720_() instanceof ClothingItem c && c.getType() == ClothingItem.ClothingType.VEST) return true;
                return CuriosIntegration.supportsSlot(player, stack, "body");
            }
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() { return warmcIcon("vest_empty"); }
            @Override
            public void m_5852_(ItemStack stack) {
                super.m_5852_(stack);
                syncSlot(1, stack);
            }
            @Override
            public void m_142406_(Player player, ItemStack stack) {
                // After a take, syncSlot is given an empty stack directly rather than reading the
                // slot.
                super.m_142406_(player, stack);
                syncSlot(1, ItemStack.f_41583_);
            }
            @Override
            public void m_6654_() {
                super.m_6654_();
                syncSlot(1, m_7993_());
            }
        });

        // Gloves (Slot 2) - Far Right
        m_38897_(new SlotItemHandler(capHandler, 2, 44, 26) {
            @Override
            public int m_6641_() { return 1; }
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof ClothingItem c && c.getType() == ClothingItem.ClothingType.GLOVES;
            }
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() { return warmcIcon("gloves_empty"); }
            @Override
            public void m_5852_(ItemStack stack) {
                super.m_5852_(stack);
                syncSlot(2, stack);
            }
            @Override
            public void m_6654_() {
                super.m_6654_();
                syncSlot(2, m_7993_());
            }
        });

        // Leggings (Vanilla)
        m_38897_(new Slot(inv, 37, 8, 44) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return canEquip(stack, EquipmentSlot.LEGS);
            }
            @Override
            public int m_6641_() { return 1; }
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() {
                return vanillaIcon("empty_armor_slot_leggings");
            }
        });

        // Backpack (Slot 0)
        m_38897_(new SlotItemHandler(capHandler, 0, 26, 44) {
            @Override
            public int m_6641_() { return 1; }
            @Override
            public boolean m_5857_(ItemStack stack) {
                // Accepts BackpackItem, anything tagged DayZInventoryMenu.BACKPACKS, or anything
                // Curios accepts in its "back" slot.
                return stack.m_41720_() instanceof BackpackItem 
                    || stack.m_204117_(DayZInventoryMenu.BACKPACKS)
                    || CuriosIntegration.supportsSlot(player, stack, "back");
            }
            @Override
            public boolean m_8010_(Player player) {
                // A backpack that still holds items cannot be taken off
                return !BackpackItem.hasStoredItems(this.m_7993_());
            }
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() { return warmcIcon("backpack_empty"); }
            @Override
            public void m_5852_(ItemStack stack) {
                super.m_5852_(stack);
                syncSlot(0, stack);
            }
            @Override
            public void m_142406_(Player player, ItemStack stack) {
                super.m_142406_(player, stack);
                // The empty stack is reported even though m_8010_ only allows a take when the
                // backpack holds nothing.
                syncSlot(0, ItemStack.f_41583_);
            }
            @Override
            public void m_6654_() {
                super.m_6654_();
                syncSlot(0, this.m_7993_());
            }
        });

        // Shirt (Slot 8)
        m_38897_(new SlotItemHandler(capHandler, 8, 44, 44) {
            @Override
            public int m_6641_() { return 1; }
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof ClothingItem c && c.getType() == ClothingItem.ClothingType.SHIRT;
            }
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() { return warmcIcon("shirt_empty"); }
            @Override
            public void m_5852_(ItemStack stack) {
                super.m_5852_(stack);
                syncSlot(8, stack);
            }
            @Override
            public void m_142406_(Player player, ItemStack stack) {
                super.m_142406_(player, stack);
                syncSlot(8, ItemStack.f_41583_);
            }
            @Override
            public void m_6654_() {
                super.m_6654_();
                syncSlot(8, m_7993_());
            }
        });

        // Boots (Vanilla)
        m_38897_(new Slot(inv, 36, 8, 62) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return canEquip(stack, EquipmentSlot.FEET);
            }
            @Override
            public int m_6641_() { return 1; }
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() {
                return vanillaIcon("empty_armor_slot_boots");
            }
        });

        // Pants (Slot 9) - Middle
        m_38897_(new SlotItemHandler(capHandler, 9, 26, 62) {
            @Override
            public int m_6641_() { return 1; }
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof ClothingItem c && c.getType() == ClothingItem.ClothingType.PANTS;
            }
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() { return warmcIcon("pants_empty"); }
            @Override
            public void m_5852_(ItemStack stack) {
                super.m_5852_(stack);
                syncSlot(9, stack);
            }
            @Override
            public void m_142406_(Player player, ItemStack stack) {
                super.m_142406_(player, stack);
                syncSlot(9, ItemStack.f_41583_);
            }
            @Override
            public void m_6654_() {
                super.m_6654_();
                syncSlot(9, m_7993_());
            }
        });

        // Shoes (Slot 10) - Right
        m_38897_(new SlotItemHandler(capHandler, 10, 44, 62) {
            @Override
            public int m_6641_() { return 1; }
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof ClothingItem c && c.getType() == ClothingItem.ClothingType.SHOES;
            }
            @Override
            public Pair<ResourceLocation, ResourceLocation> m_7543_() { return warmcIcon("shoes_empty"); }
            @Override
            public void m_5852_(ItemStack stack) {
                super.m_5852_(stack);
                syncSlot(10, stack);
            }
            @Override
            public void m_142406_(Player player, ItemStack stack) {
                super.m_142406_(player, stack);
                syncSlot(10, ItemStack.f_41583_);
            }
            @Override
            public void m_6654_() {
                super.m_6654_();
                syncSlot(10, m_7993_());
            }
        });

        // Armor plates stored inside the chest armor piece - 2x2 grid
        IItemHandler plateHandler = new NestedStorageItemHandler(
                () -> player.m_150109_().m_36052_(2),
                "warmc_plates",
                stack -> BallisticArmorManager.getPlateCapacity(stack.m_41720_())
        );

        // 2x2 Plate Slots Layout
        int[] pX = {90, 108, 90, 108};
        // Slot i is placed at (pX[i], pY[i]): 0 at (90,8), 1 at (108,8), 2 at (90,26), 3 at
        // (108,26), filling row by row.
        int[] pY = {8, 8, 26, 26};
        for (int i = 0; i < 4; i++) {
            m_38897_(new SlotItemHandler(plateHandler, i, pX[i], pY[i]) {
                @Override
                public int m_6641_() { return 1; }
                
                @Override
                public int m_5866_(ItemStack stack) { return 1; } // 强制单个槽位堆叠限制为 1

                @Override
                public boolean m_5857_(ItemStack stack) {
                    // The handler's own check runs first, so a stack the nested storage refuses is
                    // rejected before the item type is checked.
                    if (!super.m_5857_(stack)) return false;
                    // 只允许放入 ArmorPlateItem
                    return stack.m_41720_() instanceof ArmorPlateItem;
                }

                @Override
                public Pair<ResourceLocation, ResourceLocation> m_7543_() {
                    // 如果该槽位索引不属于当前插槽能容纳的范围，返回 null 隐藏图标
                    if (getSlotIndex() >= getPlateCapacity()) return null;
                    return warmcIcon("armor_plate_empty");
                }
            });
        }
    }

    /**
     * Reads the current item at inventory armor index 2 on every call, so the result changes as
     * soon as the chest piece changes.
     */
    public int getPlateCapacity() {
        return BallisticArmorManager.getPlateCapacity(player.m_150109_().m_36052_(2).m_41720_());
    }

    /**
     * vanillaIcon and warmcIcon pair the same InventoryMenu.f_39692_ location with an item/
     * texture path. They differ only in namespace: for example, warmcIcon("mask_empty") gives
     * warmc:item/mask_empty.
     */
    private static Pair<ResourceLocation, ResourceLocation> vanillaIcon(String path) {
        return Pair.of(InventoryMenu.f_39692_, new ResourceLocation("minecraft", "item/" + path));
    }

    private static Pair<ResourceLocation, ResourceLocation> warmcIcon(String path) {
        return Pair.of(InventoryMenu.f_39692_, new ResourceLocation("warmc", "item/" + path));
    }

    /**
     * The buffer is not read; the client builds the same fixed layout from its own inventory.
     */
    public static ArmorMenu fromNetwork(int containerId, Inventory inv, FriendlyByteBuf buf) {
        return new ArmorMenu(containerId, inv);
    }

    // Player inventory layout:
    // Px = 8 + col*18
    // Py = 84 + row*18, hotbar at 142
    private void addPlayerInventorySlots(Inventory inv) {
        // Example: row 1, column 2 maps to inventory index 2 + 9 + 9 = 20, drawn at (44, 102).
        // Indexes 0 to 8 are left for the hotbar loop below.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }

        for (int col = 0; col < 9; col++) {
            // The hotbar sits at 142, which is 84 + 3*18 plus a 4-pixel gap.
            m_38897_(new Slot(inv, col, 8 + col * 18, 142));
        }
    }

    /**
     * Empty stacks are always rejected. An ArmorItem is matched on its type's slot before the
     * general Equipable check, and any other item is rejected.
     */
    private boolean canEquip(ItemStack stack, EquipmentSlot slot) {
        if (stack.m_41619_()) return false;
        if (stack.m_41720_() instanceof ArmorItem armorItem) {
            return armorItem.m_266204_().m_266308_() == slot;
        }
        if (stack.m_41720_() instanceof Equipable equipable) {
            return equipable.m_40402_() == slot;
        }
        return false;
    }

    private void syncSlot(int slotId, ItemStack stack) {
        // Only the server side sends anything. The Curios and packet work is wrapped in try/catch,
        // so a failure is logged and the slot change itself still stands.
        if (player instanceof ServerPlayer sp) {
            try {
                // The mirror stack is chosen before syncFromCapability runs, so it reflects the
                // Curios slot as it was before this sync.
                ItemStack clientMirror = getCapabilityMirrorStack(slotId, stack);
                CuriosIntegration.syncFromCapability(sp, slotId, stack);
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                        new SyncBackpackS2C(slotId, clientMirror));
            } catch (Exception e) {
                BlockZ.LOGGER.error("Failed to sync slot " + slotId, e);
            }
        }
    }

    /**
     * Only capability slots 0, 1 and 3 have Curios counterparts ("back", "body", "head"). When
     * Curios is loaded, the stack is not empty and that Curios slot already holds an item, the
     * client gets a mirror stack made by createMirrorStack instead of the real stack. In every
     * other case, including other slot ids, the stack is sent unchanged.
     */
    private ItemStack getCapabilityMirrorStack(int slotId, ItemStack stack) {
        if (stack.m_41619_() || !CuriosIntegration.isLoaded()) return stack;
        return switch (slotId) {
            case 0 -> !CuriosIntegration.getEquippedDirect(player, "back").m_41619_()
                    ? CuriosIntegration.createMirrorStack(stack)
                    : stack;
            case 1 -> !CuriosIntegration.getEquippedDirect(player, "body").m_41619_()
                    ? CuriosIntegration.createMirrorStack(stack)
                    : stack;
            case 3 -> !CuriosIntegration.getEquippedDirect(player, "head").m_41619_()
                    ? CuriosIntegration.createMirrorStack(stack)
                    : stack;
            default -> stack;
        };
    }

    @Override
    public boolean m_6875_(Player player) {
        // Returns true for any player, so the menu never closes on its own from this check.
        return true;
    }

    @Override
    public void warmc$refreshStorageAfterExternalChange() {
        // Returns early when the level's f_46443_ flag is set, so m_38946_ only runs on the other
        // side.
        if (player.m_9236_().f_46443_) {
            return;
        }
        this.m_38946_();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot sourceSlot = this.f_38839_.get(index);
        if (sourceSlot == null || !sourceSlot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        // This check comes before any move, so the backpack slot's m_8010_ rule also blocks
        // shift-clicking out a backpack that still holds items.
        if (!sourceSlot.m_8010_(player)) {
            return ItemStack.f_41583_;
        }

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copy = sourceStack.m_41777_();

        // Everything before the last 36 slots is equipment: 12 fixed slots plus 4 plate slots
        // gives 16.
        int equipmentSlotCount = this.f_38839_.size() - 36;

        if (index >= equipmentSlotCount) {
            boolean moved = false;

            // Equipment slots are tried in the order they were added, and the first empty slot
            // that accepts the stack wins. For example, a helmet goes to the helmet slot (index 0)
            // if it is free, or to the mask slot (index 1) if the helmet slot is taken.
            for (int i = 0; i < equipmentSlotCount; i++) {
                Slot target = this.f_38839_.get(i);
                // The offhand takes anything by hand, but a shift-click only sends it what equips there.
                if (target.f_40218_ == player.m_150109_() && target.m_150661_() == 40 && !canEquip(sourceStack, EquipmentSlot.OFFHAND)) {
                    continue;
                }
                if (target.m_5857_(sourceStack) && !target.m_6657_()) {
                    // The range i to i+1 restricts the move to this one target slot.
                    if (this.m_38903_(sourceStack, i, i + 1, false)) {
                        moved = true;
                        break;
                    }
                }
            }

            if (!moved) {
                return ItemStack.f_41583_;
            }
        } else {
            // Equipment goes into the 36 inventory slots searched from the end, so the hotbar
            // fills before the main inventory.
            if (!this.m_38903_(sourceStack, equipmentSlotCount, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        }

        // Writing back through m_5852_ or m_6654_ fires the capability slots' syncSlot overrides
        // for the source slot.
        if (sourceStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }

        // Returns the pre-move copy. An empty return from the early exits tells the caller nothing
        // moved.
        return copy;
    }
}
