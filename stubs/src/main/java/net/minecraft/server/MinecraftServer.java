// Stand-in for the host: Minecraft's integrated server (the overworld, the player list, the tick loop).
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.util.List;

public class MinecraftServer {
    private final List<ServerLevel> levels;
    private final PlayerList playerList = new PlayerList(this);
    private int tickCount;

    public MinecraftServer() {
        // Only the overworld exists here; the game's server also has the Nether and the End.
        levels = List.of(new ServerLevel(this, Level.f_46428_));
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(0); }
    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return levels; }
    /** getTickCount */
    public int m_129921_() { return tickCount; }
    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** One server tick, in Forge's order: ServerTickEvent START, count, levels, END. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        for (ServerLevel level : levels) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
