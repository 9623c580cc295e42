package com.mivalio.BlockZ.compat;

import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

/**
 * Client-side reads of TACZ gun state. Every TACZ class is reached only after the presence check,
 * so nothing of TACZ loads when the mod is absent.
 */
public final class TaczClientCompat {
    private static final String MODID = "tacz";

    private TaczClientCompat() {
    }

    /** Whether the local player is aiming down a TACZ gun's sights; TACZ keeps this only for the local player. */
    public static boolean isClientAiming(Player player) {
        // A non-local player returns false before the mod list is consulted, and the TACZ call
        // comes last.
        return player instanceof LocalPlayer local && ModList.get().isLoaded(MODID) && isAim(local);
    }

    /**
     * Kept in its own method so the TACZ interface is only touched once both checks have passed.
     */
    private static boolean isAim(LocalPlayer player) {
        return IClientPlayerGunOperator.fromLocalPlayer(player).isAim();
    }
}
