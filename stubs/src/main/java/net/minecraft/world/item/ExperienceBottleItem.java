// Stand-in for the host: Minecraft's ExperienceBottleItem (only its type is checked).
package net.minecraft.world.item;

/**
 * Right-click does nothing here; Minecraft's experience bottle item is thrown.
 */
public class ExperienceBottleItem extends Item {
    public ExperienceBottleItem(Properties properties) {
        super(properties);
    }
}
