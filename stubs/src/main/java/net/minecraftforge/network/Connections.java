// Stand-in for the host: the links between server players and their clients in this single JVM
// (in the game these are the network connections).
package net.minecraftforge.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class Connections {
    private static final Map<UUID, Minecraft> CLIENTS = new ConcurrentHashMap<>();

    private Connections() {}

    public static void connect(UUID playerId, Minecraft client) { CLIENTS.put(playerId, client); }
    public static void disconnect(UUID playerId) { CLIENTS.remove(playerId); }

    public static Minecraft clientOf(UUID playerId) { return CLIENTS.get(playerId); }

    /** The server's current player for this client's account (a respawn replaces the ServerPlayer object). */
    public static ServerPlayer serverPlayerOf(Minecraft mc) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return null;
        for (Map.Entry<UUID, Minecraft> e : CLIENTS.entrySet()) {
            if (e.getValue() == mc) return server.m_6846_().m_11259_(e.getKey());
        }
        return null;
    }
}
