// Stand-in for the host: Forge's built-in capabilities (only the item handler is used).
package net.minecraftforge.common.capabilities;

import net.minecraftforge.items.IItemHandler;

public final class ForgeCapabilities {
    public static final Capability<IItemHandler> ITEM_HANDLER = CapabilityManager.get(new CapabilityToken<IItemHandler>() {});

    private ForgeCapabilities() {}
}
