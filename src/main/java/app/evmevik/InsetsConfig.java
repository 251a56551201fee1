/*
 * A plain mutable record: deviceType starts as 1 and every other field at its zero value until
 * filled in.
 */
package app.evmevik;

import android.view.Display;

/**
 * The window and device state that DarkModeHelper works out for an activity or a context and the
 * responsive views read: deviceType is 1 phone, 2 tablet, 4/8 foldable (inner/outer screen), 16
 * other; windowStatus is 1 portrait, 16 landscape, 2/4/8 and 32-256 split or free-form windows;
 * orientation is 1 portrait, 2 landscape.
 */
public class InsetsConfig {
    public Display display;
    public int rotation;
    public int orientation;
    public int windowHeight;
    public int screenWidth;
    public int windowStatus;
    public int deviceType = 1;
    public GridSpec gridLayout;

    /**
     * Stores into screenWidth; there is no separate window-width field.
     */
    public void setWindowWidth(int width) {
        this.screenWidth = width;
    }

    @Override
    public String toString() {
        // Leaves out display and gridLayout, matching the fields BaseStateManager compares.
        return "InsetsConfig{deviceType=" + deviceType + ", windowStatus=" + windowStatus
                + ", orientation=" + orientation + ", rotation=" + rotation
                + ", screenWidth=" + screenWidth + ", windowHeight=" + windowHeight + '}';
    }
}
