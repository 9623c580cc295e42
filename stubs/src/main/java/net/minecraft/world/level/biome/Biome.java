// Stand-in for the host: Minecraft's Biome (base temperature and whether it has precipitation).
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public class Biome {
    public enum Precipitation { NONE, RAIN, SNOW }

    private final String name;
    private final float temperature;
    private final boolean hasPrecipitation;

    public Biome(String name, float temperature, boolean hasPrecipitation) {
        this.name = name;
        this.temperature = temperature;
        this.hasPrecipitation = hasPrecipitation;
    }

    /** getBaseTemperature */
    public float m_47554_() { return temperature; }

    /** getPrecipitationAt: snow where it is cold, as vanilla (height cooling left out). */
    public Precipitation m_264600_(BlockPos pos) {
        return !hasPrecipitation ? Precipitation.NONE : temperature < 0.15F ? Precipitation.SNOW : Precipitation.RAIN;
    }

    @Override
    public String toString() { return name; }
}
