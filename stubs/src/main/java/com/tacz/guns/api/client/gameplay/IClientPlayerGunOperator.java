// Stand-in for the host: TACZ's client gun operator API (is the local player aiming down sights).
package com.tacz.guns.api.client.gameplay;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.player.LocalPlayer;

public interface IClientPlayerGunOperator {
    /** Stand-in state: the local players a run has put into aiming (TACZ sets this from the aim key). */
    Set<LocalPlayer> AIMING = Collections.newSetFromMap(new WeakHashMap<>());

    static IClientPlayerGunOperator fromLocalPlayer(LocalPlayer player) {
        return () -> AIMING.contains(player);
    }

    boolean isAim();
}
