/*
 * Answers questions about wuffles_structures monuments near a position by calling that mod's
 * footprint registry through reflection: the distance and anchor of the nearest one, whether it
 * allows DayZ zombie spawns, and whether the position lies inside any monument. Each public query
 * first checks that the mod is loaded and that ensureResolved has cached the Method handles. It
 * then fetches the per-level registry with the static get method and calls into it. Reflective and
 * runtime failures give a fixed neutral answer: -1, null, true or false respectively.
 */
package com.mivalio.BlockZ.compat;

import java.lang.reflect.Method;
import java.util.Iterator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.fml.ModList;

/**
 * Reflection 兼容：查询 wuffles_structures 的 monument 信息。
 * <p>
 * 不直接在 class-level import wuffles_structures 类型——不在 classpath 时整个 class load 就崩；
 * 改成 Class.forName + Method 缓存模式。
 */
public final class MonumentSpawnCompat {

    private static final String MODID = "wuffles_structures";
    private static final String FOOTPRINTS_CLASS = "com.wuffles.structures.data.MonumentFootprints";
    private static final String FOOTPRINT_CLASS = "com.wuffles.structures.data.MonumentFootprints$Footprint";

    /**
     * Volatile, so a thread that reads resolveAttempted as true without taking the lock also sees
     * available and the Method fields, which are written before it.
     */
    private static volatile boolean resolveAttempted = false;
    private static volatile boolean available = false;

    /**
     * Filled only by ensureResolved and read without locking afterwards; a lookup that fails
     * partway can leave some set, but available stays false, so none is used.
     */
    private static Method getMethod;            // MonumentFootprints.get(ServerLevel)
    private static Method nearestToMethod;      // registry.nearestTo(BlockPos)
    private static Method allMethod;            // registry.all()
    private static Method distanceSqrToMethod;  // footprint.distanceSqrTo(BlockPos)
    private static Method anchorMethod;         // footprint.anchor()
    private static Method containsMethod;       // footprint.contains(BlockPos)

    private MonumentSpawnCompat() {}

    public static boolean isLoaded() {
        return ModList.get().isLoaded(MODID);
    }

    /**
     * 惰性解析一次 reflection，成功后 available=true。任何 ReflectiveOperationException / LinkageError
     * 静默失败、缓存失败结果避免反复 retry。
     */
    private static boolean ensureResolved() {
        if (resolveAttempted) return available;
        synchronized (MonumentSpawnCompat.class) {
            // Checked again inside the lock because another thread may have finished resolution
            // while this one waited.
            if (resolveAttempted) return available;
            try {
                Class<?> footprintsClass = Class.forName(FOOTPRINTS_CLASS);
                // The nested Footprint class is loaded by its binary name with '$'; a missing
                // class throws ClassNotFoundException, which the catch turns into available =
                // false.
                Class<?> footprintClass = Class.forName(FOOTPRINT_CLASS);
                getMethod = footprintsClass.getMethod("get", ServerLevel.class);
                nearestToMethod = footprintsClass.getMethod("nearestTo", BlockPos.class);
                allMethod = footprintsClass.getMethod("all");
                distanceSqrToMethod = footprintClass.getMethod("distanceSqrTo", BlockPos.class);
                anchorMethod = footprintClass.getMethod("anchor");
                containsMethod = footprintClass.getMethod("contains", BlockPos.class);
                available = true;
            } catch (ReflectiveOperationException | LinkageError ignored) {
                available = false;
            }
            // Set after the lookups, so no other thread reads the result before it is known; a
            // failed resolution is still cached and never retried.
            resolveAttempted = true;
        }
        return available;
    }

    /** 返回最近 monument 的距离（格）；库不在或当前维度无 monument 返回 -1。 */
    public static double nearestMonumentDistance(ServerLevel level, BlockPos pos) {
        // isLoaded comes first, so while the mod is absent no reflective lookup is attempted and
        // no failed result gets cached.
        if (!isLoaded() || !ensureResolved()) return -1.0;
        try {
            // get is static, hence the null receiver; the registry is fetched again on every call
            // rather than kept.
            Object registry = getMethod.invoke(null, level);
            Object nearest = nearestToMethod.invoke(registry, pos);
            if (nearest == null) return -1.0;
            // distanceSqrTo returns a boxed long, and the square root turns it into blocks: a
            // squared distance of 2500 gives 50.0.
            long distSqr = (Long) distanceSqrToMethod.invoke(nearest, pos);
            return Math.sqrt(distSqr);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return -1.0;
        }
    }

    /** 返回最近 monument 的 anchor；找不到返回 null。 */
    public static BlockPos nearestMonumentAnchor(ServerLevel level, BlockPos pos) {
        if (!isLoaded() || !ensureResolved()) return null;
        try {
            Object registry = getMethod.invoke(null, level);
            Object nearest = nearestToMethod.invoke(registry, pos);
            if (nearest == null) return null;
            return (BlockPos) anchorMethod.invoke(nearest);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /** 判断 monument 是否允许 DayZ zombie 在其附近刷怪等。 */
    public static boolean allowsDayZZombieSpawnsNear(ServerLevel level, BlockPos pos) {
        // Unlike the other queries, every failure path here answers true, so spawning stays
        // allowed when monument data cannot be read.
        if (!isLoaded() || !ensureResolved()) return true;
        try {
            Object registry = getMethod.invoke(null, level);
            Object nearest = nearestToMethod.invoke(registry, pos);
            if (nearest == null) return true;
            // allowDayZZombieSpawns 每次按名 lookup；没有该方法时默认允许
            try {
                Method m = nearest.getClass().getMethod("allowDayZZombieSpawns");
                Object v = m.invoke(nearest);
                // The method is resolved on the footprint's runtime class, and a null or
                // non-Boolean result also counts as allowed.
                return v instanceof Boolean b ? b : true;
            } catch (NoSuchMethodException ignored) {}
            return true;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return true;
        }
    }

    /** 判断某 BlockPos 是否在任意 monument 内。 */
    public static boolean isInsideAnyMonument(ServerLevel level, BlockPos pos) {
        if (!isLoaded() || !ensureResolved()) return false;
        try {
            Object registry = getMethod.invoke(null, level);
            @SuppressWarnings("unchecked")
            Iterable<Object> footprints = (Iterable<Object>) allMethod.invoke(registry);
            // Linear scan over every footprint of the level that stops at the first one containing
            // pos; an empty registry gives false.
            for (Object footprint : footprints) {
                // An exception partway through ends the scan and falls through to false, even if a
                // later footprint would contain pos.
                if ((Boolean) containsMethod.invoke(footprint, pos)) return true;
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {}
        return false;
    }
}
