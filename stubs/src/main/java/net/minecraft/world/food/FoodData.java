// Stand-in for the host: Minecraft's FoodData (food level and saturation; hunger is not simulated).
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    /** getFoodLevel / setFoodLevel */
    public int m_38702_() { return foodLevel; }
    public void m_38705_(int level) { foodLevel = level; }

    /** getSaturationLevel / setSaturation */
    public float m_38722_() { return saturationLevel; }
    public void m_38717_(float saturation) { saturationLevel = saturation; }

}
