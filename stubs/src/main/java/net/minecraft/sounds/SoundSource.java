// Stand-in for the host: Minecraft's sound categories.
package net.minecraft.sounds;

/**
 * Lacks several of the game's categories, such as MUSIC and WEATHER.
 */
public enum SoundSource { MASTER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT }
