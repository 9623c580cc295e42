// Stand-in for the host: Minecraft's local difficulty (here just the level's difficulty).
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty difficulty;

    public DifficultyInstance(Difficulty difficulty) { this.difficulty = difficulty; }

    /** getDifficulty */
    public Difficulty m_19048_() { return difficulty; }
}
