// Stand-in for the host: Curios' API. Every living entity has one slot of each type "back", "body" and
// "head"; the inventory is kept per entity UUID, so a player's server and client copies see the same one.
// As in Curios, an item fits a slot type when it is in the item tag curios:<type>.
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    private static final String[] SLOT_TYPES = {"back", "body", "head"};
    private static final Map<UUID, ICuriosItemHandler> INVENTORIES = new HashMap<>();

    private CuriosApi() {}

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Made for any living entity and never removed; Curios gives an empty optional to entities
        // without its capability.
        ICuriosItemHandler inv = INVENTORIES.computeIfAbsent(entity.m_20148_(), id -> {
            Map<String, ICurioStacksHandler> types = new HashMap<>();
            for (String type : SLOT_TYPES) {
                IDynamicStackHandler stacks = new Stacks();
                types.put(type, () -> stacks);
            }
            return identifier -> Optional.ofNullable(types.get(identifier));
        });
        return LazyOptional.of(() -> inv);
    }

    /** The slot types the stack may be worn in. */
    public static Map<String, ISlotType> getItemStackSlots(ItemStack stack, LivingEntity entity) {
        Map<String, ISlotType> slots = new LinkedHashMap<>();
        for (String type : SLOT_TYPES) {
            if (stack.m_204117_(ItemTags.create(new ResourceLocation("curios", type)))) slots.put(type, () -> type);
        }
        return slots;
    }

    private static final class Stacks extends ItemStackHandler implements IDynamicStackHandler {
        Stacks() { super(1); }
    }
}
