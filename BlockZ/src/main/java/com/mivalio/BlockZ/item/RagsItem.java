/*
 * Handles a rags item that treats the BLEEDING effect. m_7203_ checks the nursing and bleeding
 * config switches and whether the player is bleeding, then calls m_6672_ with the hand. m_5922_
 * checks again and, on the server side only, applies the treatment. Both methods run
 * ensureMedicalTags and share the "warmc_rags_no_wound" cooldown key, so repeated refusal messages
 * are throttled.
 */
package com.mivalio.BlockZ.item;

import com.mivalio.BlockZ.config.BlockZConfigs;
import com.mivalio.BlockZ.init.ModEffects;
import com.mivalio.BlockZ.util.PlayerMessageUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class RagsItem extends MedicalItem {
    private static final int USE_DURATION = 32;

    public RagsItem(Item.Properties properties) {
        super(properties, "rags", " ");
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);
        ensureMedicalTags(stack);
        // When either switch is off, the item returns early and shows no message.
        if (!BlockZConfigs.isNursingEnabled() || !BlockZConfigs.isBleedingEnabled()) {
            return InteractionResultHolder.m_19100_(stack);
        }
        if (!player.m_21023_(ModEffects.BLEEDING.get())) {
            // The refusal message is sent only where f_46443_ is false, but the refusal result is
            // returned on both sides.
            if (!level.f_46443_) {
                // A player with HEAVY_BLEEDING but not BLEEDING gets the too-severe message, and a
                // player with neither gets the no-wound message.
                String key = player.m_21023_(ModEffects.HEAVY_BLEEDING.get())
                        ? "msg.warmc.rags_wound_too_severe"
                        : "msg.warmc.rags_no_wound";

                PlayerMessageUtils.sendActionbarWithCooldown(
                        player,
                        Component.m_237115_(key),
                        "warmc_rags_no_wound",
                        60
                );
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(usedHand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(@NotNull ItemStack stack) {
        return USE_DURATION;
    }

    @Override
    public @NotNull UseAnim m_6164_(@NotNull ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public @NotNull ItemStack m_5922_(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity livingEntity) {
        if (!(livingEntity instanceof Player player)) {
            return stack;
        }
        if (level.f_46443_) {
            return stack;
        }

        // Ensure medical tags exist before use.
        ensureMedicalTags(stack);

        // Bleeding is checked again because the effect can change between starting and finishing
        // the use.
        if (!player.m_21023_(ModEffects.BLEEDING.get())) {
            String key = player.m_21023_(ModEffects.HEAVY_BLEEDING.get())
                    ? "msg.warmc.rags_wound_too_severe"
                    : "msg.warmc.rags_no_wound";

            PlayerMessageUtils.sendActionbarWithCooldown(
                    player,
                    Component.m_237115_(key),
                    "warmc_rags_no_wound",
                    60
            );
            return stack;
        }

        // Success needs the drawn float to be under 0.65F. On failure BLEEDING stays, but the
        // stack is still consumed below.
        boolean success = player.m_217043_().m_188501_() < 0.65F;
        if (success) {
            player.m_21195_(ModEffects.BLEEDING.get());
            // Marks the cooldown under the same key the no-wound branches use, so their message is
            // held back right after the bleeding stops.
            PlayerMessageUtils.markActionbarCooldown(player, "warmc_rags_no_wound");
            // HEAVY_BLEEDING is not removed here, so this message tells the player it remains.
            if (player.m_21023_(ModEffects.HEAVY_BLEEDING.get())) {
                PlayerMessageUtils.sendActionbar(player, Component.m_237115_("msg.warmc.rags_applied_still_heavy_bleeding"));
            } else {
                PlayerMessageUtils.sendActionbar(player, Component.m_237115_("msg.warmc.rags_applied"));
            }
        } else {
            PlayerMessageUtils.sendActionbar(player, Component.m_237115_("msg.warmc.rags_failed"));
        }
        // One item is taken from the stack only when f_35937_ is false.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return stack;
    }

}
