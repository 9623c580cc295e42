// Stand-in for the host: Minecraft's PlayerList (online players; join, leave, respawn with Forge's events).
package net.minecraft.server.players;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }
    /** getPlayerCount */
    public int m_11309_() { return players.size(); }

    /** getPlayer(uuid) */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** Puts the player into its level and the list, then fires PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer p) {
        players.add(p);
        p.m_284548_().m_7967_(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    /** remove: PlayerLoggedOutEvent, then the player leaves its level and the list. */
    public void m_11286_(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        p.m_284548_().removeEntity(p);
        players.remove(p);
    }

    /** respawn: a new player with the same UUID at the world spawn; listeners of Clone copy what they keep. */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepAllPlayerData) {
        players.remove(old);
        old.m_284548_().removeEntity(old);
        // Always the overworld spawn; the game uses the player's respawn dimension and bed or
        // anchor when set.
        ServerLevel level = server.m_129783_();
        ServerPlayer p = new ServerPlayer(server, level, old.m_20148_(), old.m_7755_().getString());
        // Vanilla's restoreFrom keeps the inventory only for keepAll (leaving the End) or keepInventory.
        if (keepAllPlayerData || level.m_46469_().m_46207_(GameRules.f_46133_)) {
            Inventory from = old.m_150109_(), to = p.m_150109_();
            for (int i = 0; i < from.m_6643_(); i++) to.m_6836_(i, from.m_8020_(i));
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(p, old, !keepAllPlayerData));
        BlockPos spawn = level.m_220360_();
        p.m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        level.m_7967_(p);
        players.add(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, keepAllPlayerData));
        return p;
    }
}
