// Stand-in for the host: Minecraft's KeyMapping; a run presses keys with setDown instead of a keyboard.
package net.minecraft.client;

public class KeyMapping {
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {}

    /** isDown */
    public boolean m_90857_() { return isDown; }

    /** consumeClick: one press is handed out once */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** setDown: a press (up to down) counts one click, as the keyboard handler does */
    public void m_7249_(boolean down) {
        // Minecraft's setDown counts no clicks.
        if (down && !isDown) clickCount++;
        isDown = down;
    }
}
