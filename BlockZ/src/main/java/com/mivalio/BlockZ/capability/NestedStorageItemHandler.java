package com.mivalio.BlockZ.capability;

import com.mivalio.BlockZ.config.BlockZConfigs;

import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Item handler over storage kept in an item stack's NBT, as an ItemStackHandler compound under
 * {@code key} (the format VestPlateInventory uses for "warmc_plates"). The host stack is fetched
 * from the supplier on every access, so a swapped backpack or vest shows at once. Slots at or past
 * the host's capacity hold nothing and accept nothing; they exist because menus build whole rows.
 */
public class NestedStorageItemHandler implements IItemHandlerModifiable {
    /** Key of a worn backpack's contents. */
    public static final String BACKPACK_KEY = "warmc_backpack";

    /**
     * Read on every access and never kept, apart from the identity check in stored().
     */
    private final Supplier<ItemStack> host;
    private final String key;
    /**
     * capacityOf clamps a negative result to 0.
     */
    private final ToIntFunction<ItemStack> capacity;
    // The stored stacks as last read, with the host stack and compound they came from. Stacks are
    // handed out live, as ItemStackHandler does, because vanilla's moveItemStackTo grows a slot's
    // stack in place and only calls setChanged, which never reaches a handler; such a change is
    // found and written back on the next access.
    private ItemStackHandler cache;
    private ItemStack cachedHost;
    private CompoundTag cachedTag;

    public NestedStorageItemHandler(Supplier<ItemStack> backpack) {
        this(backpack, BACKPACK_KEY, BlockZConfigs::getBackpackSlots);
    }

    public NestedStorageItemHandler(Supplier<ItemStack> host, String key, ToIntFunction<ItemStack> capacity) {
        this.host = host;
        this.key = key;
        this.capacity = capacity;
    }

    private int capacityOf(ItemStack stack) {
        // An empty host has no storage at all: zero slots.
        return stack.m_41619_() ? 0 : Math.max(0, capacity.applyAsInt(stack));
    }

    /** The host's storage, re-read whenever the host stack or its stored compound was replaced. */
    private ItemStackHandler stored(ItemStack stack) {
        CompoundTag tag = stack.m_41737_(key);
        // The cache is reused only for the same host object, the same compound object, and a
        // capacity that has not grown past the cache. A raised capacity forces a rebuild so the
        // new slots exist.
        if (cache != null && stack == cachedHost && tag == cachedTag && cache.getSlots() >= capacityOf(stack)) {
            // Compares the cache with the stored compound to catch stacks that were changed in
            // place.
            CompoundTag now = cache.serializeNBT();
            // When no compound is stored, a cache with no items counts as unchanged. Reading an
            // untouched host therefore never writes to it.
            boolean changed = tag == null
                    ? now.m_128437_("Items", 10).size() > 0
                    : !now.equals(tag);
            if (changed) {
                // save() replaces cachedTag, so the next access compares against the compound just
                // written.
                save(stack);
            }
            return cache;
        }
        // deserializeNBT takes the slot count from the saved compound. With no tag the handler
        // starts at 0 slots and is padded to capacity below.
        ItemStackHandler saved = new ItemStackHandler(0);
        if (tag != null) {
            saved.deserializeNBT(tag);
        }
        // Saved slots past the current capacity are kept, so a lowered capacity never deletes items.
        cache = new ItemStackHandler(Math.max(saved.getSlots(), capacityOf(stack)));
        for (int i = 0; i < saved.getSlots(); i++) {
            cache.setStackInSlot(i, saved.getStackInSlot(i));
        }
        cachedHost = stack;
        cachedTag = tag;
        return cache;
    }

    private void save(ItemStack stack) {
        // Writes the whole cache, including slots past capacity, and remembers that compound as
        // the one now stored.
        cachedTag = cache.serializeNBT();
        stack.m_41784_().m_128365_(key, cachedTag);
    }

    @Override
    public int getSlots() {
        return capacityOf(host.get());
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        ItemStack stack = host.get();
        // Slots past capacity read as empty without touching NBT.
        return slot < capacityOf(stack) ? stored(stack).getStackInSlot(slot) : ItemStack.f_41583_;
    }

    @Override
    public void setStackInSlot(int slot, ItemStack value) {
        ItemStack stack = host.get();
        // Writes past capacity are ignored.
        if (slot < capacityOf(stack)) {
            stored(stack).setStackInSlot(slot, value);
            // Saved at once, so the host's NBT matches the cache after every explicit set.
            save(stack);
        }
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        return insert(this, slot, stack, simulate);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return extract(this, slot, amount, simulate);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // Any item fits any slot below capacity; there is no filter by item type.
        return slot < getSlots();
    }

    /** Plain insert into one slot of a modifiable handler, as ItemStackHandler does it. */
    static ItemStack insert(IItemHandlerModifiable handler, int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_() || !handler.isItemValid(slot, stack)) {
            return stack;
        }
        ItemStack existing = handler.getStackInSlot(slot);
        // Room is the lower of the two caps, minus what the slot already holds. With caps 64 and
        // 16 and 10 already present, 6 more fit.
        int room = Math.min(handler.getSlotLimit(slot), stack.m_41741_());
        if (!existing.m_41619_()) {
            // When the m_150942_ check fails, the slot refuses the whole stack.
            if (!ItemStack.m_150942_(stack, existing)) {
                return stack;
            }
            room -= existing.m_41613_();
        }
        if (room <= 0) {
            return stack;
        }
        int moved = Math.min(room, stack.m_41613_());
        if (!simulate) {
            // The caller's stack is copied, never changed. The copy's count is set to the slot's
            // new total.
            ItemStack placed = stack.m_41777_();
            placed.m_41764_(existing.m_41619_() ? moved : existing.m_41613_() + moved);
            handler.setStackInSlot(slot, placed);
        }
        // Returns what did not fit: inserting 10 with room for 6 returns 4, and returns empty when
        // everything fits.
        return withCount(stack, stack.m_41613_() - moved);
    }

    static ItemStack extract(IItemHandlerModifiable handler, int slot, int amount, boolean simulate) {
        ItemStack existing = handler.getStackInSlot(slot);
        if (amount <= 0 || existing.m_41619_()) {
            return ItemStack.f_41583_;
        }
        // Takes no more than was asked, what the slot holds, or the stack's own cap, whichever is
        // smallest.
        int taken = Math.min(amount, Math.min(existing.m_41613_(), existing.m_41741_()));
        if (!simulate) {
            // A slot emptied by the extract gets the empty stack, through withCount.
            handler.setStackInSlot(slot, withCount(existing, existing.m_41613_() - taken));
        }
        return withCount(existing, taken);
    }

    private static ItemStack withCount(ItemStack stack, int count) {
        // A count of zero or less gives the shared empty stack, never a stack with a zero count.
        if (count <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(count);
        return copy;
    }
}
