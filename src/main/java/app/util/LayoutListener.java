/*
 * A single-callback interface. updateHeight takes no arguments, so the bar sizes are not passed
 * and each implementation must obtain them itself.
 */
package app.util;

/**
 * A view whose size follows the status and navigation bars: NavigationTaskManager keeps the
 * registered ones and SystemBarUpdater tells each to update its height when a bar changes.
 */
public interface LayoutListener {
    void updateHeight();
}
