// Stand-in for the host: Serene Seasons' SeasonHelper; the season of each dimension is set by a run.
package sereneseasons.api.season;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class SeasonHelper {
    /** Stand-in state: the current season per dimension (server and client levels share it); spring when unset. */
    public static final Map<ResourceKey<Level>, Season> SEASONS = new HashMap<>();

    private SeasonHelper() {}

    public static ISeasonState getSeasonState(Level level) {
        Season season = SEASONS.getOrDefault(level.m_46472_(), Season.SPRING);
        return () -> season;
    }
}
