// Stand-in for the host: Minecraft's local difficulty (nothing here reads it).
package net.minecraft.world;

public class DifficultyInstance {
    /**
     * The difficulty is dropped; no effective difficulty is worked out.
     */
    public DifficultyInstance(Difficulty difficulty) {}
}
