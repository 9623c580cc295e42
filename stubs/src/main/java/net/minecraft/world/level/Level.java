// Stand-in for the host: Minecraft's Level, a flat world kept as plain state: time, weather, the blocks
// set in it (stone below groundLevel, air above), block light, biomes per column and entities by id.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Level implements BlockGetter {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    /**
     * Every dimension gets the overworld's build height here; in Minecraft the nether and the end
     * span y 0 to 256.
     */
    private static final int MIN_Y = -64, MAX_Y = 320;
    private static final List<AABB> FULL_CUBE = List.of(new AABB(0, 0, 0, 1, 1, 1));

    public record PlayedSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public final boolean f_46443_;
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    /** Particles sent through ServerLevel.m_8767_. */
    public int particlesSent;
    /** Blocks below this y that were never set are stone, so players stand on ground at this y. */
    public int groundLevel = 64;
    /** Half the world border's side; blocks outside count as not loaded. */
    public int borderRadius = 29_999_984;

    private final ResourceKey<Level> dimension;
    private final RandomSource random = RandomSource.m_216327_();
    private final GameRules gameRules = new GameRules();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, Integer> blockLight = new HashMap<>();
    private final Map<Long, Biome> columnBiomes = new HashMap<>();
    private Biome biome = Biomes.f_48202_;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private long gameTime, dayTime;
    private boolean raining;
    private Difficulty difficulty = Difficulty.NORMAL;

    public Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    /** isClientSide */
    public boolean m_5776_() { return f_46443_; }
    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }
    /** getServer: none on this side. */
    public MinecraftServer m_7654_() { return null; }
    /** random */
    public RandomSource m_213780_() { return random; }
    /** getGameRules */
    public GameRules m_46469_() { return gameRules; }
    /** registryAccess */
    public RegistryAccess m_9598_() { return RegistryAccess.INSTANCE; }
    /** getDifficulty */
    public Difficulty m_46791_() { return difficulty; }
    /** getCurrentDifficultyAt */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(difficulty); }
    /** getSeaLevel */
    public int m_5736_() { return 63; }
    /** getSharedSpawnPos: on the ground at the origin. */
    public BlockPos m_220360_() { return new BlockPos(0, m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0); }

    // ---- time and weather

    /** getGameTime */
    public long m_46467_() { return gameTime; }
    public void setGameTime(long t) { gameTime = t; }
    /** getDayTime */
    public long m_46468_() { return dayTime; }
    /** setDayTime */
    public void m_8615_(long t) { dayTime = t; }
    public void setRaining(boolean r) { raining = r; }
    /** isRaining */
    public boolean m_46471_() { return raining; }

    /** isDay: vanilla's skyDarken < 4, from the sun angle and rain (no thunder). */
    public boolean m_46461_() {
        double d = Mth.m_14185_(dayTime / 24000.0 - 0.25);
        double angle = (d * 2 + (0.5 - Math.cos(d * Math.PI) / 2)) / 3;
        double sun = 0.5 + 2 * Mth.m_14008_(Math.cos(angle * Math.PI * 2), -0.25, 0.25);
        double rain = 1 - (raining ? 5 / 16.0 : 0);
        return (int) ((1 - sun * rain) * 11) < 4;
    }

    /** isRainingAt: rain falls on this block: open sky, nothing above, and a biome where it rains. */
    public boolean m_46758_(BlockPos pos) {
        return raining && m_45527_(pos) && biomeAt(pos).m_264600_(pos) == Biome.Precipitation.RAIN;
    }

    // ---- blocks and light

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        if (s != null) return s;
        return (pos.m_123342_() < groundLevel && pos.m_123342_() >= MIN_Y ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
    }

    /** setBlock */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored, and no bounds check or neighbour update runs, unlike Minecraft. A
        // position never set counts as changed even when the new state equals its default.
        return blocks.put(pos, state) != state;
    }

    /** getHeight: the first y above the column's highest solid block. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored and only solid blocks count. In Minecraft, WORLD_SURFACE
        // also counts every non-air block, and MOTION_BLOCKING also counts fluids.
        int top = groundLevel - 1;
        for (BlockPos p : blocks.keySet())
            if (p.m_123341_() == x && p.m_123343_() == z) top = Math.max(top, p.m_123342_());
        for (int y = top; y >= MIN_Y; y--)
            if (m_8055_(new BlockPos(x, y, z)).m_280296_()) return y + 1;
        return MIN_Y;
    }

    /** canSeeSky: no solid block above. */
    public boolean m_45527_(BlockPos pos) {
        return pos.m_123342_() >= m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
    }

    public void setBlockLight(BlockPos pos, int light) { blockLight.put(pos, light); }

    /** getBrightness: sky light is full under open sky. */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // Sky light is only 15 or 0 here. Minecraft spreads it, so shaded blocks near open sky get
        // levels in between.
        if (layer == LightLayer.SKY) return m_45527_(pos) ? 15 : 0;
        // Block light is only what setBlockLight stored; nothing spreads from light-emitting
        // blocks as in Minecraft.
        return blockLight.getOrDefault(pos, 0);
    }

    /** isLoaded: inside the world border and build height. */
    public boolean m_46805_(BlockPos pos) {
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() < MAX_Y && m_46749_(pos);
    }

    /** hasChunkAt: inside the world border. */
    public boolean m_46749_(BlockPos pos) {
        return Math.abs(pos.m_123341_()) < borderRadius && Math.abs(pos.m_123343_()) < borderRadius;
    }

    /** clip: walks the blocks the segment crosses (Amanatides-Woo) and clips the first one that stops it. */
    @Override
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 a = ctx.m_45702_(), b = ctx.m_45693_(), d = b.m_82546_(a);
        Direction back = Direction.m_122372_((float) -d.f_82479_, (float) -d.f_82480_, (float) -d.f_82481_);
        BlockPos start = BlockPos.m_274446_(a);
        // As in vanilla, a ray starting inside a block hits that block where it starts.
        if (ctx.stopsAt(m_8055_(start))) return new BlockHitResult(a, back, start, true);
        int x = start.m_123341_(), y = start.m_123342_(), z = start.m_123343_();
        int sx = (int) Math.signum(d.f_82479_), sy = (int) Math.signum(d.f_82480_), sz = (int) Math.signum(d.f_82481_);
        // t* = fraction of the segment to the next block boundary on that axis; dt* = per block.
        double dtx = sx == 0 ? Double.MAX_VALUE : sx / d.f_82479_, dty = sy == 0 ? Double.MAX_VALUE : sy / d.f_82480_,
                dtz = sz == 0 ? Double.MAX_VALUE : sz / d.f_82481_;
        double tx = sx == 0 ? Double.MAX_VALUE : dtx * (sx > 0 ? x + 1 - a.f_82479_ : a.f_82479_ - x);
        double ty = sy == 0 ? Double.MAX_VALUE : dty * (sy > 0 ? y + 1 - a.f_82480_ : a.f_82480_ - y);
        double tz = sz == 0 ? Double.MAX_VALUE : dtz * (sz > 0 ? z + 1 - a.f_82481_ : a.f_82481_ - z);
        while (tx <= 1 || ty <= 1 || tz <= 1) {
            if (tx < ty && tx < tz) {
                x += sx;
                tx += dtx;
            } else if (ty < tz) {
                y += sy;
                ty += dty;
            } else {
                z += sz;
                tz += dtz;
            }
            BlockPos p = new BlockPos(x, y, z);
            if (ctx.stopsAt(m_8055_(p))) {
                BlockHitResult hit = AABB.m_82342_(FULL_CUBE, a, b, p);
                if (hit != null) return hit;
            }
        }
        return BlockHitResult.m_82426_(b, back, BlockPos.m_274446_(b));
    }

    // ---- biomes

    private static long column(BlockPos pos) { return (long) pos.m_123341_() << 32 | pos.m_123343_() & 0xFFFFFFFFL; }

    /**
     * Biomes vary only by column here; Minecraft stores them per 4×4×4 cell, so they can change
     * with height.
     */
    private Biome biomeAt(BlockPos pos) { return columnBiomes.getOrDefault(column(pos), biome); }

    /** Sets the biome of the whole column holding pos. */
    public void setBiome(BlockPos pos, Biome b) { columnBiomes.put(column(pos), b); }

    /** Sets the biome of the whole level, clearing per-column ones. */
    public void setBiome(Biome b) {
        biome = b;
        columnBiomes.clear();
    }

    /** getBiome */
    public Holder<Biome> m_204166_(BlockPos pos) { return Holder.m_205709_(biomeAt(pos)); }

    // ---- entities

    /** addFreshEntity */
    public boolean m_7967_(Entity e) {
        // Always true here, even for a removed entity, and a second entity with the same id
        // replaces the first. ServerLevel refuses removed entities and duplicate UUIDs.
        entities.put(e.m_19879_(), e);
        return true;
    }

    public void removeEntity(Entity e) { entities.remove(e.m_19879_(), e); }

    /** Stand-in helper: a copy of every entity in the level. */
    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    /** getEntity(id) */
    public Entity m_6815_(int id) { return entities.get(id); }

    protected <T> List<T> all(Class<T> cls) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) if (cls.isInstance(e) && !e.m_213877_()) out.add(cls.cast(e));
        return out;
    }

    /** players */
    public List<? extends Player> m_6907_() { return all(Player.class); }

    /** getEntitiesOfClass(class, box, filter) */
    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = all(cls);
        out.removeIf(e -> !e.m_20191_().m_82381_(box) || !filter.test(e));
        return out;
    }

    /** getEntities(except, box, filter) */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    /** isUnobstructed: no other entity's box overlaps this one's. */
    public boolean m_45786_(Entity e) { return m_6249_(e, e.m_20191_(), o -> true).isEmpty(); }

    // ---- effects

    /** playSound(except, pos, sound, source, volume, pitch): recorded in playedSounds. */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(pos, sound, source, volume, pitch));
    }
}
