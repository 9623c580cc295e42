// Stand-in for the host: Minecraft's CrossbowItem (only its type is checked).
package net.minecraft.world.item;

/**
 * Right-click does nothing here; Minecraft's crossbow loads or fires.
 */
public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
