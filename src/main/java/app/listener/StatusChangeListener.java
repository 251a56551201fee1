package app.listener;

/**
 * Listener that a download button notifies when its status changes; the button reads the page it
 * belongs to from the implementation.
 */
public interface StatusChangeListener {
}
