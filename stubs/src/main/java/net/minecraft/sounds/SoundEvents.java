// Stand-in for the host: Minecraft's vanilla sound events (only those the mod plays), registered in ForgeRegistries.SOUND_EVENTS.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    /** PLAYER_BREATH: the mod's fallback for coughing. */
    public static final SoundEvent f_12323_ = register("entity.player.breath");
    /** SHIELD_BREAK: a broken armour plate. */
    public static final SoundEvent f_12347_ = register("item.shield.break");

    private static SoundEvent register(String id) {
        SoundEvent e = SoundEvent.m_262824_(new ResourceLocation(id));
        ForgeRegistries.SOUND_EVENTS.register(e.m_11660_(), e);
        return e;
    }
}
