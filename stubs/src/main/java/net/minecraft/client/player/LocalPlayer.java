// Stand-in for the host: Minecraft's LocalPlayer (the client's own player).
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.Connections;

public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft f_108619_;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.f_108619_ = minecraft;
    }

    /** closeContainer: as the close packet would, the server closes its side of the same menu too. */
    @Override
    public void m_6915_() {
        ServerPlayer sp = Connections.serverPlayerOf(f_108619_);
        if (sp != null && sp.f_36096_ != sp.f_36095_ && sp.f_36096_.f_38840_ == f_36096_.f_38840_) sp.doCloseContainer();
        // This leaves the screen open; Minecraft's closeContainer also sets the screen to null.
        super.m_6915_();
    }

    /** clientSideCloseContainer: the server closed the menu; this side's menu and screen close too. */
    public void clientSideCloseContainer() {
        super.m_6915_();
        f_108619_.m_91152_(null);
    }
}
