// Stand-in for the host: Minecraft's EnderpearlItem (only its type is checked).
package net.minecraft.world.item;

/**
 * Right-click does nothing here; Minecraft's ender pearl item throws a pearl.
 */
public class EnderpearlItem extends Item {
    public EnderpearlItem(Properties properties) {
        super(properties);
    }
}
