// Stand-in for the host: the medical mod, of which BlockZ uses only the sounds it registers.
package com.medicalmod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class MedicalModStandIn {
    private MedicalModStandIn() {}

    /** Registers the mod's sounds; the stand-in game calls this when "medicalmod" is present. */
    public static void register() {
        for (String path : new String[]{"coughing", "groan", "vomit"}) {
            ResourceLocation id = new ResourceLocation("medicalmod", path);
            ForgeRegistries.SOUND_EVENTS.register(id, SoundEvent.m_262824_(id));
        }
    }
}
