/*
 * Stands in for a player as a stationary, undamageable living entity that holds items in a
 * 256-slot container and opens a loot menu when right-clicked. The player-based constructor copies
 * position, facing and owner identity into synced entity data, which the client reads for the
 * display name and the rotation. Each server tick counts down a despawn timer and removes the
 * corpse when it reaches zero. Equipment lookups map armour slots onto fixed container indices.
 * Saving and loading write the owner, timer, rotation and non-empty slots to NBT.
 */
package com.mivalio.BlockZ.entity;

import com.mivalio.BlockZ.config.BlockZConfigs;
import com.mivalio.BlockZ.init.ModEntities;
import com.mivalio.BlockZ.menu.BackpackMenu;
import com.mivalio.BlockZ.menu.PlayerCorpseLootMenu;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class CorpseEntity extends LivingEntity implements Container, MenuProvider {
    /**
     * Owner, name and rotation live in synced data rather than plain fields so the client sees
     * them for rendering and naming.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<String> OWNER_NAME = SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Float> ROTATION = SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135029_);
    
    /**
     * 256 slots matches the saved slot index, which is read back as an unsigned byte covering 0 to
     * 255.
     */
    private final SimpleContainer inventory = new SimpleContainer(256);
    /**
     * Remaining lifetime in ticks, counted down only on the server.
     */
    private int despawnTimer;

    public CorpseEntity(EntityType<? extends CorpseEntity> type, Level level) {
        super(type, level);
        // Applies to both constructors, since the player-based one delegates to this one.
        this.f_19850_ = true;
    }

    /**
     * The config value is in seconds; multiplying by 20 gives ticks, so a setting of 300 becomes
     * 6000 ticks.
     */
    public CorpseEntity(Level level, Player player) {
        this(ModEntities.CORPSE.get(), level);
        this.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        this.m_146922_(player.m_146908_());
        this.m_5618_(player.f_20883_);
        this.m_5616_(player.f_20885_);
        this.f_19804_.m_135381_(OWNER_UUID, Optional.of(player.m_20148_()));
        this.f_19804_.m_135381_(OWNER_NAME, player.m_7755_().getString());
        this.f_19804_.m_135381_(ROTATION, player.m_146908_());
        this.despawnTimer = BlockZConfigs.getCorpseDespawnTime() * 20;
        // Starts at 20 health, the same value createAttributes sets as the maximum.
        this.m_21153_(20.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.m_21183_()
                .m_22268_(Attributes.f_22276_, 20.0);
    }

    /**
     * Registers defaults for the synced keys, which must exist before either constructor or load
     * sets them; the empty name makes m_5446_ fall back to the default name.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(OWNER_NAME, "");
        this.f_19804_.m_135372_(ROTATION, 0.0F);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (ROTATION.equals(key)) {
            // Keep body, head and previous rotations in sync so the corpse does not turn
            float rot = this.f_19804_.m_135370_(ROTATION);
            this.m_5618_(rot);
            this.m_5616_(rot);
            this.m_146922_(rot);
            this.f_20884_ = rot;
            this.f_20886_ = rot;
            this.f_19859_ = rot;
        }
    }

    /**
     * Horizontal velocity is zeroed each tick while vertical velocity is kept, so the corpse can
     * fall but not slide, and its walk animation is held at zero.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        Vec3 delta = this.m_20184_();
        this.m_20334_(0, delta.f_82480_, 0);
        this.f_267362_.m_267771_(0.0F);
        this.f_267362_.m_267590_(0.0F);
        this.f_20921_ = 0.0F;
        
        if (!this.m_9236_().f_46443_) {
            if (this.despawnTimer > 0) {
                this.despawnTimer--;
            } else {
                this.m_146870_();
            }
        }
    }

    /**
     * Only a main-hand click on the server opens the menu; off-hand and client calls still return
     * SUCCESS without opening anything.
     */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (this.m_6084_() && !this.m_9236_().f_46443_) {
            if (hand == InteractionHand.MAIN_HAND) {
                int corpseBackpackCapacity = PlayerCorpseLootMenu.computeCorpseBackpackCapacity(this);
                int playerBackpackCapacity = BackpackMenu.computeCapacity(player);
                // The extra data is written as an int entity id followed by two var-ints, and the
                // menu's client side must read them in that same order.
                NetworkHooks.openScreen((ServerPlayer) player, this, (buf) -> {
                    buf.writeInt(this.m_19879_());
                    buf.m_130130_(corpseBackpackCapacity);
                    buf.m_130130_(playerBackpackCapacity);
                });
                return InteractionResult.CONSUME;
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInv, Player player) {
        return new PlayerCorpseLootMenu(id, playerInv, this);
    }

    @Override
    public Component m_5446_() {
        String name = this.f_19804_.m_135370_(OWNER_NAME);
        if (name != null && !name.isEmpty()) {
            return Component.m_237113_(name);
        }
        return super.m_5446_();
    }

    public float getCorpseRotation() {
        return this.f_19804_.m_135370_(ROTATION);
    }

    @Override
    public Iterable<ItemStack> m_6168_() {
        // Returns container slots 11, 10, 9 and 4, the same indices m_6844_ uses for feet, legs,
        // chest and head.
        return List.of(
                this.m_8020_(11),
                this.m_8020_(10),
                this.m_8020_(9),
                this.m_8020_(4)
        );
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        int index = -1;
        switch (slot) {
            case HEAD -> index = 4;
            case CHEST -> index = 9;
            case LEGS -> index = 10;
            case FEET -> index = 11;
            case OFFHAND -> index = 6;
            default -> {}
        }
        return index != -1 ? this.m_8020_(index) : ItemStack.f_41583_;
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        int index = -1;
        switch (slot) {
            case HEAD -> index = 4;
            case CHEST -> index = 9;
            case LEGS -> index = 10;
            case FEET -> index = 11;
            case OFFHAND -> index = 6;
            default -> {}
        }
        if (index != -1) {
            this.m_6836_(index, stack);
        }
    }

    @Override
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    @Override
    public int m_6643_() {
        return this.inventory.m_6643_();
    }

    @Override
    public boolean m_7983_() {
        return this.inventory.m_7983_();
    }

    @Override
    public ItemStack m_8020_(int index) {
        return this.inventory.m_8020_(index);
    }

    @Override
    public ItemStack m_7407_(int index, int count) {
        return this.inventory.m_7407_(index, count);
    }

    @Override
    public ItemStack m_8016_(int index) {
        return this.inventory.m_8016_(index);
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        this.inventory.m_6836_(index, stack);
    }

    @Override
    public void m_6596_() {
        this.inventory.m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        // A squared distance under 64.0 means the player must stay within 8 blocks, and a removed
        // corpse closes the menu.
        return !this.m_213877_() && player.m_20280_(this) < 64.0;
    }

    @Override
    public void m_6211_() {
        this.inventory.m_6211_();
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        
        if (tag.m_128441_("OwnerUUID")) {
            this.f_19804_.m_135381_(OWNER_UUID, Optional.of(tag.m_128342_("OwnerUUID")));
        }
        
        if (tag.m_128441_("OwnerName")) {
            this.f_19804_.m_135381_(OWNER_NAME, tag.m_128461_("OwnerName"));
        }
        
        if (tag.m_128441_("DespawnTimer")) {
            this.despawnTimer = tag.m_128451_("DespawnTimer");
        }
        
        if (tag.m_128441_("Rotation")) {
            this.f_19804_.m_135381_(ROTATION, tag.m_128457_("Rotation"));
        }
        
        if (tag.m_128441_("Inventory")) {
            // Clears the container first so slots absent from the saved list end up empty instead
            // of keeping older items.
            this.inventory.m_19195_();
            ListTag inventoryList = tag.m_128437_("Inventory", 10);
            for (int i = 0; i < inventoryList.size(); i++) {
                CompoundTag itemTag = inventoryList.m_128728_(i);
                // The mask undoes the signed byte cast used when saving: slot 200 is stored as
                // -56, and -56 & 255 gives 200 back.
                int slot = itemTag.m_128445_("Slot") & 255;
                if (slot >= 0 && slot < this.inventory.m_6643_()) {
                    this.inventory.m_6836_(slot, ItemStack.m_41712_(itemTag));
                }
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        
        // The UUID is written only when present, so a corpse with no owner loads back with an
        // empty owner.
        this.f_19804_.m_135370_(OWNER_UUID).ifPresent(uuid -> tag.m_128362_("OwnerUUID", uuid));
        tag.m_128359_("OwnerName", this.f_19804_.m_135370_(OWNER_NAME));
        tag.m_128405_("DespawnTimer", this.despawnTimer);
        tag.m_128350_("Rotation", this.f_19804_.m_135370_(ROTATION));
        
        ListTag list = new ListTag();
        // Only non-empty stacks are saved, each tagged with its slot index so loading can put it
        // back in place.
        for (int i = 0; i < this.inventory.m_6643_(); i++) {
            ItemStack stack = this.inventory.m_8020_(i);
            if (!stack.m_41619_()) {
                CompoundTag itemTag = new CompoundTag();
                itemTag.m_128344_("Slot", (byte) i);
                stack.m_41739_(itemTag);
                list.add(itemTag);
            }
        }
        tag.m_128365_("Inventory", list);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawn packet so the client can create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    public Optional<UUID> getOwnerUUID() {
        return this.f_19804_.m_135370_(OWNER_UUID);
    }

    public String getOwnerName() {
        return this.f_19804_.m_135370_(OWNER_NAME);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Always reports that no damage was taken.
        return false;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Treats every damage source as one it is immune to.
        return true;
    }

    @Override
    public boolean m_6087_() {
        // Returns true so players can target the corpse, which is needed for the right-click to
        // reach m_6096_.
        return true;
    }

    @Override
    public boolean m_6094_() {
        // With pushing disabled and both push methods empty, other entities cannot shove the
        // corpse.
        return false;
    }

    @Override
    public void m_7334_(Entity entity) {
    }

    @Override
    protected void m_7324_(Entity entity) {
    }
}
