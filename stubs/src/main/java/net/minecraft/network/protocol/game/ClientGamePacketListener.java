// Stand-in for the host: the client's play packet listener type (a type argument only).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {}
