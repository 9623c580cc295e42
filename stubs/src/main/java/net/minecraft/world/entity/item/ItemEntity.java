// Stand-in for the host: Minecraft's ItemEntity (a dropped stack; picked up by touch, despawns after 5 minutes).
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> f_31983_ = SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);
    private static final int LIFETIME = 6000;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_146922_(f_19796_.m_188501_() * 360.0F);
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
        m_32045_(stack);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(f_31983_, ItemStack.f_41583_);
    }

    /** getItem / setItem */
    public ItemStack m_32055_() { return f_19804_.m_135370_(f_31983_); }
    public void m_32045_(ItemStack stack) { f_19804_.m_135381_(f_31983_, stack); }

    /** setPickUpDelay (ticks) */
    public void m_32010_(int ticks) { pickupDelay = ticks; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        // The game also merges nearby stacks and never despawns an item whose age is -32768; this
        // stub does neither.
        if (!m_9236_().f_46443_ && ++age >= LIFETIME) m_146870_();
    }

    /** playerTouch: on the server, once the delay is over; a cancelled EntityItemPickupEvent leaves the
     *  item. What fits goes into the inventory; an emptied stack removes the entity. */
    @Override
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0) return;
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) return;
        ItemStack stack = m_32055_();
        if (player.m_150109_().m_36054_(stack) && stack.m_41619_()) m_146870_();
    }
}
