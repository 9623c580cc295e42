// Stand-in for the host: Minecraft's Entity (id, UUID, position, rotation, box, synced data, capabilities, save).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.network.NetworkHooks;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    protected static final EntityDataAccessor<Byte> f_19805_ = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135027_);
    protected static final EntityDataAccessor<Pose> f_19806_ = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135045_);
    private static final int FLAG_SHIFT_KEY_DOWN = 1;

    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID f_19820_;
    private Vec3 position = new Vec3(0, 0, 0);
    public double f_19854_, f_19855_, f_19856_;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    public int f_19797_;
    public int f_19802_;
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public boolean f_19850_;
    protected boolean f_19798_;
    private RemovalReason removalReason;
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.f_19820_ = UUID.randomUUID();
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        f_19804_.m_135372_(f_19805_, (byte) 0);
        f_19804_.m_135372_(f_19806_, Pose.STANDING);
        m_8097_();
        m_6034_(0, 0, 0);
        this.eyeHeight = m_6380_(Pose.STANDING, dimensions);
        gatherCapabilities();
    }

    /** defineSynchedData: subclasses define their synced values here. */
    protected void m_8097_() {
    }

    /** onSyncedDataUpdated: a new pose brings its own size. */
    public void m_7350_(EntityDataAccessor<?> key) {
        if (f_19806_.equals(key)) m_6210_();
    }

    /** getEntityData */
    public SynchedEntityData m_20088_() { return f_19804_; }

    // identity

    /** getId */
    public int m_19879_() { return id; }

    /** setId: client mirrors take the server entity's id. */
    public void m_20234_(int id) { this.id = id; }

    /** getUUID */
    public UUID m_20148_() { return f_19820_; }

    /** setUUID */
    public void m_20084_(UUID uuid) { this.f_19820_ = uuid; }

    /** getType */
    public EntityType<?> m_6095_() { return type; }

    /** level */
    public Level m_9236_() { return level; }

    /** getRandom */
    public RandomSource m_217043_() { return f_19796_; }

    /** damageSources */
    public DamageSources m_269291_() { return new DamageSources(level.m_9598_()); }

    /** getName */
    public Component m_7755_() { return type.m_20676_(); }

    /** getDisplayName */
    public Component m_5446_() { return m_7755_(); }

    /** Forge: extra data mods keep on the entity, saved as "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // position, rotation, size

    /** getX / getY / getZ */
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }

    /** position */
    public Vec3 m_20182_() { return position; }

    /** blockPosition */
    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(m_20185_()), (int) Math.floor(m_20186_()), (int) Math.floor(m_20189_()));
    }

    /** setPos: moves the box with the entity. */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = dimensions.m_20384_(x, y, z);
    }

    /** setPos(Vec3) */
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    /** moveTo: place with rotation, old values included so nothing interpolates from elsewhere. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** getYRot / getXRot / setYRot / setXRot */
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public void m_146926_(float xRot) { if (Float.isFinite(xRot)) this.xRot = xRot; }

    /** setYBodyRot / setYHeadRot / getYHeadRot: only living entities have a body and head. */
    public void m_5618_(float rot) {
    }

    public void m_5616_(float rot) {
    }

    public float m_6080_() { return 0.0F; }

    /** getViewVector(partialTick) */
    public Vec3 m_20252_(float partialTick) {
        float x = partialTick == 1.0F ? xRot : f_19860_ + partialTick * (xRot - f_19860_);
        float y = partialTick == 1.0F ? yRot : f_19859_ + partialTick * (yRot - f_19859_);
        return m_20171_(x, y);
    }

    /** calculateViewVector(xRot, yRot) */
    protected final Vec3 m_20171_(float xRot, float yRot) {
        double p = Math.toRadians(xRot);
        double y = Math.toRadians(-yRot);
        return new Vec3(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    /** getEyePosition(partialTick), between the previous and the current position. */
    public Vec3 m_20299_(float partialTick) {
        double x = f_19854_ + partialTick * (m_20185_() - f_19854_);
        double y = f_19855_ + partialTick * (m_20186_() - f_19855_);
        double z = f_19856_ + partialTick * (m_20189_() - f_19856_);
        return new Vec3(x, y + eyeHeight, z);
    }

    /** getEyeY */
    public double m_20188_() { return m_20186_() + eyeHeight; }

    /** getEyeHeight(pose, dimensions): vanilla default, 85% of the height. */
    protected float m_6380_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }

    /** getDimensions(pose) */
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }

    /** refreshDimensions: size and eye height follow the pose. */
    public void m_6210_() {
        // No Forge EntityEvent.Size is posted here, so event handlers cannot change the new size
        // or eye height as they can in Forge's refreshDimensions.
        dimensions = m_6972_(m_20089_());
        eyeHeight = m_6380_(m_20089_(), dimensions);
        bb = dimensions.m_20384_(m_20185_(), m_20186_(), m_20189_());
    }

    /** getBoundingBox / getBbHeight */
    public AABB m_20191_() { return bb; }
    public float m_20206_() { return dimensions.f_20378_; }

    /** getDeltaMovement / setDeltaMovement / push(x, y, z) */
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void m_5997_(double x, double y, double z) {
        // Unlike the game's push, this only adds to the motion and sets no hasImpulse flag.
        m_20334_(deltaMovement.f_82479_ + x, deltaMovement.f_82480_ + y, deltaMovement.f_82481_ + z);
    }

    /** distanceToSqr / distanceTo */
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity e) { return m_20275_(e.m_20185_(), e.m_20186_(), e.m_20189_()); }

    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    // pose and flags

    /** getPose / setPose */
    public Pose m_20089_() { return f_19804_.m_135370_(f_19806_); }
    public void m_20124_(Pose pose) { f_19804_.m_135381_(f_19806_, pose); }

    /** isShiftKeyDown / setShiftKeyDown */
    public boolean m_20161_() { return m_20291_(FLAG_SHIFT_KEY_DOWN); }
    public void m_20260_(boolean down) { m_20115_(FLAG_SHIFT_KEY_DOWN, down); }

    /** getSharedFlag / setSharedFlag */
    protected boolean m_20291_(int flag) { return (f_19804_.m_135370_(f_19805_) & 1 << flag) != 0; }

    protected void m_20115_(int flag, boolean set) {
        byte b = f_19804_.m_135370_(f_19805_);
        f_19804_.m_135381_(f_19805_, (byte) (set ? b | 1 << flag : b & ~(1 << flag)));
    }

    /** isInWater: whether the entity's block was water at its last tick. */
    public boolean m_20072_() { return f_19798_; }

    // behaviour

    /** tick */
    public void m_8119_() {
        m_6075_();
    }

    /** baseTick: the old position and rotation are kept for interpolation, then the tick counts. */
    public void m_6075_() {
        f_19854_ = m_20185_();
        f_19855_ = m_20186_();
        f_19856_ = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        // In this stub only a water block at the feet's block position counts, so a waterlogged
        // block reads as dry. The game instead measures fluid heights against the whole bounding
        // box.
        f_19798_ = level.m_8055_(m_20183_()).m_60713_(Blocks.f_49990_);
    }

    /** isAlive */
    public boolean m_6084_() { return !m_213877_(); }

    /** isSpectator / isPickable / isPushable */
    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) { return m_213877_(); }

    /** hurt: a plain entity takes no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** push(entity): vanilla's gentle separation of two overlapping entities. */
    public void m_7334_(Entity other) {
        // Unlike the game, this stub pushes entities apart even when they are passengers of the
        // same vehicle, are carrying a rider, or have no physics.
        double dx = other.m_20185_() - m_20185_(), dz = other.m_20189_() - m_20189_();
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d < 0.01) return;
        d = Math.sqrt(d);
        double f = Math.min(1.0, 1.0 / d) * 0.05 / d;
        if (m_6094_()) m_5997_(-dx * f, 0, -dz * f);
        if (other.m_6094_()) other.m_5997_(dx * f, 0, dz * f);
    }

    /** interact */
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** playerTouch: nothing happens unless the entity reacts to touch (items do). */
    public void m_6123_(Player player) {
    }

    /** getAddEntityPacket */
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    // removal

    public enum RemovalReason { KILLED, DISCARDED }

    /** remove(reason): leaves the level; capabilities stop answering, as Forge does. */
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        // Only KILLED and DISCARDED exist in this stub. The game's RemovalReason also covers
        // unloading with a chunk or player and changing dimension.
        removalReason = reason;
        invalidateCaps();
        level.removeEntity(this);
    }

    /** discard */
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    /** isRemoved */
    public boolean m_213877_() { return removalReason != null; }

    // save

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // In this stub only position, rotation, UUID, Forge data and capabilities are written. The
        // game also saves motion, fall distance, fire, air, on-ground state, custom name and tags.
        ListTag pos = new ListTag();
        pos.add(DoubleTag.m_128500_(m_20185_()));
        pos.add(DoubleTag.m_128500_(m_20186_()));
        pos.add(DoubleTag.m_128500_(m_20189_()));
        tag.m_128365_("Pos", pos);
        ListTag rot = new ListTag();
        rot.add(FloatTag.m_128566_(yRot));
        rot.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rot);
        tag.m_128362_("UUID", f_19820_);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null) tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        // The game reads these coordinates even from a short list, where missing entries give 0,
        // and clamps them to its world limits. Here a list without exactly three entries leaves
        // the position unchanged, and nothing is clamped.
        if (pos.size() == 3) m_7678_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2), 0, 0);
        ListTag rot = tag.m_128437_("Rotation", 5);
        if (rot.size() == 2) {
            m_146922_(rot.m_128775_(0));
            m_146926_(rot.m_128775_(1));
        }
        if (tag.m_128403_("UUID")) f_19820_ = tag.m_128342_("UUID");
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData");
        if (tag.m_128425_("ForgeCaps", 10)) deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }

    /** readAdditionalSaveData / addAdditionalSaveData: each kind of entity adds its own data. */
    public void m_7378_(CompoundTag tag) {
    }

    public void m_7380_(CompoundTag tag) {
    }
}
