/*
 * Plays named sounds from the medicalmod mod at a server player's position, each with its own
 * fixed volume and pitch. A sound is looked up in the Forge sound registry only when that mod is
 * loaded. Otherwise a vanilla fallback is used, and the groan and vomit sounds have no fallback.
 */
package com.mivalio.BlockZ.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class MedicalModSoundCompat {

    private static final String MODID = "medicalmod";

    private MedicalModSoundCompat() {}

    public static boolean isLoaded() {
        return ModList.get().isLoaded(MODID);
    }

    public static void playCough(ServerPlayer player) {
        playAt(player, "coughing", SoundEvents.f_12323_, 0.6f, 1.3f);
    }

    public static void playGroan(ServerPlayer player) {
        playAt(player, "groan", null, 0.7f, 0.9f);
    }

    public static void playVomit(ServerPlayer player) {
        playAt(player, "vomit", null, 0.8f, 1.0f);
    }

    private static void playAt(ServerPlayer player, String medicalModSoundPath, SoundEvent vanillaFallback, float volume, float pitch) {
        SoundEvent event = resolve(medicalModSoundPath);
        // A null from resolve, whether because the mod is absent or because the registry has no
        // such entry, switches to the vanilla fallback.
        if (event == null) event = vanillaFallback;
        // playGroan and playVomit pass no fallback, so without a medicalmod sound they return here
        // without playing anything.
        if (event == null) return;
        BlockPos pos = player.m_20183_();
        player.m_284548_().m_5594_(null, pos, event, SoundSource.PLAYERS, volume, pitch);
    }

    private static SoundEvent resolve(String path) {
        if (!isLoaded()) return null;
        return ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(MODID, path));
    }
}
