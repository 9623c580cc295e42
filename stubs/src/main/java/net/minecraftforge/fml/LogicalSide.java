// Stand-in for the host: Forge's logical side of a tick event.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
