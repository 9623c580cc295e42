// Stand-in for the host: Minecraft's ServerPlayer (the server's player: game mode, op level, menu sync).
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.network.Connections;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    /** Stand-in for the op list: the player's permission level (0 = not an op). */
    public int permissionLevel;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.f_8924_ = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** tick: as in the game, the open menu's changes go to the client every tick. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        f_36096_.m_38946_();
    }

    /** closeContainer: as the close packet would, a connected client closes its screen and its side of the menu. */
    @Override
    public void m_6915_() {
        Minecraft mc = Connections.clientOf(m_20148_());
        if (mc != null && mc.f_91074_ != null) Minecraft.runAs(mc, mc.f_91074_::clientSideCloseContainer);
        doCloseContainer();
    }

    /** doCloseContainer: the server's side only, as when the client's close packet arrives. */
    public void doCloseContainer() { super.m_6915_(); }

    /** setGameMode: abilities follow the mode, as GameType.updatePlayerAbilities does. */
    public boolean m_143403_(GameType mode) {
        // No PlayerChangeGameModeEvent is posted here, unlike the game's setGameMode.
        if (mode == gameMode) return false;
        gameMode = mode;
        Abilities a = m_150110_();
        a.f_35937_ = mode == GameType.CREATIVE;
        a.f_35936_ = a.f_35934_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        a.f_35935_ = mode == GameType.SPECTATOR || a.f_35935_ && a.f_35936_;
        return true;
    }

    @Override
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    @Override
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    /** hasPermissions */
    public boolean m_20310_(int level) { return permissionLevel >= level; }
}
