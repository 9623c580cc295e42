/*
 * Builds a two-column loot screen for a player corpse. The left column shows the looting player's
 * own equipment or the contents of their worn backpack; the right column shows the corpse's
 * equipment, its backpack contents or its hotbar and pocket items. Every slot is created once in
 * the constructor, and switching tabs or scrolling never adds or removes slots: each slot's x and
 * y are rewritten through reflection, hidden ones moved far off-screen and visible ones placed
 * from saved home positions or a scrolled grid. Changes to the player's capability-backed slots
 * are pushed to the client and to Curios through syncSlot, and shift-click moves items between the
 * 36 player inventory slots, added last, and every slot before them.
 */
package com.mivalio.BlockZ.menu;

import com.mojang.datafixers.util.Pair;
import com.mivalio.BlockZ.BlockZ;
import com.mivalio.BlockZ.capability.NestedStorageItemHandler;
import com.mivalio.BlockZ.capability.PlayerBackpack;
import com.mivalio.BlockZ.capability.PlayerBackpackProvider;
import com.mivalio.BlockZ.compat.CuriosIntegration;
import com.mivalio.BlockZ.config.BlockZConfigs;
import com.mivalio.BlockZ.init.ModMenus;
import com.mivalio.BlockZ.item.ArmorPlateItem;
import com.mivalio.BlockZ.item.BackpackItem;
import com.mivalio.BlockZ.item.ClothingItem;
import com.mivalio.BlockZ.network.NetworkHandler;
import com.mivalio.BlockZ.network.SyncBackpackS2C;
import com.mivalio.BlockZ.util.BallisticArmorManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.network.PacketDistributor;

/**
 * Slot groups are kept in separate lists so refreshVisibility can show or hide a whole tab at
 * once; the public constants describe the pixel grid those slots are placed on.
 */
public class PlayerCorpseLootMenu extends AbstractContainerMenu {
    /**
     * The backpack and loot grids are 9 columns wide with 3 rows visible at once; scrolling only
     * chooses which 3 rows of a taller grid get real positions.
     */
    public static final int GRID_COLS = 9;
    public static final int VISIBLE_ROWS = 3;

    public static final int COLUMN_WIDTH = 178;
    public static final int COLUMN_GAP = 22;
    public static final int LEFT_X = 8;
    public static final int RIGHT_X = 200;
    /**
     * 200 + 178 = 378 pixels.
     */
    public static final int IMAGE_WIDTH = RIGHT_X + COLUMN_WIDTH;

    public static final int TAB_Y = 8;
    public static final int TAB_HEIGHT = 14;

    /**
     * 8 + 14 + 6 = 28, the y of the first content row in both columns.
     */
    public static final int CONTENT_TOP = TAB_Y + TAB_HEIGHT + 6;
    public static final int CONTENT_ROWS = 4;
    /**
     * 28 + 4 * 18 = 100, so LEFT_INV_TOP is 108 and IMAGE_HEIGHT is 192.
     */
    public static final int CONTENT_BOTTOM = CONTENT_TOP + CONTENT_ROWS * 18;
    public static final int LEFT_INV_TOP = CONTENT_BOTTOM + 8;
    public static final int IMAGE_HEIGHT = LEFT_INV_TOP + 84;

    /**
     * Corpse container indices: hotbar items start at 12 and pocket items at 25, the corpse
     * backpack item sits at 0, and slot 9 holds the item whose plate capacity governs the corpse
     * plate slots.
     */
    private static final int HOTBAR_START = 12;
    private static final int HOTBAR_COUNT = 9;
    private static final int POCKET_START = 25;
    private static final int CORPSE_BACKPACK_ITEM_SLOT = 0;
    private static final int CORPSE_CHESTPLATE_SLOT = 9;

    /**
     * Each row is {corpse index, x offset, y offset} from (RIGHT_X, CONTENT_TOP), forming a grid 3
     * wide and 4 tall in 18-pixel cells; for example {9, 0, 18} puts corpse slot 9 at (200, 46).
     * This order is also the order in which the slots are created.
     */
    private static final int[][] RIGHT_EQUIP_LAYOUT = new int[][]{
            {4, 0, 0},
            {7, 18, 0},
            {6, 36, 0},
            {9, 0, 18},
            {1, 18, 18},
            {8, 36, 18},
            {10, 0, 36},
            {0, 18, 36},
            {2, 36, 36},
            {11, 0, 54},
            {3, 18, 54},
            {5, 36, 54}
    };

    /**
     * Plate slot offsets {x, y} from the same origin, a 2 by 2 block beside the equipment grid;
     * {82, 0} gives (282, 28).
     */
    private static final int[][] RIGHT_PLATE_LAYOUT = new int[][]{
            {82, 0},
            {100, 0},
            {82, 18},
            {100, 18}
    };

    /**
     * Reflective handles on Slot's position fields, needed because tab switching and scrolling
     * move existing slots instead of recreating them; either handle may end up null.
     */
    private static final Field SLOT_X_FIELD;
    private static final Field SLOT_Y_FIELD;
    static {
        Field x = null, y = null;
        try {
            try {
                x = ObfuscationReflectionHelper.findField(Slot.class, "f_40220_");
                y = ObfuscationReflectionHelper.findField(Slot.class, "f_40221_");
            } catch (Exception e) {
                x = Slot.class.getDeclaredField("x");
                y = Slot.class.getDeclaredField("y");
            }
            x.setAccessible(true);
            y.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SLOT_X_FIELD = x;
        SLOT_Y_FIELD = y;
    }

    private final Player player;
    /**
     * The container being looted; on the client it is an empty 52-slot SimpleContainer when the
     * entity id cannot be resolved.
     */
    private final Container corpse;

    /**
     * The two columns have independent tabs, and each tab selects one slot group to show.
     */
    public enum LeftTab { ARMOR, BACKPACK }
    public enum RightTab { EQUIPMENT, BACKPACK, LOOT }

    private LeftTab leftTab = LeftTab.ARMOR;
    private RightTab rightTab = RightTab.EQUIPMENT;

    /**
     * Home positions for the left armor and right equipment groups only, whose slots are either at
     * their home or parked.
     */
    private final Map<Slot, int[]> fixedSlotHomePos = new HashMap<>();
    private final List<Slot> leftArmorSlots = new ArrayList<>();

    private final int leftBackpackCapacity;
    private final int leftBackpackRows;
    private final List<Slot> leftBackpackSlots = new ArrayList<>();
    /**
     * First visible row of the player's backpack grid; its setter clamps it to 0 through rows
     * minus 3.
     */
    private int leftBackpackScrollRow = 0;

    private final List<Slot> rightEquipSlots = new ArrayList<>();

    private final int rightBackpackCapacity;
    private final int rightBackpackRows;
    private final List<Slot> rightBackpackSlots = new ArrayList<>();
    private int rightBackpackScrollRow = 0;

    private final int lootCount;
    private final int lootRows;
    private final List<Slot> rightLootSlots = new ArrayList<>();
    /**
     * First visible loot row, clamped the same way as the backpack scroll rows.
     */
    private int lootScrollRow = 0;

    /**
     * Computes both backpack capacities from the live objects; fromNetwork instead passes the
     * values read from the buffer.
     */
    public PlayerCorpseLootMenu(int containerId, Inventory inv, Container corpse) {
        this(containerId, inv, corpse, computeCorpseBackpackCapacity(corpse), BackpackMenu.computeCapacity(inv.f_35978_));
    }

    public PlayerCorpseLootMenu(int containerId, Inventory inv, Container corpse, int corpseBackpackCapacity, int playerBackpackCapacity) {
        super(ModMenus.CORPSE_INVENTORY.get(), containerId);
        this.player = inv.f_35978_;
        this.corpse = corpse;
        // Paired with the corpse.m_5785_ call in m_6877_.
        corpse.m_5856_(player);

        // Without the backpack capability, a fresh handler with PlayerBackpack.SLOTS slots is
        // used, so the armor tab still builds but its capability slots are not tied to the player.
        IItemHandler capHandler = player.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK)
                .map(backpack -> backpack.getInventory())
                .orElse(new ItemStackHandler(PlayerBackpack.SLOTS));

        addLeftArmorSlots(inv, capHandler);
        // Home positions are captured right after each fixed group is built and before
        // refreshVisibility parks anything; capturing later would record the off-screen
        // coordinates.
        captureOriginalPositions(leftArmorSlots);

        this.leftBackpackCapacity = playerBackpackCapacity;
        // Rows round up to a whole grid and never drop below one: capacity 20 gives ceil(20 / 9) =
        // 3 rows of 27 slots, and capacity 0 gives 1 row of 9 slots.
        this.leftBackpackRows = Math.max(1, (int) Math.ceil(leftBackpackCapacity / (double) GRID_COLS));
        // The supplier reads capability slot 0, the same slot as the armor tab's backpack slot, so
        // this grid shows the contents of the worn backpack item.
        IItemHandler leftBackpackHandler = new NestedStorageItemHandler(
                () -> player.getCapability(PlayerBackpackProvider.PLAYER_BACKPACK)
                        .map(backpack -> backpack.getInventory().getStackInSlot(0))
                        .orElse(ItemStack.f_41583_));
        // Slots start at (0, 0); refreshVisibility gives them their real positions.
        for (int i = 0; i < leftBackpackRows * GRID_COLS; i++) {
            leftBackpackSlots.add(m_38897_(new SlotItemHandler(leftBackpackHandler, i, 0, 0)));
        }

        addRightEquipSlots();
        captureOriginalPositions(rightEquipSlots);

        this.rightBackpackCapacity = corpseBackpackCapacity;
        this.rightBackpackRows = Math.max(1, (int) Math.ceil(rightBackpackCapacity / (double) GRID_COLS));
        // Same pattern for the corpse: its backpack item lives in corpse slot 0, which is also one
        // of the equipment-tab slots.
        IItemHandler rightBackpackHandler = new NestedStorageItemHandler(() -> corpse.m_8020_(CORPSE_BACKPACK_ITEM_SLOT));
        for (int i = 0; i < rightBackpackRows * GRID_COLS; i++) {
            rightBackpackSlots.add(m_38897_(new SlotItemHandler(rightBackpackHandler, i, 0, 0)));
        }

        // The hotbar part is fixed at 9, and the pocket part is the rest of inv.f_35974_ but never
        // fewer than 9. A list of 36 gives 9 + 27 = 36 loot slots in 4 rows, reading corpse
        // indices 12 to 20 and 25 to 51.
        this.lootCount = HOTBAR_COUNT + Math.max(HOTBAR_COUNT, inv.f_35974_.size() - HOTBAR_COUNT);
        this.lootRows = Math.max(1, (int) Math.ceil(lootCount / (double) GRID_COLS));
        for (int i = 0; i < HOTBAR_COUNT; i++) {
            rightLootSlots.add(m_38897_(new Slot(corpse, HOTBAR_START + i, 0, 0)));
        }
        int pocketSlotCount = lootCount - HOTBAR_COUNT;
        for (int i = 0; i < pocketSlotCount; i++) {
            rightLootSlots.add(m_38897_(new Slot(corpse, POCKET_START + i, 0, 0)));
        }

        // The 36 player inventory slots are created last and belong to no group, so tabs never
        // move them; m_7648_ relies on them being the final 36 entries. Indices 9 to 35 fill these
        // three rows.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, LEFT_INV_TOP + row * 18));
            }
        }
        // Indices 0 to 8 form the bottom row at y = 108 + 58 = 166.
        for (int col = 0; col < 9; ++col) {
            m_38897_(new Slot(inv, col, 8 + col * 18, LEFT_INV_TOP + 58));
        }

        // Shows the default ARMOR and EQUIPMENT tabs and parks every other group.
        refreshVisibility();
    }

    /**
     * The config decides how many slots the backpack item in corpse slot 0 provides.
     */
    public static int computeCorpseBackpackCapacity(Container corpse) {
        return BlockZConfigs.getBackpackSlots(corpse.m_8020_(CORPSE_BACKPACK_ITEM_SLOT));
    }

    /** Factory for client-side menu creation: reads the corpse entity id and both backpack capacities from the network buffer. */
    public static PlayerCorpseLootMenu fromNetwork(int containerId, Inventory inv, FriendlyByteBuf buf) {
        // The read order is fixed: entity id, then corpse backpack capacity, then player backpack
        // capacity; whatever writes the buffer must use the same order and encodings.
        int entityId = buf.readInt();
        int corpseBackpackCapacity = buf.m_130242_();
        int playerBackpackCapacity = buf.m_130242_();
        Container container = resolveContainer(inv, entityId);
        return new PlayerCorpseLootMenu(containerId, inv, container, corpseBackpackCapacity, playerBackpackCapacity);
    }

    /**
     * Looks up the corpse by entity id in the player's level. When the level is null, the id is
     * unknown or the entity is not a Container, an empty 52-slot SimpleContainer is returned so
     * the menu can still be built; 52 covers indices 0 to 51, the loot range for a 36-entry list.
     */
    private static Container resolveContainer(Inventory inv, int entityId) {
        if (inv.f_35978_.m_9236_() != null) {
            Entity entity = inv.f_35978_.m_9236_().m_6815_(entityId);
            if (entity instanceof Container c) return c;
        }
        return new SimpleContainer(52);
    }

    /**
     * Builds the armor-tab slots at fixed coordinates in 18-pixel rows from CONTENT_TOP: vanilla
     * slots at inv indices 39, 40, 38, 37 and 36, capability slots 0 to 3 and 8 to 10 for
     * clothing, and four plate slots. Capability-backed slots call syncSlot after their changes so
     * the client and Curios follow.
     */
    private void addLeftArmorSlots(Inventory inv, IItemHandler capHandler) {
        leftArmorSlots.add(m_38897_(new Slot(inv, 39, 8, CONTENT_TOP) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // The helmet slot accepts head equipment or HAT clothing, one item at a time.
                if (canEquip(stack, EquipmentSlot.HEAD)) return true;
                if (stack.m_41720_() instanceof ClothingItem c) return c.getType() == ClothingItem.ClothingType.HAT;
                return false;
            }
            @Override public int m_6641_() { return 1; }
            @Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return vanillaIcon("empty_armor_slot_helmet"); }
        }));

        leftArmorSlots.add(m_38897_(new SlotItemHandler(capHandler, 3, 26, CONTENT_TOP) {
            @Override public int m_6641_() { return 1; }
            @Override
            public boolean m_5857_(ItemStack stack) {
                if (canEquip(stack, EquipmentSlot.HEAD)) return true;
                // The mask slot also takes hats and anything Curios allows in its head slot.
                if (CuriosIntegration.supportsSlot(player, stack, "head")) return true;
                if (stack.m_41720_() instanceof ClothingItem c) {
                    return c.getType() == ClothingItem.ClothingType.MASK || c.getType() == ClothingItem.ClothingType.HAT;
                }
                return false;
            }
            @Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return warmcIcon("mask_empty"); }
            @Override public void m_5852_(ItemStack stack) { super.m_5852_(stack); syncSlot(3, stack); }
            @Override public void m_6654_() { super.m_6654_(); syncSlot(3, m_7993_()); }
        }));

        // The offhand slot has no filter or limit here; m_7648_ adds its own check for
        // shift-clicks.
        leftArmorSlots.add(m_38897_(new Slot(inv, 40, 44, CONTENT_TOP) {
            @Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return vanillaIcon("empty_armor_slot_shield"); }
        }));

        int chestRow = CONTENT_TOP + 18;
        leftArmorSlots.add(m_38897_(new Slot(inv, 38, 8, chestRow) {
            @Override public boolean m_5857_(ItemStack stack) { return canEquip(stack, EquipmentSlot.CHEST); }
            @Override public int m_6641_() { return 1; }
            @Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return vanillaIcon("empty_armor_slot_chestplate"); }
        }));

        leftArmorSlots.add(m_38897_(new SlotItemHandler(capHandler, 1, 26, chestRow) {
            @Override public int m_6641_() { return 1; }
            @Override
            public boolean m_5857_(ItemStack stack) {
                // VEST clothing always fits; anything else needs Curios to accept it for the body
                // slot.
                if (stack.m_41720_() instanceof ClothingItem c && c.getType() == ClothingItem.ClothingType.VEST) return true;
                return CuriosIntegration.supportsSlot(player, stack, "body");
            }
            @Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return warmcIcon("vest_empty"); }
            @Override public void m_5852_(ItemStack stack) { super.m_5852_(stack); syncSlot(1, stack); }
            @Override public void m_142406_(Player pl, ItemStack s) { super.m_142406_(pl, s); syncSlot(1, ItemStack.f_41583_); }
            @Override public void m_6654_() { super.m_6654_(); syncSlot(1, m_7993_()); }
        }));

        leftArmorSlots.add(m_38897_(new SlotItemHandler(capHandler, 2, 44, chestRow) {
            @Override public int m_6641_() { return 1; }
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof ClothingItem c && c.getType() == ClothingItem.ClothingType.GLOVES;
            }
            @Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return warmcIcon("gloves_empty"); }
            @Override public void m_5852_(ItemStack stack) { super.m_5852_(stack); syncSlot(2, stack); }
            @Override public void m_6654_() { super.m_6654_(); syncSlot(2, m_7993_()); }
        }));

        int legsRow = CONTENT_TOP + 36;
        leftArmorSlots.add(m_38897_(new Slot(inv, 37, 8, legsRow) {
            @Override public boolean m_5857_(ItemStack stack) { return canEquip(stack, EquipmentSlot.LEGS); }
            @Override public int m_6641_() { return 1; }
            @Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return vanillaIcon("empty_armor_slot_leggings"); }
        }));

        leftArmorSlots.add(m_38897_(new SlotItemHandler(capHandler, 0, 26, legsRow) {
            @Override public int m_6641_() { return 1; }
            @Override
            public boolean m_5857_(ItemStack stack) {
                // Accepts BackpackItem, anything tagged DayZInventoryMenu.BACKPACKS, or items
                // Curios allows on the back.
                return stack.m_41720_() instanceof BackpackItem
                        || stack.m_204117_(DayZInventoryMenu.BACKPACKS)
                        || CuriosIntegration.supportsSlot(player, stack, "back");
            }
            // The backpack cannot be removed while BackpackItem.hasStoredItems reports contents;
            // m_7648_ checks the same rule before a shift-click.
            @Override public boolean m_8010_(Player pl) { return !BackpackItem.hasStoredItems(m_7993_()); }
            @Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return warmcIcon("backpack_empty"); }
            @Override public void m_5852_(ItemStack stack) { super.m_5852_(stack); syncSlot(0, stack); }
            @Override public void m_142406_(Player pl, ItemStack s) { super.m_142406_(pl, s); syncSlot(0, ItemStack.f_41583_); }
            @Override public void m_6654_() { super.m_6654_(); syncSlot(0, m_7993_()); }
        }));

        leftArmorSlots.add(m_38897_(new SlotItemHandler(capHandler, 8, 44, legsRow) {
            @Override public int m_6641_() { return 1; }
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof ClothingItem c && c.getType() == ClothingItem.ClothingType.SHIRT;
            }
            @Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return warmcIcon("shirt_empty"); }
            @Override public void m_5852_(ItemStack stack) { super.m_5852_(stack); syncSlot(8, stack); }
            @Override public void m_142406_(Player pl, ItemStack s) { super.m_142406_(pl, s); syncSlot(8, ItemStack.f_41583_); }
            @Override public void m_6654_() { super.m_6654_(); syncSlot(8, m_7993_()); }
        }));

        int feetRow = CONTENT_TOP + 54;
        leftArmorSlots.add(m_38897_(new Slot(inv, 36, 8, feetRow) {
            @Override public boolean m_5857_(ItemStack stack) { return canEquip(stack, EquipmentSlot.FEET); }
            @Override public int m_6641_() { return 1; }
            @Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return vanillaIcon("empty_armor_slot_boots"); }
        }));

        leftArmorSlots.add(m_38897_(new SlotItemHandler(capHandler, 9, 26, feetRow) {
            @Override public int m_6641_() { return 1; }
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof ClothingItem c && c.getType() == ClothingItem.ClothingType.PANTS;
            }
            @Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return warmcIcon("pants_empty"); }
            @Override public void m_5852_(ItemStack stack) { super.m_5852_(stack); syncSlot(9, stack); }
            @Override public void m_142406_(Player pl, ItemStack s) { super.m_142406_(pl, s); syncSlot(9, ItemStack.f_41583_); }
            @Override public void m_6654_() { super.m_6654_(); syncSlot(9, m_7993_()); }
        }));

        leftArmorSlots.add(m_38897_(new SlotItemHandler(capHandler, 10, 44, feetRow) {
            @Override public int m_6641_() { return 1; }
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_41720_() instanceof ClothingItem c && c.getType() == ClothingItem.ClothingType.SHOES;
            }
            @Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return warmcIcon("shoes_empty"); }
            @Override public void m_5852_(ItemStack stack) { super.m_5852_(stack); syncSlot(10, stack); }
            @Override public void m_142406_(Player pl, ItemStack s) { super.m_142406_(pl, s); syncSlot(10, ItemStack.f_41583_); }
            @Override public void m_6654_() { super.m_6654_(); syncSlot(10, m_7993_()); }
        }));

        // Handler over the stack returned by m_36052_(2), keyed by "warmc_plates" and sized for
        // each item by BallisticArmorManager.getPlateCapacity.
        IItemHandler plateHandler = new NestedStorageItemHandler(
                () -> player.m_150109_().m_36052_(2),
                "warmc_plates",
                stack -> BallisticArmorManager.getPlateCapacity(stack.m_41720_()));
        int[] plateX = {90, 108, 90, 108};
        int[] plateY = {CONTENT_TOP, CONTENT_TOP, CONTENT_TOP + 18, CONTENT_TOP + 18};
        // Four slots are always created. Slots past the current capacity show no background icon:
        // with capacity 2, slots 0 and 1 show the plate icon and slots 2 and 3 show none. A stack
        // must also pass super.m_5857_, so the handler's own checks apply before the
        // ArmorPlateItem test.
        for (int i = 0; i < plateX.length; i++) {
            final int idx = i;
            leftArmorSlots.add(m_38897_(new SlotItemHandler(plateHandler, i, plateX[i], plateY[i]) {
                @Override public int m_6641_() { return 1; }
                @Override public int m_5866_(ItemStack stack) { return 1; }
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return super.m_5857_(stack) && stack.m_41720_() instanceof ArmorPlateItem;
                }
                @Override
                public Pair<ResourceLocation, ResourceLocation> m_7543_() {
                    if (idx >= getPlateCapacity()) return null;
                    return warmcIcon("armor_plate_empty");
                }
            }));
        }
    }

    /**
     * Plate capacity of the player's stack at m_36052_(2); it decides which plate icons are drawn.
     */
    public int getPlateCapacity() {
        return BallisticArmorManager.getPlateCapacity(player.m_150109_().m_36052_(2).m_41720_());
    }

    /**
     * Empty stacks never match. ArmorItem is checked before the general Equipable case and
     * compares the armor's equipment slot with the requested one; anything else is rejected.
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

    /**
     * Acts only for a ServerPlayer: it mirrors the slot into Curios and sends SyncBackpackS2C to
     * that one player. Errors are logged rather than thrown, so a failed sync never aborts the
     * slot change that triggered it.
     */
    private void syncSlot(int slotId, ItemStack stack) {
        if (player instanceof ServerPlayer serverPlayer) {
            try {
                CuriosIntegration.syncFromCapability(serverPlayer, slotId, stack);
                NetworkHandler.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> serverPlayer),
                        new SyncBackpackS2C(slotId, stack)
                );
            } catch (Exception e) {
                BlockZ.LOGGER.error("Failed to sync slot " + slotId, e);
            }
        }
    }

    /**
     * Both icon helpers pair InventoryMenu.f_39692_ with an item texture path, in the minecraft or
     * warmc namespace respectively.
     */
    private static Pair<ResourceLocation, ResourceLocation> vanillaIcon(String path) {
        return Pair.of(InventoryMenu.f_39692_, new ResourceLocation("minecraft", "item/" + path));
    }

    private static Pair<ResourceLocation, ResourceLocation> warmcIcon(String path) {
        return Pair.of(InventoryMenu.f_39692_, new ResourceLocation("warmc", "item/" + path));
    }

    /**
     * Empty-slot icon for each corpse equipment index, using the same textures as the matching
     * left-column slots; any index not listed gets no icon.
     */
    private static Pair<ResourceLocation, ResourceLocation> rightEquipIcon(int corpseIndex) {
        return switch (corpseIndex) {
            case 4 -> vanillaIcon("empty_armor_slot_helmet");
            case 7 -> warmcIcon("mask_empty");
            case 6 -> vanillaIcon("empty_armor_slot_shield");
            case 9 -> vanillaIcon("empty_armor_slot_chestplate");
            case 1 -> warmcIcon("vest_empty");
            case 8 -> warmcIcon("gloves_empty");
            case 10 -> vanillaIcon("empty_armor_slot_leggings");
            case 0 -> warmcIcon("backpack_empty");
            case 2 -> warmcIcon("shirt_empty");
            case 11 -> vanillaIcon("empty_armor_slot_boots");
            case 3 -> warmcIcon("pants_empty");
            case 5 -> warmcIcon("shoes_empty");
            default -> null;
        };
    }

    /**
     * Builds the corpse equipment slots from RIGHT_EQUIP_LAYOUT, then the four plate slots. Only
     * the backpack slot at index 0 gets the stored-items guard; the others keep default Slot rules
     * apart from their icon.
     */
    private void addRightEquipSlots() {
        for (int[] entry : RIGHT_EQUIP_LAYOUT) {
            int corpseIndex = entry[0];
            if (corpseIndex == CORPSE_BACKPACK_ITEM_SLOT) {
                rightEquipSlots.add(m_38897_(new Slot(corpse, corpseIndex, RIGHT_X + entry[1], CONTENT_TOP + entry[2]) {
                    @Override public boolean m_8010_(Player pl) { return !BackpackItem.hasStoredItems(m_7993_()); }
                    @Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return rightEquipIcon(corpseIndex); }
                }));
            } else {
                rightEquipSlots.add(m_38897_(new Slot(corpse, corpseIndex, RIGHT_X + entry[1], CONTENT_TOP + entry[2]) {
                    @Override public Pair<ResourceLocation, ResourceLocation> m_7543_() { return rightEquipIcon(corpseIndex); }
                }));
            }
        }
        // Plates are read from corpse slot 9, so these slots follow whatever item sits there.
        IItemHandler corpsePlateHandler = new NestedStorageItemHandler(
                () -> corpse.m_8020_(CORPSE_CHESTPLATE_SLOT),
                "warmc_plates",
                stack -> BallisticArmorManager.getPlateCapacity(stack.m_41720_()));
        for (int i = 0; i < RIGHT_PLATE_LAYOUT.length; i++) {
            int[] entry = RIGHT_PLATE_LAYOUT[i];
            final int idx = i;
            rightEquipSlots.add(m_38897_(new SlotItemHandler(corpsePlateHandler, i, RIGHT_X + entry[0], CONTENT_TOP + entry[1]) {
                @Override public int m_6641_() { return 1; }
                @Override public int m_5866_(ItemStack stack) { return 1; }
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return super.m_5857_(stack) && stack.m_41720_() instanceof ArmorPlateItem;
                }
                @Override
                public Pair<ResourceLocation, ResourceLocation> m_7543_() {
                    if (idx >= getCorpsePlateCapacity()) return null;
                    return warmcIcon("armor_plate_empty");
                }
            }));
        }
    }

    /**
     * Same as getPlateCapacity, but for the item in corpse slot 9.
     */
    public int getCorpsePlateCapacity() {
        return BallisticArmorManager.getPlateCapacity(corpse.m_8020_(CORPSE_CHESTPLATE_SLOT).m_41720_());
    }

    public LeftTab getLeftTab() { return leftTab; }
    public RightTab getRightTab() { return rightTab; }

    /**
     * Selecting the current tab again does nothing; any real change repositions every group.
     */
    public void setLeftTab(LeftTab tab) {
        if (tab == leftTab) return;
        leftTab = tab;
        refreshVisibility();
    }

    public void setRightTab(RightTab tab) {
        if (tab == rightTab) return;
        rightTab = tab;
        refreshVisibility();
    }

    public int getLeftBackpackCapacity() { return leftBackpackCapacity; }
    public int getLeftBackpackRows() { return leftBackpackRows; }
    public int getLeftBackpackScrollRow() { return leftBackpackScrollRow; }
    /**
     * With 4 rows the maximum scroll is 4 - 3 = 1; with 3 rows or fewer it is 0.
     */
    public int getLeftBackpackMaxScrollRow() { return Math.max(0, leftBackpackRows - VISIBLE_ROWS); }
    public void setLeftBackpackScrollRow(int row) {
        // Clamped before repositioning, so a request of -2 gives 0, and 9 on a 4-row grid gives 1.
        leftBackpackScrollRow = Math.max(0, Math.min(row, getLeftBackpackMaxScrollRow()));
        refreshVisibility();
    }

    public int getRightBackpackCapacity() { return rightBackpackCapacity; }
    public int getRightBackpackRows() { return rightBackpackRows; }
    public int getRightBackpackScrollRow() { return rightBackpackScrollRow; }
    public int getRightBackpackMaxScrollRow() { return Math.max(0, rightBackpackRows - VISIBLE_ROWS); }
    public void setRightBackpackScrollRow(int row) {
        rightBackpackScrollRow = Math.max(0, Math.min(row, getRightBackpackMaxScrollRow()));
        refreshVisibility();
    }

    public int getLootRows() { return lootRows; }
    public int getLootScrollRow() { return lootScrollRow; }
    public int getLootMaxScrollRow() { return Math.max(0, lootRows - VISIBLE_ROWS); }
    public void setLootScrollRow(int row) {
        lootScrollRow = Math.max(0, Math.min(row, getLootMaxScrollRow()));
        refreshVisibility();
    }

    /**
     * Each group is placed or parked according to its column's tab. Fixed groups pass no
     * positioner and return to their home positions; grid groups are laid out from their scroll
     * row.
     */
    private void refreshVisibility() {
        placeOrPark(leftArmorSlots, leftTab == LeftTab.ARMOR, null, 0);
        placeOrPark(leftBackpackSlots, leftTab == LeftTab.BACKPACK, this::leftBackpackPos, leftBackpackScrollRow);
        placeOrPark(rightEquipSlots, rightTab == RightTab.EQUIPMENT, null, 0);
        placeOrPark(rightBackpackSlots, rightTab == RightTab.BACKPACK, this::rightBackpackPos, rightBackpackScrollRow);
        placeOrPark(rightLootSlots, rightTab == RightTab.LOOT, this::lootPos, lootScrollRow);
    }

    /**
     * Parking moves a slot to (-10000, -10000), far outside the screen, while it stays in the menu
     * with its contents. In grid groups, the positioner returns null for rows scrolled out of
     * view, and those slots are parked too.
     */
    private void placeOrPark(List<Slot> slots, boolean active, ViewportPositioner positioner, int scrollRow) {
        if (positioner == null) {
            for (Slot slot : slots) {
                if (active) {
                    int[] home = fixedSlotHomePos.get(slot);
                    // A slot with no recorded home is left where it is.
                    if (home != null) setSlotPos(slot, home[0], home[1]);
                } else {
                    setSlotPos(slot, -10000, -10000);
                }
            }
            return;
        }
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            if (!active) {
                setSlotPos(slot, -10000, -10000);
                continue;
            }
            int[] xy = positioner.pos(i, scrollRow);
            if (xy == null) {
                setSlotPos(slot, -10000, -10000);
            } else {
                setSlotPos(slot, xy[0], xy[1]);
            }
        }
    }

    /**
     * Maps a grid index and scroll row to {x, y}, or to null when that row is outside the three
     * visible rows.
     */
    private interface ViewportPositioner {
        int[] pos(int slotIndex, int scrollRow);
    }

    private void captureOriginalPositions(List<Slot> slots) {
        for (Slot slot : slots) {
            fixedSlotHomePos.put(slot, new int[]{ getSlotX(slot), getSlotY(slot) });
        }
    }

    /**
     * Returns 0 when the field handle is missing or cannot be read.
     */
    private static int getSlotX(Slot slot) {
        try { return SLOT_X_FIELD.getInt(slot); } catch (Exception e) { return 0; }
    }

    private static int getSlotY(Slot slot) {
        try { return SLOT_Y_FIELD.getInt(slot); } catch (Exception e) { return 0; }
    }

    /**
     * Index 20 with scrollRow 1 is row 2, column 2. Rows 1 to 3 are visible, so it lands at (8 +
     * 36, 28 + 18) = (44, 46), while index 5 in row 0 gives null and is parked.
     */
    private int[] leftBackpackPos(int index, int scrollRow) {
        int row = index / GRID_COLS;
        int col = index % GRID_COLS;
        if (row < scrollRow || row >= scrollRow + VISIBLE_ROWS) return null;
        return new int[]{ LEFT_X + col * 18, CONTENT_TOP + (row - scrollRow) * 18 };
    }

    /**
     * Same grid as leftBackpackPos, but starting at RIGHT_X = 200.
     */
    private int[] rightBackpackPos(int index, int scrollRow) {
        int row = index / GRID_COLS;
        int col = index % GRID_COLS;
        if (row < scrollRow || row >= scrollRow + VISIBLE_ROWS) return null;
        return new int[]{ RIGHT_X + col * 18, CONTENT_TOP + (row - scrollRow) * 18 };
    }

    /**
     * Identical to rightBackpackPos; loot and the corpse backpack share the right column's area
     * and are never shown together, because they are different right tabs.
     */
    private int[] lootPos(int index, int scrollRow) {
        int row = index / GRID_COLS;
        int col = index % GRID_COLS;
        if (row < scrollRow || row >= scrollRow + VISIBLE_ROWS) return null;
        return new int[]{ RIGHT_X + col * 18, CONTENT_TOP + (row - scrollRow) * 18 };
    }

    /**
     * Does nothing when either handle is missing, so slots then keep the positions they were built
     * with.
     */
    private static void setSlotPos(Slot slot, int x, int y) {
        if (SLOT_X_FIELD == null || SLOT_Y_FIELD == null) return;
        try {
            SLOT_X_FIELD.setInt(slot, x);
            SLOT_Y_FIELD.setInt(slot, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validity is decided entirely by the corpse container.
        return corpse.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        // Runs the base logic first, then the corpse counterpart of the constructor's m_5856_
        // call.
        super.m_6877_(player);
        corpse.m_5785_(player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot sourceSlot = this.f_38839_.get(index);
        if (sourceSlot == null || !sourceSlot.m_6657_()) return ItemStack.f_41583_;
        if (!sourceSlot.m_8010_(player)) return ItemStack.f_41583_;

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copy = sourceStack.m_41777_();
        // The player inventory is the last 36 slots, so every index below this value belongs to
        // the two columns.
        int nonPlayerSlotCount = this.f_38839_.size() - 36;

        // From the player inventory, each empty left armor slot that accepts the stack is tried
        // first, one at a time; after that, the remaining column slots from the end of the left
        // armor group up to the player inventory.
        if (index >= nonPlayerSlotCount) {
            boolean moved = false;
            for (Slot target : leftArmorSlots) {
                if (!target.m_5857_(sourceStack) || target.m_6657_()) continue;
                // The offhand takes anything by hand, but a shift-click only sends it what equips there.
                if (target.f_40218_ == player.m_150109_() && target.m_150661_() == 40 && !canEquip(sourceStack, EquipmentSlot.OFFHAND)) continue;
                // A one-slot range moves the stack into exactly this target.
                int idx = this.f_38839_.indexOf(target);
                if (m_38903_(sourceStack, idx, idx + 1, false)) {
                    moved = true;
                    break;
                }
            }
            if (!moved) {
                // This range spans the left backpack grid and every right-column group, whichever
                // tabs are showing.
                moved = m_38903_(sourceStack, leftArmorSlots.size(), nonPlayerSlotCount, false);
            }
            if (!moved) return ItemStack.f_41583_;
        } else {
            // From a column slot, the stack goes into the player inventory, with the last argument
            // true so the search runs from the last slot backward.
            if (!m_38903_(sourceStack, nonPlayerSlotCount, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        }
        // An emptied source is cleared; otherwise m_6654_ runs, which on the capability slots
        // above also resends the remaining stack.
        if (sourceStack.m_41619_()) sourceSlot.m_5852_(ItemStack.f_41583_);
        else sourceSlot.m_6654_();
        return copy;
    }
}
