/*
 * Handles a splint item for the FRACTURE effect. m_7203_ checks the nursing and broken-legs config
 * switches and refuses when the player has no fracture or one already splinted; otherwise it calls
 * m_6672_. m_5922_ then replaces the fracture with a fresh FRACTURE instance lasting
 * FRACTURE_RECOVERY_TICKS. The already-splinted test relies on that replacement value, so both
 * methods must keep using the same constant.
 */
package com.mivalio.BlockZ.item;

import com.mivalio.BlockZ.config.BlockZConfigs;
import com.mivalio.BlockZ.init.ModEffects;
import com.mivalio.BlockZ.util.PlayerMessageUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class SplintItem extends MedicalItem {
    private static final int SPLINT_USE_DURATION = 32;
    /**
     * Used both as the duration given to the replacement FRACTURE in m_5922_ and as the threshold
     * m_7203_ uses to spot a splinted fracture.
     */
    public static final int FRACTURE_RECOVERY_TICKS = 6000;

    public SplintItem(Item.Properties properties) {
        super(properties, "fracture_support", " ");
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);
        ensureMedicalTags(stack);
        if (!BlockZConfigs.isNursingEnabled() || !BlockZConfigs.isBrokenLegsEnabled()) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // Refusal messages go out only when f_46443_ is false, and each is throttled by its own
        // cooldown key.
        if (!player.m_21023_(ModEffects.FRACTURE.get())) {
            if (!level.f_46443_) {
                PlayerMessageUtils.sendActionbarWithCooldown(
                        player,
                        Component.m_237115_("msg.warmc.splint_no_fracture"),
                        "warmc_splint_no_fracture",
                        60
                );
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        MobEffectInstance instance = player.m_21124_(ModEffects.FRACTURE.get());
        // A fracture whose m_19557_ value is at most 6000 counts as already splinted, because
        // splinting sets it to exactly 6000. For example, 12000 lets the use start, while 6000 or
        // 5999 is refused. A null instance also lets the use start.
        if (instance != null && instance.m_19557_() <= FRACTURE_RECOVERY_TICKS) {
            if (!level.f_46443_) {
                PlayerMessageUtils.sendActionbarWithCooldown(
                        player,
                        Component.m_237115_("msg.warmc.splint_already_applied"),
                        "warmc_splint_already_applied",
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
        return SPLINT_USE_DURATION;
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

        // The fracture is checked again because it may have ended or been removed during the use.
        if (!player.m_21023_(ModEffects.FRACTURE.get())) {
            PlayerMessageUtils.sendActionbarWithCooldown(
                    player,
                    Component.m_237115_("msg.warmc.splint_no_fracture"),
                    "warmc_splint_no_fracture",
                    60
            );
            return stack;
        }
        // The flag is written before FRACTURE is removed, so it is already set while the old
        // effect is removed and the new one is added.
        player.getPersistentData().m_128379_("warmc_suppress_fracture_recovered_message", true);
        player.m_21195_(ModEffects.FRACTURE.get());
        // Re-adds FRACTURE at amplifier 0 for FRACTURE_RECOVERY_TICKS, replacing whatever value it
        // had before, with the boolean flags false, false, true.
        player.m_7292_(new MobEffectInstance(ModEffects.FRACTURE.get(), FRACTURE_RECOVERY_TICKS, 0, false, false, true));
        // One item is taken from the stack only when f_35937_ is false; the success message is
        // sent either way.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        PlayerMessageUtils.sendActionbar(player, Component.m_237115_("msg.warmc.splint_applied"));
        return stack;
    }
}
