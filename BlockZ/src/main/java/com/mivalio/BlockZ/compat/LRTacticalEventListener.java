/*
 * Forwards two events to LRTacticalCompat, for players only: when any item use starts it snapshots
 * wound state with the used stack, and when an LR Tactical consumable is used it passes the
 * consumable id as a string. The methods are instance methods, so an instance must be registered
 * on the event bus for them to fire.
 */
package com.mivalio.BlockZ.compat;

import me.xjqsh.lrtactical.api.event.ConsumableUseEvent;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class LRTacticalEventListener {

    @SubscribeEvent
    public void onStartUsingItem(LivingEntityUseItemEvent.Start event) {
        if (!(event.getEntity() instanceof Player player)) return;
        LRTacticalCompat.snapshotWoundStateBeforeUse(player, event.getItem());
    }

    @SubscribeEvent
    public void onConsumableUsed(ConsumableUseEvent event) {
        // Only players are handled
        if (!(event.getUser() instanceof Player player)) return;
        
        String consumableId = event.getConsumableId().toString();
        LRTacticalCompat.onConsumableUsed(player, consumableId);
    }
}
