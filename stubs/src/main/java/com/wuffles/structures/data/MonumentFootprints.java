// Stand-in for the host: the Wuffles structures' monument registry of a level; a run adds footprints.
package com.wuffles.structures.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public final class MonumentFootprints {
    private static final Map<ServerLevel, MonumentFootprints> BY_LEVEL = new WeakHashMap<>();
    private final List<Footprint> footprints = new ArrayList<>();

    public static MonumentFootprints get(ServerLevel level) {
        return BY_LEVEL.computeIfAbsent(level, l -> new MonumentFootprints());
    }

    public void add(Footprint footprint) {
        footprints.add(footprint);
    }

    public Iterable<Footprint> all() {
        return List.copyOf(footprints);
    }

    public Footprint nearestTo(BlockPos pos) {
        Footprint best = null;
        for (Footprint f : footprints) {
            if (best == null || f.distanceSqrTo(pos) < best.distanceSqrTo(pos)) best = f;
        }
        return best;
    }

    /** A monument: its spawn-ring anchor, its inclusive block bounds, and whether zombies may spawn near it (null = not said). */
    public record Footprint(BlockPos anchor, BlockPos min, BlockPos max, Boolean allowDayZZombieSpawns) {
        public long distanceSqrTo(BlockPos pos) {
            long dx = pos.m_123341_() - anchor.m_123341_(), dy = pos.m_123342_() - anchor.m_123342_(), dz = pos.m_123343_() - anchor.m_123343_();
            return dx * dx + dy * dy + dz * dz;
        }

        public boolean contains(BlockPos pos) {
            return pos.m_123341_() >= min.m_123341_() && pos.m_123341_() <= max.m_123341_()
                && pos.m_123342_() >= min.m_123342_() && pos.m_123342_() <= max.m_123342_()
                && pos.m_123343_() >= min.m_123343_() && pos.m_123343_() <= max.m_123343_();
        }
    }
}
