// Stand-in for the host: the game's packet type (only handed around here; nothing reads it).
package net.minecraft.network.protocol;

public interface Packet<T> {}
