/*
 * Receives scroll view events: only onScrollChanged and onScrollableChanged must be implemented,
 * and the attach, detach and reset hooks default to doing nothing.
 */
package dialog;

public interface ScrollCallback {
    default void onAttach() {
    }

    default void onDetach() {
    }

    default void onReset() {
    }

    void onScrollChanged();

    void onScrollableChanged(boolean scrollable);
}
