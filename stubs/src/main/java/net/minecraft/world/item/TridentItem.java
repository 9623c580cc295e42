// Stand-in for the host: Minecraft's TridentItem (only its type is checked).
package net.minecraft.world.item;

/**
 * Adds nothing to Item here; Minecraft's is charged and thrown.
 */
public class TridentItem extends Item {
    public TridentItem(Properties properties) {
        super(properties);
    }
}
