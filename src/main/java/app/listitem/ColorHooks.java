/*
 * Optional attach and detach callbacks; both default to doing nothing.
 */
package app.listitem;

public interface ColorHooks {
    default void onAttached() {}

    default void onDetached() {}
}
