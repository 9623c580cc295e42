// Stand-in for the host: Minecraft's LivingEntity (health, attributes, effects, damage and death, item use).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> f_20961_ = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public float f_20921_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public int f_20919_;
    protected boolean f_20890_;
    protected float f_20898_;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    // Forge's captureDrops: while set, dropped items are collected here instead of being spawned.
    protected Collection<ItemEntity> captureDrops;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        // As in the game, a living type needs attributes (EntityAttributeCreationEvent) before use.
        if (supplier == null) throw new IllegalStateException("No attributes registered for " + type);
        this.attributes = new AttributeMap(supplier);
        m_21153_(m_21233_());
        f_20883_ = f_20885_ = m_146908_();
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        // Vanilla adds more attributes here, Forge's swim speed and gravity among them; this
        // builder adds just three.
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(f_20961_, 1.0F);
    }

    // equipment (each kind of living entity keeps its own)

    /** getArmorSlots */
    public abstract Iterable<ItemStack> m_6168_();

    /** getItemBySlot / setItemSlot */
    public abstract ItemStack m_6844_(EquipmentSlot slot);

    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    /** getMainArm */
    public abstract HumanoidArm m_5737_();

    /** getItemInHand / setItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainHandItem / getOffhandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    // rotation

    @Override
    public void m_5618_(float rot) { f_20883_ = rot; }

    @Override
    public void m_5616_(float rot) { f_20885_ = rot; }

    @Override
    public float m_6080_() { return f_20885_; }

    // attributes and health

    /** getAttributeValue */
    public double m_21133_(Attribute a) { return attributes.m_22181_(a); }

    /** getHealth / getMaxHealth / setHealth (kept within 0..max) / heal */
    public float m_21223_() { return f_19804_.m_135370_(f_20961_); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float health) { f_19804_.m_135381_(f_20961_, Math.max(0.0F, Math.min(health, m_21233_()))); }

    public void m_5634_(float amount) {
        // Vanilla with Forge first posts LivingHealEvent, which may change or cancel the amount;
        // no event is posted here.
        if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount);
    }

    /** isDeadOrDying */
    public boolean m_21224_() { return m_21223_() <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }

    @Override
    public boolean m_6087_() { return !m_213877_(); }

    @Override
    public boolean m_6094_() { return m_6084_() && !m_5833_(); }

    /** doPush */
    protected void m_7324_(Entity other) { other.m_7334_(this); }

    // effects

    /** addEffect: a stronger or longer instance updates the one already active. */
    public boolean m_7292_(MobEffectInstance effect) {
        // Vanilla first refuses effects the entity cannot take (canBeAffected); this stub accepts
        // any effect.
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, effect));
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            return true;
        }
        return old.m_19558_(effect);
    }

    /** removeEffect: a cancelled MobEffectEvent.Remove keeps the effect. */
    public boolean m_21195_(MobEffect effect) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) return false;
        return activeEffects.remove(effect) != null;
    }

    /** hasEffect / getEffect */
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    /** tickEffects: each effect acts and counts down; the server drops the ones that ran out. */
    protected void m_21217_() {
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(inst.m_19544_()) != inst) continue;
            if (!inst.m_19552_(this) && !m_9236_().f_46443_) {
                MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, inst));
                activeEffects.remove(inst.m_19544_(), inst);
            }
        }
    }

    // damage and death

    /** hurt: LivingAttackEvent, invulnerability and hurt frames, then actuallyHurt; death at 0. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // Fire resistance, shield blocking and knockback are left out here; vanilla hurt applies
        // them.
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        // Within the hurt frames only the part above the last hit lands.
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
        } else {
            f_19802_ = 20;
            m_6475_(source, amount);
        }
        f_20898_ = amount;
        // Vanilla lets a totem of undying prevent death first; this stub does not.
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** actuallyHurt: LivingHurtEvent may change or cancel the amount, then LivingDamageEvent. Armour is not modelled. */
    protected void m_6475_(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() == 0) return;
        m_21153_(m_21223_() - damage.getAmount());
    }

    /** die: a cancelled LivingDeathEvent keeps the entity alive; else its drops spawn (server side). */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        if (!m_9236_().f_46443_) m_6668_(source);
        m_20124_(Pose.DYING);
    }

    /** dropAllDeathLoot: drops are collected into LivingDropsEvent; cancelling it spawns none. */
    protected void m_6668_(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        captureDrops = drops;
        // Only equipment drops here; vanilla also drops loot-table items and experience.
        m_5907_();
        captureDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))) {
            drops.forEach(m_9236_()::m_7967_);
        }
    }

    /** dropEquipment: plain living entities keep theirs. */
    protected void m_5907_() {
    }

    /** tickDeath: a dead entity leaves the level after 20 ticks. */
    protected void m_6153_() {
        if (++f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    // using items

    /** startUsingItem: LivingEntityUseItemEvent.Start may cancel or change the duration. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start start = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(start) || start.getDuration() <= 0) return;
        f_20935_ = stack;
        f_20936_ = start.getDuration();
        usedHand = hand;
    }

    /** isUsingItem / getUseItem / getUsedItemHand / getUseItemRemainingTicks */
    public boolean m_6117_() { return !f_20935_.m_41619_(); }
    public ItemStack m_21211_() { return f_20935_; }
    public InteractionHand m_7655_() { return usedHand; }

    /** releaseUsingItem: letting go early (a bow shoots); a cancelled LivingEntityUseItemEvent.Stop skips the release. */
    public void m_21253_() {
        if (m_6117_() && !MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, f_20935_, f_20936_))) {
            f_20935_.m_41674_(m_9236_(), this, f_20936_);
        }
        m_5810_();
    }

    /** stopUsingItem */
    public void m_5810_() {
        f_20935_ = ItemStack.f_41583_;
        f_20936_ = 0;
    }

    /** updatingUsingItem: the use goes on while the same item stays in the hand. */
    protected void m_21329_() {
        if (!m_6117_()) return;
        ItemStack held = m_21120_(usedHand);
        if (held.m_41619_() || held.m_41720_() != f_20935_.m_41720_()) {
            m_5810_();
            return;
        }
        f_20935_ = held;
        LivingEntityUseItemEvent.Tick tick = new LivingEntityUseItemEvent.Tick(this, held, f_20936_);
        if (MinecraftForge.EVENT_BUS.post(tick)) {
            m_5810_();
            return;
        }
        f_20936_ = tick.getDuration();
        if (--f_20936_ == 0 && !m_9236_().f_46443_) m_8095_();
    }

    /** completeUsingItem: the item finishes (m_5922_), LivingEntityUseItemEvent.Finish may swap the result. */
    protected void m_8095_() {
        ItemStack used = f_20935_;
        ItemStack copy = used.m_41777_();
        ItemStack result = used.m_41671_(m_9236_(), this);
        LivingEntityUseItemEvent.Finish finish = new LivingEntityUseItemEvent.Finish(this, copy, f_20936_, result);
        MinecraftForge.EVENT_BUS.post(finish);
        if (finish.getResultStack() != used) m_21008_(usedHand, finish.getResultStack());
        m_5810_();
    }

    // ticking

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_21329_();
        m_8107_();
    }

    @Override
    public void m_6075_() {
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        super.m_6075_();
        if (f_19802_ > 0) f_19802_--;
        if (m_21224_()) m_6153_();
        m_21217_();
    }

    /** aiStep: what a living entity does by itself each tick (players pick up items). */
    protected void m_8107_() {
    }

    // save

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only health is saved; vanilla also saves active effects, attributes and absorption.
        tag.m_128350_("Health", m_21223_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
    }
}
