// Stand-in for the host: Forge's packet directions.
package net.minecraftforge.network;

/**
 * Forge also has login directions.
 */
public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
