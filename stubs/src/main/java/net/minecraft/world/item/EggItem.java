// Stand-in for the host: Minecraft's EggItem (only its type is checked).
package net.minecraft.world.item;

/**
 * Right-click does nothing here; Minecraft's egg item throws an egg.
 */
public class EggItem extends Item {
    public EggItem(Properties properties) {
        super(properties);
    }
}
