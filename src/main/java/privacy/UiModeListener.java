/*
 * Implementers redraw in onUiModeChange, which takes no arguments.
 */
package privacy;

/**
 * A screen that redraws itself when the night mode (ui mode) changes.
 */
public interface UiModeListener {
    void onUiModeChange();
}
