// Stand-in for the host: Minecraft's SplashPotionItem (only its type is checked).
package net.minecraft.world.item;

/**
 * Extends Item here; Minecraft's is a PotionItem subclass.
 */
public class SplashPotionItem extends Item {
    public SplashPotionItem(Properties properties) {
        super(properties);
    }
}
