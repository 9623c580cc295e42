/*
 * Adjusts how the lrtactical medical items affect BlockZ status when both mods are present,
 * applying BlockZ healing, blood, infection and effect changes for each known item id. Calls must
 * come in pairs: snapshotWoundStateBeforeUse runs before lrtactical handles the item and stores
 * wound flags and food values in the player's persistent data. onConsumableUsed then runs
 * afterwards, applies the BlockZ effect for the id, and restores whatever the snapshot recorded.
 * The snapshot tags are the only state shared between the two calls.
 */
package com.mivalio.BlockZ.compat;

import com.mivalio.BlockZ.init.ModEffects;
import com.mivalio.BlockZ.item.SplintItem;
import com.mivalio.BlockZ.util.DayZPlayerStatusManager;
import com.mivalio.BlockZ.util.PlayerMessageUtils;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class LRTacticalCompat {
    /**
     * Amounts are passed straight to DayZPlayerStatusManager, which defines their units and
     * limits.
     */
    private static final float BLOOD_PACK_BLOOD_RESTORE = 45.0F;
    private static final float AMOXYCILLIN_INFECTION_RELIEF = 18.0F;
    private static final float IBUPROFEN_INFECTION_RELIEF = 8.0F;
    private static final float GOLDENSTAR_INFECTION_RELIEF = 6.0F;
    private static final float CARFAK_HEAL_AMOUNT = 25.0F;
    private static final float AI2_HEAL_AMOUNT = 12.0F;
    private static final float SURV12_HEAL_AMOUNT = 15.0F;
    private static final float CMS_HEAL_AMOUNT = 20.0F;
    private static final int GOLDENSTAR_RESISTANCE_DURATION_TICKS = 18_000;
    /**
     * At 20 ticks per second, 1,800 ticks is 90 seconds.
     */
    private static final int VASELINE_FIRE_RESISTANCE_TICKS = 1_800;

    // 这些 LRTactical 物品会错误移除 BlockZ 的对应效果，这里记录并恢复。
    private static final Set<String> ITEMS_THAT_SHOULDNT_CURE_WOUNDS = Set.of(
            "lrtactical:blood_pack",
            "lrtactical:ibuprofen",
            "lrtactical:carfak");
    /**
     * The wound snapshot is stored under this key in the player's persistent data and removed once
     * it has been restored.
     */
    private static final String SNAPSHOT_TAG = "warmc_lrtactical_wound_snapshot";

    /**
     * The blood pack is in both this set and the wound set, so one use takes and restores both
     * snapshots.
     */
    private static final Set<String> ITEMS_THAT_SHOULDNT_RESTORE_HUNGER = Set.of(
            "lrtactical:blood_pack");
    private static final String FOOD_SNAPSHOT_TAG = "warmc_lrtactical_food_snapshot";

    /**
     * Restored wounds get this long duration because their real remaining duration and amplifier
     * are never recorded.
     */
    private static final int INFINITE_DURATION = 9_999_999;

    private LRTacticalCompat() {
    }

    /**
     * Checks for the mod id used as the namespace of every item id in this class.
     */
    public static boolean isLoaded() {
        return ModList.get().isLoaded("lrtactical");
    }

    /**
     * 在 LRTactical 使用物品前调用，记录伤害状态快照。
     * 如果该物品在 ITEMS_THAT_SHOULDNT_CURE_WOUNDS 中，则记录各伤害效果是否存在，
     * 以便在 LRTactical 执行后恢复。
     */
    public static void snapshotWoundStateBeforeUse(Player player, ItemStack itemStack) {
        if (player.m_9236_().f_46443_ || itemStack.m_41619_()) {
            return;
        }
        // An item with no registry key cannot match any id, so no snapshot is taken.
        ResourceLocation stackKey = ForgeRegistries.ITEMS.getKey(itemStack.m_41720_());
        if (stackKey == null) {
            return;
        }
        String itemId = stackKey.toString();
        // Only true or false is saved for each wound.
        if (ITEMS_THAT_SHOULDNT_CURE_WOUNDS.contains(itemId)) {
            CompoundTag snapshot = new CompoundTag();
            snapshot.m_128379_("bleeding", player.m_21023_(ModEffects.BLEEDING.get()));
            snapshot.m_128379_("heavy_bleeding", player.m_21023_(ModEffects.HEAVY_BLEEDING.get()));
            snapshot.m_128379_("fracture", player.m_21023_(ModEffects.FRACTURE.get()));
            player.getPersistentData().m_128365_(SNAPSHOT_TAG, snapshot);
        }
        // 记录饥饿值快照
        if (ITEMS_THAT_SHOULDNT_RESTORE_HUNGER.contains(itemId)) {
            CompoundTag foodSnapshot = new CompoundTag();
            foodSnapshot.m_128405_("food", player.m_36324_().m_38702_());
            foodSnapshot.m_128350_("saturation", player.m_36324_().m_38722_());
            player.getPersistentData().m_128365_(FOOD_SNAPSHOT_TAG, foodSnapshot);
        }
    }

    /**
     * 在 LRTactical 使用物品后调用，恢复被错误移除的效果。
     */
    private static void restoreWronglyRemovedWounds(Player player) {
        // If no snapshot exists, this returns an empty compound and the method exits.
        CompoundTag snapshot = player.getPersistentData().m_128469_(SNAPSHOT_TAG);
        if (snapshot.m_128456_()) {
            return;
        }
        // A wound is added back only when it existed before use and is now gone. Wounds still
        // present are left alone, so their timers and levels are kept.
        if (snapshot.m_128471_("bleeding") && !player.m_21023_(ModEffects.BLEEDING.get())) {
            // Restored wounds always come back at amplifier 0 and without the ambient or visible
            // flags, whatever they were before.
            player.m_7292_(new MobEffectInstance(ModEffects.BLEEDING.get(), INFINITE_DURATION, 0, false, false, true));
        }
        if (snapshot.m_128471_("heavy_bleeding") && !player.m_21023_(ModEffects.HEAVY_BLEEDING.get())) {
            player.m_7292_(new MobEffectInstance(ModEffects.HEAVY_BLEEDING.get(), INFINITE_DURATION, 0, false, false, true));
        }
        if (snapshot.m_128471_("fracture") && !player.m_21023_(ModEffects.FRACTURE.get())) {
            player.m_7292_(new MobEffectInstance(ModEffects.FRACTURE.get(), INFINITE_DURATION, 0, false, false, true));
        }
        // Removing the tag keeps an old snapshot from being applied again after a later use.
        player.getPersistentData().m_128473_(SNAPSHOT_TAG);
    }

    /**
     * 在 LRTactical 使用物品后调用，恢复被错误修改的饥饿值。
     */
    private static void restoreFoodBeforeConsumable(Player player) {
        CompoundTag snapshot = player.getPersistentData().m_128469_(FOOD_SNAPSHOT_TAG);
        if (snapshot.m_128456_()) {
            return;
        }
        // Food level and saturation are set back to their exact earlier values. Any hunger the
        // item restored is undone, and any hunger lost in between is undone too.
        player.m_36324_().m_38705_(snapshot.m_128451_("food"));
        player.m_36324_().m_38717_(snapshot.m_128457_("saturation"));
        player.getPersistentData().m_128473_(FOOD_SNAPSHOT_TAG);
    }

    public static void onConsumableUsed(Player player, String itemId) {
        // A null player is accepted and ignored.
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }

        // Ids not listed here fall through to default and get no BlockZ effect. The restore steps
        // below still run for them when they are in either set.
        switch (itemId) {
            case "lrtactical:vaseline" -> applyVaseline(player);
            case "lrtactical:blood_pack" -> applyBloodPack(player);
            case "lrtactical:ai2" -> applyAi2Medkit(player);
            case "lrtactical:cms" -> applySurgeryKit(player, true);
            case "lrtactical:surv12" -> applySurgeryKit(player, false);
            case "lrtactical:amoxycillin" -> reduceInfection(player, AMOXYCILLIN_INFECTION_RELIEF,
                    "msg.warmc.amoxycillin_infection_relief");
            case "lrtactical:ibuprofen" -> reduceInfection(player, IBUPROFEN_INFECTION_RELIEF,
                    "msg.warmc.ibuprofen_infection_relief");
            case "lrtactical:goldenstar" -> applyGoldenstar(player);
            case "lrtactical:carfak" -> applyCarfak(player);
            default -> {
            }
        }

        // LRTactical 使用物品后可能错误移除 BlockZ 的伤害效果，在此恢复
        if (ITEMS_THAT_SHOULDNT_CURE_WOUNDS.contains(itemId)) {
            restoreWronglyRemovedWounds(player);
        }
        // 恢复使用物品前记录的饥饿值
        if (ITEMS_THAT_SHOULDNT_RESTORE_HUNGER.contains(itemId)) {
            restoreFoodBeforeConsumable(player);
        }
    }

    private static void applyVaseline(Player player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, VASELINE_FIRE_RESISTANCE_TICKS, 0, false, true, true));
        PlayerMessageUtils.sendActionbar(player, Component.m_237115_("msg.warmc.vaseline_applied"));
    }

    private static void applyBloodPack(Player player) {
        DayZPlayerStatusManager.healBlood(player, BLOOD_PACK_BLOOD_RESTORE, DayZPlayerStatusManager.BloodRestoreSource.BLOOD_PACK);
        PlayerMessageUtils.sendActionbar(player, Component.m_237115_("msg.warmc.blood_pack_used"));
    }

    private static void applyAi2Medkit(Player player) {
        DayZPlayerStatusManager.healHealth(player, AI2_HEAL_AMOUNT);
        // This item is not in the wound set, so the heavy bleeding it removes stays removed.
        if (player.m_21023_(ModEffects.HEAVY_BLEEDING.get())) {
            player.m_21195_(ModEffects.HEAVY_BLEEDING.get());
        }
        PlayerMessageUtils.sendActionbar(player, Component.m_237115_("msg.warmc.ai2_bleeding_stopped"));
    }

    /**
     * The cms kit heals 20, clears heavy bleeding, turns a fracture into a timed recovery and
     * reduces infection by 20. The surv12 kit does the same but skips the infection step and heals
     * 15.
     */
    private static void applySurgeryKit(Player player, boolean fullSurgicalKit) {
        DayZPlayerStatusManager.healHealth(player, fullSurgicalKit ? CMS_HEAL_AMOUNT : SURV12_HEAL_AMOUNT);
        boolean curedHeavyBleeding = false;
        if (player.m_21023_(ModEffects.HEAVY_BLEEDING.get())) {
            player.m_21195_(ModEffects.HEAVY_BLEEDING.get());
            curedHeavyBleeding = true;
        }
        if (player.m_21023_(ModEffects.FRACTURE.get())) {
            // The flag is written first, so it is already set when the fracture is removed and
            // added back.
            player.getPersistentData().m_128379_("warmc_suppress_fracture_recovered_message", true);
            player.m_21195_(ModEffects.FRACTURE.get());
            // The fracture comes back with the splint recovery duration in place of the open-ended
            // one. It then runs out instead of staying until cured.
            player.m_7292_(new MobEffectInstance(ModEffects.FRACTURE.get(), SplintItem.FRACTURE_RECOVERY_TICKS, 0, false, false, true));
        }
        if (fullSurgicalKit) {
            DayZPlayerStatusManager.reduceInfection(player, 20.0F);
        }
        PlayerMessageUtils.sendActionbar(player, Component.m_237115_(curedHeavyBleeding
                ? "msg.warmc.surgery_kit_bleeding_stopped"
                : "msg.warmc.surgery_kit_used"));
    }

    private static void reduceInfection(Player player, float amount, String messageKey) {
        // An uninfected player gets no change and no action-bar message.
        float infection = DayZPlayerStatusManager.getInfectionValue(player);
        if (infection <= 0.0F) {
            return;
        }
        DayZPlayerStatusManager.reduceInfection(player, amount);
        PlayerMessageUtils.sendActionbar(player, Component.m_237115_(messageKey));
    }

    private static void applyGoldenstar(Player player) {
        // Unlike reduceInfection above, goldenstar always applies, even at zero infection, and
        // adds 18,000 ticks (15 minutes) of infection resistance.
        DayZPlayerStatusManager.reduceInfection(player, GOLDENSTAR_INFECTION_RELIEF);
        player.m_7292_(new MobEffectInstance(ModEffects.INFECTION_RESISTANCE.get(), GOLDENSTAR_RESISTANCE_DURATION_TICKS, 0, false, true, true));
        PlayerMessageUtils.sendActionbar(player, Component.m_237115_("msg.warmc.goldenstar_relief"));
    }

    private static void applyCarfak(Player player) {
        DayZPlayerStatusManager.healHealth(player, CARFAK_HEAL_AMOUNT);
        PlayerMessageUtils.sendActionbar(player, Component.m_237115_("msg.warmc.carfak_used"));
    }
}
