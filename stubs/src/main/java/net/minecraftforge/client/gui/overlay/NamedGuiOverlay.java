// Stand-in for the host: Forge's named GUI overlay (the layer a RenderGuiOverlayEvent is about).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {}
