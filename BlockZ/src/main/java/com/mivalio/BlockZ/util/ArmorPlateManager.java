/*
 * Reduces bullet damage to a player whose chest armor can hold plates, then wears down the plates
 * that took the hit. mitigateBulletDamage checks the config switch, positive damage and the bullet
 * source, loads the vest's plate inventory and counts functional plates to scale the damage. It
 * then passes that same inventory to applyWearAndBreakPlates, which spends wear across plates in
 * slot order, writes the inventory back into the vest and re-equips it. Wear is based on the raw
 * damage, not the reduced amount.
 */
package com.mivalio.BlockZ.util;

import com.mivalio.BlockZ.config.BlockZConfigs;
import com.mivalio.BlockZ.item.ArmorPlateItem;
import com.mivalio.BlockZ.menu.StorageRefreshableMenu;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public final class ArmorPlateManager {
    /**
     * The message id is lower-cased before comparison, so this constant must stay lowercase.
     */
    private static final String TACZ_BULLET_MSG_ID = "tacz.bullet";

    private ArmorPlateManager() {
    }

    public static boolean isBulletDamage(DamageSource source) {
        if (source == null) {
            return false;
        }
        String msgId = source.m_19385_();
        // A null message id counts as not a bullet.
        return msgId != null && msgId.toLowerCase(Locale.ROOT).equals(TACZ_BULLET_MSG_ID);
    }

    /**
     * Returns the (possibly reduced) damage after stacking every functional plate
     * in the equipped vest, then applying vest-wide wear. Pass-through if plates
     * are disabled, damage isn't a bullet hit, no eligible armor is worn, or the
     * vest holds no functional plate.
     *
     * <p>Reduction stacks per functional plate (each plate adds {@link
     * BlockZConfigs#getArmorPlateReductionPerPlate()}) up to a cap of {@link
     * BlockZConfigs#getArmorPlateMaxReduction()}. The result is then scaled by the
     * global {@link BlockZConfigs#getArmorPlateProtectionPercent()}.</p>
     */
    public static float mitigateBulletDamage(ServerPlayer player, DamageSource source, float rawAmount) {
        if (!BlockZConfigs.isArmorPlatesEnabled() || rawAmount <= 0.0F || !isBulletDamage(source)) {
            return rawAmount;
        }
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (chest.m_41619_() || !BallisticArmorManager.isEligible(chest.m_41720_())) {
            return rawAmount;
        }
        ItemStackHandler inventory = VestPlateInventory.get(chest);
        int functionalPlates = 0;
        for (int i = 0; i < inventory.getSlots(); i++) {
            if (ArmorPlateItem.isFunctional(inventory.getStackInSlot(i))) {
                functionalPlates++;
            }
        }
        if (functionalPlates <= 0) {
            return rawAmount;
        }
        double reductionPerPlate = BlockZConfigs.getArmorPlateReductionPerPlate();
        double maxReduction = BlockZConfigs.getArmorPlateMaxReduction();
        double protectionScale = BlockZConfigs.getArmorPlateProtectionPercent() / 100.0;
        // Example: 3 plates at 0.2 each with a cap of 0.5 and 80 percent protection give min(0.5,
        // 0.6) * 0.8 = 0.4, so 10 raw damage becomes 6.
        double reduction = Math.min(maxReduction, functionalPlates * reductionPerPlate) * protectionScale;
        float mitigated = (float) (rawAmount * (1.0 - reduction));
        // A reduction above 1, from config values past that range, would turn the damage negative
        // without this clamp.
        if (mitigated < 0.0F) {
            mitigated = 0.0F;
        }

        // Runs after the reduction is computed, so a plate that breaks on this hit still counted
        // toward it.
        applyWearAndBreakPlates(player, chest, inventory, rawAmount);
        return mitigated;
    }

    private static void applyWearAndBreakPlates(ServerPlayer player, ItemStack vestStack, ItemStackHandler inventory, float rawAmount) {
        // Every hit costs at least 1 wear: raw 10 with ratio 0.5 gives 5, but raw 0.4 rounds to 0
        // and becomes 1.
        int wearRemaining = Math.max(1, Math.round((float) (rawAmount * BlockZConfigs.getArmorPlateWearRatio())));
        boolean anyBroken = false;
        for (int i = 0; i < inventory.getSlots() && wearRemaining > 0; i++) {
            ItemStack plate = inventory.getStackInSlot(i);
            if (!ArmorPlateItem.isFunctional(plate)) {
                continue;
            }
            int before = ArmorPlateItem.getRemainingDurability(plate);
            // applyWear returns the wear left over, which the next functional plate absorbs.
            wearRemaining = ArmorPlateItem.applyWear(plate, wearRemaining);
            // The before check counts only plates that this hit broke.
            if (ArmorPlateItem.getRemainingDurability(plate) <= 0 && before > 0) {
                inventory.setStackInSlot(i, ItemStack.f_41583_);
                anyBroken = true;
            } else {
                inventory.setStackInSlot(i, plate);
            }
        }
        VestPlateInventory.save(vestStack, inventory);
        // The vest's NBT was changed in place, so the stack is set back into the chest slot to
        // apply it.
        player.m_8061_(EquipmentSlot.CHEST, vestStack);
        if (anyBroken) {
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12347_, SoundSource.PLAYERS, 0.8F, 1.1F);
            PlayerMessageUtils.sendActionbarWithCooldown(player,
                    Component.m_237115_("msg.warmc.armor_plate_destroyed"),
                    "warmc_plate_destroyed_hint", 20);
        }
        // Wear changes the vest's plate inventory, so refresh an open menu that shows it.
        if (player.f_36096_ instanceof StorageRefreshableMenu refreshable) {
            refreshable.warmc$refreshStorageAfterExternalChange();
        }
    }
}
