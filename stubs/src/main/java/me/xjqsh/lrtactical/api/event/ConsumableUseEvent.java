// Stand-in for the host: LR Tactical's event for a consumable used up (fired on the game bus).
package me.xjqsh.lrtactical.api.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class ConsumableUseEvent extends Event {
    private final LivingEntity user;
    private final ResourceLocation consumableId;

    public ConsumableUseEvent(LivingEntity user, ResourceLocation consumableId) {
        this.user = user;
        this.consumableId = consumableId;
    }

    public LivingEntity getUser() { return user; }

    public ResourceLocation getConsumableId() { return consumableId; }
}
