// Stand-in for the host: Forge's holder of the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    /**
     * Never reset here, unlike Forge.
     */
    private static volatile MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Called by the server as it starts (Forge's handleServerAboutToStart). */
    public static void handleServerAboutToStart(MinecraftServer server) { currentServer = server; }
}
