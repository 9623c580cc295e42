// Stand-in for the host: Minecraft's LingeringPotionItem (only its type is checked).
package net.minecraft.world.item;

/**
 * Extends Item here; Minecraft's is a PotionItem subclass.
 */
public class LingeringPotionItem extends Item {
    public LingeringPotionItem(Properties properties) {
        super(properties);
    }
}
