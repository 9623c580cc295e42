// Stand-in for the host: Minecraft's Player (inventory and menus, food, abilities, item use, pickup, tick events).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    /**
     * Unlike the game, fall flying and spin attack fall back to the standing 0.6 x 1.8 box instead
     * of 0.6 x 0.6.
     */
    private static final Map<Pose, EntityDimensions> POSES = Map.of(
            Pose.STANDING, EntityDimensions.m_20395_(0.6F, 1.8F),
            Pose.SWIMMING, EntityDimensions.m_20395_(0.6F, 0.6F),
            Pose.CROUCHING, EntityDimensions.m_20395_(0.6F, 1.5F),
            Pose.DYING, EntityDimensions.m_20398_(0.2F, 0.2F));

    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    protected FoodData f_36097_ = new FoodData();
    private final Abilities abilities = new Abilities();
    private final String name;
    /** Stand-in record of m_5661_: every message shown, and separately those sent to the action bar. */
    public final List<Component> shownMessages = new ArrayList<>();
    public final List<Component> actionBarMessages = new ArrayList<>();

    /** The profile (UUID and name) stands in for vanilla's GameProfile. */
    public Player(Level level, UUID uuid, String name) {
        super(EntityType.f_20532_, level);
        m_20084_(uuid);
        this.name = name;
        this.f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
        this.f_36096_ = f_36095_;
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1F);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return super.getCapability(cap, side);
    }

    /** tick: PlayerTickEvent START, the living tick, menu validity, item pickup, pose, PlayerTickEvent END. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (!m_9236_().f_46443_ && f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) m_6915_();
        if (!m_21224_()) m_20124_(m_20161_() && !abilities.f_35935_ ? Pose.CROUCHING : Pose.STANDING);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** aiStep: a living, non-spectating player picks up what it touches. */
    @Override
    protected void m_8107_() {
        // Unlike the game, the living aiStep is not called, so only pickup happens here.
        if (m_21223_() <= 0 || m_5833_()) return;
        for (Entity e : m_9236_().m_6443_(Entity.class, m_20191_().m_82377_(1.0, 0.5, 1.0), e -> e != this)) {
            if (!e.m_213877_()) e.m_6123_(this);
        }
    }

    /** Stand-in entry for a right click with an item: PlayerInteractEvent.RightClickItem, then the
     *  item's use; the stack it returns goes into the hand. */
    public InteractionResult useItem(InteractionHand hand) {
        if (m_5833_()) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(this, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = m_21120_(hand);
        InteractionResultHolder<ItemStack> result = stack.m_41682_(m_9236_(), this, hand);
        ItemStack after = result.m_19095_();
        if (after != stack || after.m_41619_()) m_21008_(hand, after.m_41619_() ? ItemStack.f_41583_ : after);
        return result.m_19089_();
    }

    // equipment from the inventory

    @Override
    public Iterable<ItemStack> m_6168_() { return inventory.f_35975_; }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /**
     * Always right here; the game reads the player's main-hand setting.
     */
    @Override
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    /** getInventory / getAbilities / getFoodData */
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public FoodData m_36324_() { return f_36097_; }

    /** drop(stack, includeThrowerName) */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) { return m_7197_(stack, false, includeThrowerName); }

    /** drop(stack, throwRandomly, includeThrowerName): an item entity at chest height, thrown where the
     *  player looks (or anywhere). On the server it spawns, or joins the death drops being collected. */
    public ItemEntity m_7197_(ItemStack stack, boolean throwRandomly, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        // includeThrowerName is ignored here; the game records the player as thrower.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        if (throwRandomly) {
            double a = f_19796_.m_188501_() * Math.PI * 2, s = f_19796_.m_188501_() * 0.5F;
            item.m_20334_(-Math.sin(a) * s, 0.2, Math.cos(a) * s);
        } else {
            item.m_20256_(m_20252_(1.0F).m_82490_(0.3));
        }
        if (!m_9236_().f_46443_) {
            if (captureDrops != null) captureDrops.add(item);
            else m_9236_().m_7967_(item);
        }
        return item;
    }

    /** dropEquipment: the inventory drops unless the keepInventory rule is on. */
    @Override
    protected void m_5907_() {
        // Unlike the game, items with curse of vanishing are not destroyed before the drop.
        if (!m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) inventory.m_36071_();
    }

    /** closeContainer: the open menu is told, and the player's own menu is open again. */
    public void m_6915_() {
        f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    /** addAdditionalSaveData / readAdditionalSaveData: the living data, then the inventory and the selected slot. */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        // Food, abilities and experience are not saved here, unlike the game.
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
        shownMessages.add(message);
        if (actionBar) actionBarMessages.add(message);
    }

    /** isCreative: server players answer from their game mode. */
    public boolean m_7500_() { return abilities.f_35937_; }

    /** Creative-style invulnerability ignores every damage source. */
    @Override
    public boolean m_6673_(DamageSource source) { return super.m_6673_(source) || abilities.f_35934_; }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    @Override
    public EntityDimensions m_6972_(Pose pose) { return POSES.getOrDefault(pose, POSES.get(Pose.STANDING)); }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dims) {
        return switch (pose) {
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> 0.4F;
            case CROUCHING -> 1.27F;
            default -> 1.62F;
        };
    }
}
