package com.mivalio.BlockZ.compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * Optional Curios bridge. Gear slots 0, 1 and 3 pair with the Curios {@code back}, {@code body}
 * and {@code head} slots: what the player wears there is mirrored into the Curios slot (so Curios
 * renders it) as a flagged copy that is never a real item. With Curios absent every answer is the
 * plain one and nothing is touched.
 */
public final class CuriosIntegration {
    private static final String MODID = "curios";
    private static final String MIRROR_TAG = "warmc_curios_mirror";

    private CuriosIntegration() {
    }

    public static boolean isLoaded() {
        return ModList.get().isLoaded(MODID);
    }

    /** True when the stack is tagged for the Curios slot {@code slotId}. */
    public static boolean supportsSlot(Player player, ItemStack stack, String slotId) {
        // isLoaded is checked first, so the nested Curios class is never touched when Curios is
        // absent.
        return isLoaded() && !stack.m_41619_() && Curios.supports(player, stack, slotId);
    }

    /** What the player's first Curios slot of that id holds, or empty. */
    public static ItemStack getEquippedDirect(Player player, String slotId) {
        return isLoaded() ? Curios.get(player, slotId) : ItemStack.f_41583_;
    }

    /** A flagged copy of the stack, standing for the real one kept in the gear capability. */
    public static ItemStack createMirrorStack(ItemStack stack) {
        // With Curios absent or an empty stack, the same stack is returned untagged, not a copy.
        if (!isLoaded() || stack.m_41619_()) {
            return stack;
        }
        // The tag goes on a copy, so the stack held in the gear capability never carries the
        // mirror flag.
        ItemStack mirror = stack.m_41777_();
        mirror.m_41784_().m_128379_(MIRROR_TAG, true);
        return mirror;
    }

    /**
     * Mirrors gear slot {@code gearSlot} into its Curios slot: a fitting item replaces an empty slot
     * or an earlier mirror; an emptied gear slot clears a mirror. A real curio the player put there
     * is never replaced or removed.
     */
    public static void syncFromCapability(ServerPlayer player, int gearSlot, ItemStack stack) {
        // Gear slot 2 and any other slot have no Curios counterpart, so they are never mirrored.
        String curiosSlot = switch (gearSlot) {
            case 0 -> "back";
            case 1 -> "body";
            case 3 -> "head";
            default -> null;
        };
        if (!isLoaded() || curiosSlot == null) {
            return;
        }
        ItemStack current = Curios.get(player, curiosSlot);
        if (!current.m_41619_() && !isMirror(current)) {
            return;
        }
        // An item that does not fit the Curios slot also clears an earlier mirror.
        if (stack.m_41619_() || !supportsSlot(player, stack, curiosSlot)) {
            // An already empty Curios slot is not written again.
            if (!current.m_41619_()) {
                Curios.set(player, curiosSlot, ItemStack.f_41583_);
            }
        } else {
            Curios.set(player, curiosSlot, createMirrorStack(stack));
        }
    }

    private static boolean isMirror(ItemStack stack) {
        // The tag presence is checked first, because an untagged stack has no compound to read.
        return stack.m_41782_() && stack.m_41783_().m_128471_(MIRROR_TAG);
    }

    /** The only class that names Curios types, so it loads only when Curios is present. */
    private static final class Curios {
        static boolean supports(Player player, ItemStack stack, String slotId) {
            return CuriosApi.getItemStackSlots(stack, player).containsKey(slotId);
        }

        static ItemStack get(Player player, String slotId) {
            // A missing handler or one with no slots both read as empty.
            return CuriosApi.getCuriosInventory(player).map(inv -> inv.getStacksHandler(slotId)
                    .filter(h -> h.getStacks().getSlots() > 0)
                    .map(h -> h.getStacks().getStackInSlot(0))
                    .orElse(ItemStack.f_41583_)).orElse(ItemStack.f_41583_);
        }

        static void set(Player player, String slotId, ItemStack stack) {
            // Without such a slot the write does nothing.
            CuriosApi.getCuriosInventory(player).ifPresent(inv -> inv.getStacksHandler(slotId)
                    .filter(h -> h.getStacks().getSlots() > 0)
                    .ifPresent(h -> h.getStacks().setStackInSlot(0, stack)));
        }
    }
}
