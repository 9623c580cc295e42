// Stand-in for the host: Minecraft's BowItem (draw while held, shoot an arrow on release).
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

/**
 * Only the plain arrow item counts as ammo, and shots neither wear the bow nor read enchantments.
 * Minecraft also fires tipped and spectral arrows, costs durability and applies Power, Punch,
 * Flame and Infinity.
 */
public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    /** Released: an arrow leaves along the shooter's pitch/yaw, faster the longer the draw. */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        boolean creative = player.m_150110_().f_35937_;
        ItemStack ammo = findArrows(player);
        if (ammo.m_41619_() && !creative) return;
        float power = m_40661_(m_8105_(stack) - timeLeft);
        if (power < 0.1F) return;
        if (!level.f_46443_) {
            Arrow arrow = new Arrow(level, player);
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
            level.m_7967_(arrow);
        }
        if (!creative) ammo.m_41774_(1);
    }

    /** getPowerForTime: 0..1 from the ticks drawn (full after 20). */
    public static float m_40661_(int ticks) {
        float f = ticks / 20.0F;
        return Math.min((f * f + f * 2.0F) / 3.0F, 1.0F);
    }

    @Override
    public int m_8105_(ItemStack stack) { return 72000; }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_150110_().f_35937_ && findArrows(player).m_41619_()) return InteractionResultHolder.m_19100_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    // Vanilla's order: off hand, main hand, then the inventory.
    private static ItemStack findArrows(Player player) {
        if (player.m_21206_().m_150930_(Items.f_42412_)) return player.m_21206_();
        if (player.m_21205_().m_150930_(Items.f_42412_)) return player.m_21205_();
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (inv.m_8020_(i).m_150930_(Items.f_42412_)) return inv.m_8020_(i);
        }
        return ItemStack.f_41583_;
    }
}
