/*
 * Reads the current SereneSeasons season for a level, either as a temperature offset for callers
 * to add or as a winter flag. When the mod is absent or the season API throws a runtime exception,
 * both methods fall back to the neutral result, 0 or false.
 */
package com.mivalio.BlockZ.compat;

import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

import sereneseasons.api.season.Season;
import sereneseasons.api.season.SeasonHelper;

/**
 * SereneSeasons 兼容层 —— 用于读取当前季节并给温度值一个修正。
 * <p>
 * 只读 API，不改任何 mod 内部状态。
 */
public final class SeasonsCompat {

    private static final String MODID = "sereneseasons";

    private SeasonsCompat() {}

    public static boolean isLoaded() {
        return ModList.get().isLoaded(MODID);
    }

    /**
     * 当前季节给温度加一个数。冬天 -0.85、秋 -0.25、春 -0.05、夏 +0.45。
     * <p>
     * 仅返回值，由调用方叠加。
     */
    public static float getSeasonTemperatureModifier(Level level) {
        if (!isLoaded()) return 0f;
        try {
            Season season = SeasonHelper.getSeasonState(level).getSeason();
            // Null is handled first because switching on a null enum would throw
            // NullPointerException; the catch would also turn that into 0.
            if (season == null) return 0f;
            return switch (season) {
                case WINTER -> -0.85f;
                case AUTUMN -> -0.25f;
                case SPRING -> -0.05f;
                case SUMMER -> 0.45f;
            };
        } catch (RuntimeException ignored) {
            return 0f;
        }
    }

    public static boolean isWinter(Level level) {
        if (!isLoaded()) return false;
        try {
            Season season = SeasonHelper.getSeasonState(level).getSeason();
            return season == Season.WINTER;
        } catch (RuntimeException ignored) {
            return false;
        }
    }
}
